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
		GameCanvas2.screenWidth = 640;
		GameCanvas2.screenHeight = 360;
		GameCanvas2.graphics = new Graphics()
		{
			public void drawRegion(Image src, int sx, int sy, int w, int h, int t, int x, int y, int a)
			{
				drawn.add(new int[] { x, y, w });
			}
		};
		font = new FontRenderer();
		font.loadFont(0);
	}

	@Test
	public void wrapsTextWiderThanTheScreen()
	{
		assertTrue(font.textWidth(65) > 640);
		font.drawWrapped(65, 20, 180);
		int lastY = drawn.get(drawn.size() - 1)[1];
		assertTrue(lastY > 180);
		for (int[] d : drawn)
		{
			assertTrue(d[0] + d[2] <= 640);
		}
	}

	@Test
	public void paragraphEndsOnTheLastPage()
	{
		int lines = font.getParagraphHeight(39, 80) / 30;
		assertTrue(lines > 3 * (260 / 30));
		assertFalse(font.drawParagraph(39, 80, 90, 260, 0));
		assertFalse(font.drawParagraph(39, 80, 90, 260, lines - 9));
		assertTrue(font.drawParagraph(39, 80, 90, 260, lines - 8));
	}

	@Test
	public void widthIsTheSumOfGlyphWidths()
	{
		short[] row = { 46, 68, 67, 68, 81, 75, 64, 77, 67, 82 };
		font.drawShorts(row, 0, 0, row.length);
		int sum = 0;
		for (int[] d : drawn)
		{
			sum += d[2];
		}
		assertEquals(sum, FontRenderer.shortWidth(row, row.length));
		assertTrue(sum > FontRenderer.shortWidth(row, 7));
	}

	@Test
	public void languageChangesTheTexts()
	{
		int width = font.textWidth(39);
		font.loadFont(3);
		assertTrue(font.textWidth(39) != width);
	}
}
