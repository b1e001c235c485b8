/*
 * Tests run in name order on one running game, so each starts where the last one left off. The
 * level reached in the setup is paused, lost, completed, interrupted and finally carried through
 * to the end of the campaign. The assertions check MainCanvas.state, HangarScreen phases and the
 * saved scores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Between levels: the pause menu, game over, level complete, the interruption and the campaign's end. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BetweenLevelsTest
{
	/**
	 * Runs once for the whole class and leaves the game in MainCanvas.state 2, where every test
	 * begins.
	 */
	@BeforeClass
	public static void start()
	{
		Game.start();
		Game.toMainMenu(false);
		Game.key(-5);
		Game.key(-5);
		Game.until(() -> MainCanvas.state == 2);
	}

	@Test
	public void a_thePauseMenuHasFiveRows()
	{
		Game.tap(620, 340);
		assertEquals(3, MainCanvas.state);
		Game.key(-1);
		assertEquals("Up wraps to the last row", 4, HangarScreen.menuState);
		Game.key(-5);
		assertEquals("the level's information", 8, HangarScreen.phase);
		Game.key(-6);
		Game.key(-1);
		Game.key(-5);
		assertEquals("sound settings", 7, HangarScreen.phase);
		Game.key(-4);
		assertEquals(25, Gauge.value);
		Game.key(-6);
		Game.key(-1);
		Game.key(-5);
		Game.frames(2);
		assertEquals("the main menu asks first", 13, HangarScreen.menuState);
		Game.key(-6);
		assertEquals(2, HangarScreen.menuState);
		// A non-zero tilt shows that the restart really reset the level, since a fresh level sets
		// it back to 0.
		LanderGame.tilt = 5;
		Game.key(-1);
		Game.key(-5);
		Game.until(() -> MainCanvas.state == 2);
		Game.frames(2);
		assertEquals("restarted", 0, LanderGame.tilt);
	}

	@Test
	public void b_gameOverRestartsTheLevel()
	{
		// Taking 99 health ends the run, and once the level restarts health is above 90 again.
		LanderGame.addRocketHealth(-99f);
		Game.until(() -> MainCanvas.state == 3 && HangarScreen.phase == 2);
		Game.key(-5);
		Game.until(() -> MainCanvas.state == 2);
		assertTrue("the rocket starts afresh", LanderGame.rocketHealth > 90f);
	}

	@Test
	public void c_aCompleteLevelShowsItsScoresAndUnlocksTheNext()
	{
		// A tap on the fire button in play is not taken by the level select as an edge tap.
		Game.tap(30, 200);
		Actor.baseScore = 200;
		HangarScreen.bonus = 1;
		// With no enemies left, the level completes.
		LanderGame.enemyCount = 0;
		Game.until(() -> MainCanvas.state == 3 && HangarScreen.phase == 15);
		Game.until(() -> !GameCanvas2.animating);
		Game.key(-5);
		Game.until(() -> MainCanvas.state == 1);
		assertEquals(2, LevelSelectScreen.unlockedLevels);
		assertEquals(2, LevelSelectScreen.currentLevel);
		// The assertion expects the 200 base score plus the one bonus star to make 300, so a star
		// adds 100 here.
		assertEquals(300, TextureAssets.savedGame.stageScores[0]);
	}

	@Test
	public void d_anInterruptionShowsTheOverlayAndReturns()
	{
		Game.canvas.hideNotify();
		assertEquals(4, MainCanvas.state);
		assertTrue(NameEntryScreen.showingScore);
		Game.key(53);
		assertEquals(1, MainCanvas.state);
	}

	@Test
	public void e_afterLevelFiveTheCampaignTotalLeadsThroughTheClosingScene()
	{
		LevelSelectScreen.unlockedLevels = 5;
		// Starting from current level 2, the three presses step to level 5, which is allowed
		// because unlockedLevels is set to 5.
		Game.key(-3);
		Game.key(-3);
		Game.key(-3);
		Game.key(-5);
		Game.until(() -> MainCanvas.state == 2);
		assertEquals(5, LanderGame.level);
		Actor.baseScore = 500;
		LanderGame.enemyCount = 0;
		Game.until(() -> MainCanvas.state == 3 && HangarScreen.phase == 15);
		Game.key(-5);
		Game.until(() -> HangarScreen.phase == 10);
		// The total is 300 from level 1 plus 500 from level 5. It is below the table's last entry
		// of 1000, so no name is asked.
		assertEquals("below the fourth high score", 300 + 500, HangarScreen.roundScore);
		Game.key(-5);
		Game.until(() -> HangarScreen.phase == 14);
		// The closing scene gets a 60-second wait.
		Game.until(() -> HangarScreen.phase == 12, 60000);
		Game.until(() -> MainCanvas.state == 0);
		// Finishing the campaign locks every level but the first again.
		assertEquals(1, LevelSelectScreen.unlockedLevels);
	}
}
