import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Starting the game: the language list, the sound question, the splashes, the poster, the main menu. */
public class StartTest
{
	@Test
	public void startsOnTheLanguageListAndReachesTheMainMenu()
	{
		Game.start();
		MenuScreen2 intro = (MenuScreen2) MainCanvas.screens[0];
		assertEquals(8, MenuScreen2.state);
		Game.key(-1);
		assertEquals("Up wraps to the last row", 5, intro.selectedIndex);
		Game.key(-2);
		Game.key(-2);
		assertEquals(1, intro.selectedIndex);
		// A tap picks a row once the finger is lifted: row 2 spans y 130..175 at height 360.
		Game.tap(320, 150);
		assertEquals(0, MenuScreen2.state);
		assertEquals(2, Levels.language);
		Game.toMainMenu(true);
		assertTrue("yes turns the sound on at 50", Gauge.visible && Gauge.value == 50);
		assertEquals(0, MainCanvas.state);
	}
}
