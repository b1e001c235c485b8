import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Issue 3: the language, the main menu, Help, About and Exit, played from the start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
	private static MenuScreen menu;

	@BeforeClass
	public static void start()
	{
		Game.start();
		Game.toMainMenu(true);
		menu = (MenuScreen) MainCanvas.screens[0];
	}

	/** The width of the help paragraph in language n, which differs between the six */
	private static int helpWidth(int language)
	{
		FontRenderer font = new FontRenderer();
		font.loadFont(language);
		return font.getWidth(39);
	}

	@Test
	public void a_languageLoadsAtOnce()
	{
		assertEquals(helpWidth(0), GameCanvas2.font.getWidth(39));
		// A tap low on row 1 opens Settings; its first row's band lies under it, yet Down moves on.
		Game.tap(320, 122);
		Game.key(-2);
		Game.key(-2);
		for (int n = 1; n <= 6; n++)
		{
			Game.key(-4);
			assertEquals(n % 6, Levels.language);
			assertEquals(helpWidth(n % 6), GameCanvas2.font.getWidth(39));
		}
		Game.key(-3);
		assertEquals("Left wraps from 0 to 5", 5, Levels.language);
		Game.key(-6);
		assertTrue(MenuScreen.menuActive);
	}

	@Test
	public void b_rowsByKeysAndTaps()
	{
		Game.key(-1);
		Game.key(-1);
		assertEquals("Up wraps from 0 to 5", 5, MenuScreen.screenState);
		Game.key(-2);
		assertEquals(0, MenuScreen.screenState);
		// Row i is drawn at y 40 + 50 i: a tap on row 4 opens About, whose eight lines show under its title.
		Game.tap(320, 250);
		assertTrue(menu.inSubMenu && MenuScreen.screenState == 4);
		assertEquals(9, Game.glyphs().size());
		Game.tap(30, 330);
		assertTrue("the left soft key returns", MenuScreen.menuActive);
		Game.key(-7);
		assertTrue("the right soft key opens", menu.inSubMenu);
		Game.key(-6);
		Game.key(-1);
		Game.key(-1);
	}

	@Test
	public void c_helpScrollsToItsEndAndCyclesPages()
	{
		Game.key(-5);
		assertEquals(2, MenuScreen.screenState);
		int[] rows = new int[3];
		for (int page = 0; page < 3; page++)
		{
			Game.key(-5);
			rows[page] = Game.glyphs().size() - 1;
		}
		assertArrayEquals("weapons, HUD icons, then the paragraph's first eight lines", new int[] { 3, 5, 8 }, rows);
		int lines = GameCanvas2.font.getParagraphHeight(39, 80) / 30, moves = 0;
		for (float y = -1; y != MenuScreen.scrollY; moves++)
		{
			y = MenuScreen.scrollY;
			Game.key(-2);
		}
		// Eight of 30 px fit in the page's 260 px: Down stops once the last line is in them.
		assertEquals(lines - 8, moves - 1);
		float end = MenuScreen.scrollY;
		Game.key(-1);
		assertTrue("Up scrolls back", MenuScreen.scrollY < end);
		int thumb = (lines * 30 - 180) / 30 * 3;
		Game.canvas.pointerPressed(600, (int) MenuScreen.scrollY + 10);
		for (int y = (int) MenuScreen.scrollY + 20; y <= 330; y += 20)
		{
			Game.canvas.pointerDragged(600, y);
			Game.frames(1);
		}
		assertEquals("the thumb stops at the track's end", 270 - thumb, MenuScreen.scrollY, 0);
		Game.canvas.pointerReleased(600, 330);
		Game.frames(2);
		Game.key(-6);
		assertEquals(90, MenuScreen.scrollY, 0);
	}

	@Test
	public void d_exitEndsTheMidlet()
	{
		Game.key(-1);
		Game.key(-1);
		Game.key(-1);
		Game.key(-5);
		assertEquals(5, MenuScreen.screenState);
		assertNotNull(MIDletBridge.getMIDletContext(MainCanvas.midlet));
		Game.key(-5);
		assertNull(MIDletBridge.getMIDletContext(MainCanvas.midlet));
	}
}
