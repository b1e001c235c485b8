import java.util.Random;

/**
 * Base of the level's enemies, Drone and Plane: their shared state, the hit rules of the rocket's
 * shots, flare and missile against them and of their own missiles against the rocket, and what a
 * kill adds to the scores.
 */
public abstract class Actor
{
	public static byte groundLevel = 2;
	/** Set when a missile hits the rocket; the next enemy drawn shows the hit at the rocket */
	public static boolean emitTrail = false;
	/** The score shown in play, and the base score of the level's panel */
	public static int score = 0, baseScore = 0;

	/** The enemy's model; Drone calls it body */
	public ModelSprite model, body;
	public ModelSprite exhaust = new Particle(3);
	public ModelSprite[] missiles;
	public byte missileCount, delay;
	/** state: 0 approaches, 1 fights, 2 is destroyed, 3 has no targets left */
	public int state, health;
	/** The enemy's worth, the second argument of configure */
	public int worth;
	public boolean bombsPending = true;

	public abstract void configure(byte type, int worth);

	public abstract void setSpawnRange(byte first, byte last);

	public abstract void update();

	public abstract void render();

	public abstract void dispose();

	/** Lays out the level's targets: the x and z of Drone's and Plane's tables */
	public static void initLevel(int level)
	{
		Random random = new Random(level);
		Drone.targetX = new float[32];
		Drone.targetZ = new float[32];
		Plane.targetX = new float[32];
		Plane.targetZ = new float[32];
		for (int i = 0; i < 32; i++)
		{
			Drone.targetX[i] = (random.nextInt(17) - 8) * 0.1f;
			Drone.targetZ[i] = -4f - random.nextInt(10);
			Plane.targetX[i] = (random.nextInt(17) - 8) * 0.1f;
			Plane.targetZ[i] = -6f - random.nextInt(10);
		}
	}

	/** Starts the wave's score from zero */
	public final void resetWave()
	{
		score = 0;
		emitTrail = false;
	}

	/** Whether shot i of LanderGame.particles hits this enemy; a hit does its damage */
	public final boolean hitsParticle(int i)
	{
		if (!isNear(LanderGame.particles[i], model, 0.2f, 0.35f))
		{
			return false;
		}
		damage(10);
		return true;
	}

	public final void checkFlareHit()
	{
		if (isNear(LanderGame.flare, model, 0.3f, 0.4f))
		{
			damage(50);
		}
	}

	public final void checkMissileHit()
	{
		if (isNear(LanderGame.missile, model, 0.3f, 0.4f))
		{
			damage(100);
		}
	}

	/**
	 * Missile i of this enemy against the rocket. Volleys come every second or so, so a hit costs
	 * only 0.05 of the rocket's 100 health.
	 */
	public final void checkMissileHit(byte i)
	{
		if (isNear(missiles[i], LanderGame.rocket, 0.2f, 0.3f))
		{
			LanderGame.addRocketHealth(-0.05f);
			emitTrail = true;
			// Parked behind the camera, where it arms the next volley.
			missiles[i].setPosition(0f, 0f, 2f);
		}
	}

	/** Whether a and b are within dx on x and dz on z */
	static boolean isNear(ModelSprite a, ModelSprite b, float dx, float dz)
	{
		return Math.abs(a.getPosition(0) - b.getPosition(0)) < dx && Math.abs(a.getPosition(2) - b.getPosition(2)) < dz;
	}

	/**
	 * Takes damage from health while the enemy fights. At 0 or below it is destroyed: the level
	 * counts it down and its worth goes to the scores, with a star for every fifth kill.
	 */
	private void damage(int amount)
	{
		if (state != 1)
		{
			return;
		}
		health -= amount;
		if (LanderGame.enemyCount == 1)
		{
			LanderGame.finalEnemyHealth = (byte) health;
		}
		if (health > 0)
		{
			return;
		}
		state = 2;
		model.animTime = 0;
		LanderGame.enemyCount--;
		LanderGame.kills++;
		LanderGame.scoreValue = worth;
		score += worth;
		baseScore += worth;
		if (LanderGame.kills % 5 == 0)
		{
			HangarScreen.bonus++;
		}
	}
}
