/*
 * Checks that drawWrapped keeps every glyph inside a 640 px screen. A stub Graphics records the x,
 * y and width of each glyph drawn, and the test checks that a text wider than the screen breaks
 * onto lower lines.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

public class FontRendererTest
{
	/** x, y and width of each glyph drawn */
	private final List<int[]> drawn = new ArrayList<int[]>();
	private FontRenderer font;

	@Before
	public void setUp()
	{
		// Screen size is set before the font loads.
		GameCanvas2.screenWidth = 640;
		GameCanvas2.screenHeight = 360;
		GameCanvas2.graphics = new Graphics()
		{
			public void drawRegion(Image src, int sx, int sy, int w, int h, int t, int x, int y, int a)
			{
				// Records each glyph as x, y and width.
				drawn.add(new int[] { x, y, w });
			}
		};
		font = new FontRenderer();
		font.loadFont(0);
	}

	@Test
	public void wrapsTextWiderThanTheScreen()
	{
		// This precondition ensures the text must wrap; without it the test could pass with no
		// wrapping.
		assertTrue(font.getWidth(65) > 640);
		font.drawWrapped(65, 20, 180);
		int lastY = drawn.get(drawn.size() - 1)[1];
		// A last glyph below the starting y 180 means at least one line break.
		assertTrue(lastY > 180);
		for (int[] d : drawn)
		{
			// Each glyph's right edge stays inside the screen.
			assertTrue(d[0] + d[2] <= 640);
		}
	}
}
