import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Playing a level, from the program's start: one test a job, in the order a player meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest
{
	@BeforeClass
	public static void start()
	{
		Game.start();
		Game.toMainMenu(false);
	}

	/**
	 * Holds a key for the given number of frames; Game.key holds for a fixed two, which is too
	 * short for steering to build up.
	 */
	static void hold(int code, int frames)
	{
		Game.canvas.keyPressed(code);
		Game.frames(frames);
		Game.canvas.keyReleased(code);
		Game.frames(1);
	}

	static float cameraElement(int i)
	{
		// Transform.get fills 16 floats row by row, so elements 3 and 7 are the camera's x and y
		// translation.
		float[] m = new float[16];
		Camera.cameraTransform.get(m);
		return m[i];
	}

	@Test
	public void a_levelSelectScrollsAndLaunchesOnlyUnlockedLevels()
	{
		Game.key(-5);
		assertEquals(1, MainCanvas.state);
		assertEquals("the rocket sits below the level pictures", -2.5f, LanderGame.rocket.getPosition(1), 0f);
		assertEquals(7f, cameraElement(7), 0f);
		assertEquals(0.967f, cameraElement(5), 0f);
		// Moves the selection to level 2, which is still locked.
		Game.key(-3);
		assertEquals(2, LevelSelectScreen.currentLevel);
		Game.key(-5);
		assertFalse("level 2 is locked", LevelSelectScreen.launching);
		// A tap at the right edge moves the selection back to level 1.
		Game.tap(620, 180);
		assertEquals(1, LevelSelectScreen.currentLevel);
		Game.key(-5);
		assertTrue(LevelSelectScreen.launching);
		Game.until(() -> MainCanvas.state == 2);
		assertEquals(1, LanderGame.level);
	}

	@Test
	public void b_steeringThrustAndTheCameraFollow()
	{
		LanderGame game = (LanderGame) MainCanvas.screens[2];
		// Waits for the game to fill rocketScreen before its first reading.
		Game.until(() -> game.rocketScreen != null);
		float x = LanderGame.rocket.getPosition(0), camera = cameraElement(3);
		int radarX = game.rocketScreen[0];
		hold(-3, 5);
		assertTrue(LanderGame.tilt < 0);
		assertTrue(LanderGame.rocket.getPosition(0) < x);
		assertTrue(cameraElement(3) < camera);
		assertTrue("the radar dot follows the rocket", game.rocketScreen[0] < radarX);
		// Held longer than the left turn, so the tilt swings past 0 to the right.
		hold(-4, 12);
		assertTrue(LanderGame.tilt > 0);
		Game.canvas.keyPressed(-1);
		Game.frames(5);
		assertTrue("thrust moves the rocket forward", LanderGame.rocket.getPosition(2) < 0f);
		Game.canvas.keyReleased(-1);
		// A drag to the left of the press steers left.
		int tilt = LanderGame.tilt;
		Game.canvas.pointerPressed(320, 200);
		Game.canvas.pointerDragged(200, 200);
		Game.frames(3);
		Game.canvas.pointerReleased(200, 200);
		assertTrue(LanderGame.tilt < tilt);
		// After the tap, bit 0 of inputFlags, the touch flag, must be clear.
		Game.tap(320, 350);
		assertEquals("a touch on the bottom strip leaves no touch input on", 0, MainCanvas.inputFlags & 1);
	}

	@Test
	public void c_theFireKeyShootsABurstThatFliesAhead()
	{
		Game.key(53);
		// The burst occupies particles 6 to 11; the test waits for the first shot to pass z -1 and
		// for firing to stop, then checks the last shot.
		Game.until(() -> LanderGame.particles[6].getPosition(2) < -1f);
		Game.until(() -> !LanderGame.firing);
		assertTrue("six shots, up to the window's end", LanderGame.particles[11].getPosition(2) < -1f);
	}

	@Test
	public void d_enemyMissilesHurtTheRocketAndTheFuelDrains() throws Exception
	{
		// fuel is private, so it is read by reflection.
		java.lang.reflect.Field fuelField = LanderGame.class.getDeclaredField("fuel");
		fuelField.setAccessible(true);
		Object game = MainCanvas.screens[2];
		int fuel = fuelField.getInt(game);
		// Both waits throw after 15 s if missiles never land or the fuel never drains.
		Game.until(() -> LanderGame.rocketHealth < 100f);
		Game.until(() -> {
			try
			{
				return fuelField.getInt(game) < fuel;
			}
			catch (IllegalAccessException ex)
			{
				// A failed read counts as not yet drained, so the wait keeps polling.
				return false;
			}
		});
	}

	@Test
	public void e_theRightSoftKeyOpensThePauseMenu()
	{
		Game.key(-7);
		assertEquals(3, MainCanvas.state);
		assertEquals(0, HangarScreen.phase);
		Game.key(-5);
		assertEquals("resume", 2, MainCanvas.state);
	}

	@Test
	public void f_flaresAndMissilesFireFromLevelThree()
	{
		// Back to the main menu through the pause button, the pause menu's third row and its
		// confirmation.
		Game.tap(620, 340);
		// Down twice reaches the pause menu's third row, and the two selects confirm it.
		Game.key(-2);
		Game.key(-2);
		Game.key(-5);
		Game.key(-5);
		Game.until(() -> MainCanvas.state == 0);
		Game.frames(2);
		// Unlocks level 4 directly; level select then opens on it.
		LevelSelectScreen.unlockedLevels = 4;
		Game.key(-5);
		assertEquals(4, LevelSelectScreen.currentLevel);
		Game.key(-5);
		Game.until(() -> MainCanvas.state == 2);
		// Level 4 starts with three flares; key 42 spends one and key 35 fires a missile, leaving
		// two.
		assertEquals(3, LanderGame.flareAmmo);
		Game.key(42);
		assertTrue(LanderGame.flareActive);
		assertEquals(2, LanderGame.flareAmmo);
		Game.key(35);
		assertEquals(2, LanderGame.missileAmmo);
	}

	@Test
	public void g_aCrashOpensTheGameOverPanel()
	{
		// Health already fell below 100 in d_, so taking 99 leaves less than 1, and the game ends.
		LanderGame.addRocketHealth(-99f);
		Game.until(() -> MainCanvas.state == 3);
		assertEquals(2, HangarScreen.phase);
		assertEquals(10, HangarScreen.menuState);
		Game.key(-6);
		Game.until(() -> MainCanvas.state == 0);
	}

}
