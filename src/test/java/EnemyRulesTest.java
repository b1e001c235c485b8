/*
 * Checks the per-enemy rules by calling drone, plane and refuel-run methods directly, with no
 * emulator running. Before each test, level() rebuilds the static state those methods read and
 * write: the rocket at height 6, shot particle 0, the rocket's health, the enemy counters, the
 * kill count and the scores. Each test then moves a shot, a missile, the enemy or the rocket into
 * place and calls a check. After the call it reads the counters back. The static fields carry over
 * from test to test, so every test relies on level() running first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules that playing rests on: hits, kills and scores, the count-down, enemy missiles, the refuel run. */
public class EnemyRulesTest
{
	/**
	 * Rebuilt by level() before each test, so no test sees another's hits.
	 */
	private Drone drone;

	@Before
	public void level()
	{
		LanderGame.rocket = new ModelSprite("/Planes/7s_Sonic.m3g", 0);
		LanderGame.rocket.setPosition(0f, 6f, 0f);
		LanderGame.particles[0] = new Particle(14);
		LanderGame.rocketHealth = 100f;
		// Both counters start at 10, so a kill or a pass shows up as 9.
		LanderGame.enemyCount = LanderGame.enemyTotal = 10;
		// Four kills so far, so the next kill is the fifth, which the first test expects to earn a
		// star.
		LanderGame.kills = 4;
		Drone.bobSpeed = 0.015f;
		// Starts every score at 0, so a reading of 200 is the drone's own worth.
		Actor.score = Actor.baseScore = HangarScreen.bonus = 0;
		Actor.initLevel(1);
		drone = new Drone(1, 0);
		// Worth 200, which is the value the score assertions expect.
		drone.configure((byte) 0, 200);
		drone.setSpawnRange((byte) 0, (byte) 1);
		// At x 0.5 and z -3 the drone is ahead of the rocket, and the update leaves it in state 1.
		drone.model.setPosition(0.5f, 5.22f, -3f);
		drone.update();
	}

	private void shootAt(Actor enemy)
	{
		// Puts the shot at the enemy's x and z, at the rocket's flying height of 6.
		LanderGame.particles[0].setPosition(enemy.model.getPosition(0), 6f, enemy.model.getPosition(2));
	}

	@Test
	public void aShotKillsOnceAndScoresTheEnemysWorth()
	{
		assertEquals(1, drone.state);
		// One unit to the side of the drone in x.
		LanderGame.particles[0].setPosition(-0.5f, 6f, -3f);
		assertFalse("a shot beside it misses", drone.hitsParticle(0));
		shootAt(drone);
		assertTrue(drone.hitsParticle(0));
		// A second hit on the dead drone still reports true but scores nothing: the count stays at
		// 9 and the score at 200.
		assertTrue(drone.hitsParticle(0));
		assertEquals(2, drone.state);
		assertEquals(9, LanderGame.enemyCount);
		assertEquals(200, Actor.score);
		assertEquals(200, Actor.baseScore);
		assertEquals(200, LanderGame.scoreValue);
		assertEquals("a star for the fifth kill", 1, HangarScreen.bonus);
	}

	@Test
	public void theLastEnemyFightsWithItsHealthBar()
	{
		// With one enemy left, a shot takes 10 from health 100, giving 90, and the drone stays in
		// state 1 instead of dying.
		LanderGame.enemyCount = 1;
		drone.health = 100;
		shootAt(drone);
		drone.hitsParticle(0);
		assertEquals(1, drone.state);
		assertEquals(90, LanderGame.finalEnemyHealth);
		LanderGame.missile = new ModelSprite("/Planes/7s_Missile.m3g", 1);
		LanderGame.missile.setPosition(0.5f, 6f, drone.model.getPosition(2));
		drone.checkMissileHit();
		assertEquals(2, drone.state);
		assertEquals(0, LanderGame.enemyCount);
	}

	@Test
	public void passingTheRocketCountsDownAndMovesToTheNextTarget()
	{
		// z 0.8 is past the rocket at z 0, so the drone counts as passed: both counters drop, and
		// it respawns 10 behind targetZ[1].
		drone.model.setPosition(0.5f, 5.22f, 0.8f);
		drone.update();
		assertEquals(9, LanderGame.enemyCount);
		assertEquals(9, LanderGame.enemyTotal);
		assertEquals(0, drone.state);
		assertEquals(Drone.targetZ[1] - 10f, drone.model.getPosition(2), 0.001f);
		drone.model.setPosition(0.5f, 5.22f, 0.8f);
		drone.update();
		// The second pass runs past the end of the 0..1 spawn range, so the drone goes to state 3
		// instead of respawning.
		assertEquals("its range ends at target 1", 3, drone.state);
		assertEquals(8, LanderGame.enemyTotal);
	}

	@Test
	public void anEnemyMissileOnTheRocketCostsHealth()
	{
		// 0.05 off in x hits the rocket: health drops from 100 to 99.95 and the trail is switched
		// on.
		drone.missiles[0].setPosition(0.05f, 6f, 0.1f);
		drone.checkMissileHit((byte) 0);
		assertEquals(99.95f, LanderGame.rocketHealth, 0.001f);
		assertTrue(Actor.emitTrail);
		drone.missiles[0].setPosition(0.5f, 6f, 0.1f);
		drone.checkMissileHit((byte) 0);
		assertEquals("a missile beside it misses", 99.95f, LanderGame.rocketHealth, 0.001f);
	}

	@Test
	public void theFinalPlaneHoldsWhileOthersFlyOn()
	{
		Plane plane = new Plane(5, 6);
		plane.configure((byte) 11, 1000);
		plane.setSpawnRange((byte) 16, (byte) 16);
		// Even at this bobSpeed, a plane configured with type byte 11 and spawn range 16..16 keeps
		// its z after an update.
		Plane.bobSpeed = 0.5f;
		plane.model.setPosition(0f, 6.2f, -4.9f);
		plane.update();
		assertEquals(-4.9f, plane.model.getPosition(2), 0.001f);
		// Set to type 0, the same plane moves from -4.9 to -4.4.
		plane.configure((byte) 0, 200);
		plane.update();
		assertEquals(-4.4f, plane.model.getPosition(2), 0.001f);
	}

	@Test
	public void theRefuelRunEndsOnTheTankOrPastIt()
	{
		FlightController run = new FlightController();
		run.init();
		Drone.bobSpeed = 0.5f;
		// Side 0 puts the rocket at x 0, in the run's path, and side 1 puts it at x 1, beside the
		// path.
		for (int side = 0; side < 2; side++)
		{
			LanderGame.rocket.setPosition(side, 6f, 0f);
			run.reset();
			run.active = true;
			run.tick();
			// At most 20 updates, so a run that never ends fails the assertion instead of looping
			// forever.
			for (int i = 0; i < 20 && run.active; i++)
			{
				run.update();
			}
			assertFalse(run.active);
			assertEquals("caught only when the rocket is in its way", side == 0, run.finished);
		}
	}
}
