/**
 * Enemy plane. It flies toward the rocket at bobSpeed, the ground's scroll speed, over its run of
 * targets, and fires its missiles at the rocket one after another. States as Drone: 0 approaches,
 * 1 fires, 2 plays the blast, 3 has no targets left. Types 11 to 13 are final enemies and hold
 * at z -5.
 */
public final class Plane extends Actor
{
	public static float bobSpeed = 0.015f;
	/** The targets of all planes, laid out by Actor.initLevel */
	public static float[] targetX, targetZ;
	private static final ModelSprite blast = new ModelSprite("/Powers/7s_BaseBlast.m3g", 2);
	private byte type, targetIndex, lastTarget, launchIndex;
	private float[] velocityX, velocityZ;

	/** Counts 1 to 3 get missile models and larger counts get particles, as for Drone */
	public Plane(int missileCount, int particleCount)
	{
		model = new ModelSprite();
		this.missileCount = (byte) missileCount;
		missiles = new ModelSprite[missileCount];
		velocityX = new float[missileCount];
		velocityZ = new float[missileCount];
		for (int i = 0; i < missileCount; i++)
		{
			if (missileCount < 4)
			{
				missiles[i] = new ModelSprite("/Planes/7s_Missile.m3g", 1);
				missiles[i].setScale(0.052f, 0.053f, 0.053f);
			}
			else
			{
				missiles[i] = new Particle(particleCount);
			}
		}
	}

	public final void configure(byte newType, int worth)
	{
		type = newType;
		this.worth = worth;
		model.load(type < 11 ? "/Planes/7s_Fighter.m3g" : "/Planes/7s_Bomber.m3g", 1);
		model.resetTransform();
		model.setScale(0.06f, 0.06f, 0.06f);
	}

	public final void setSpawnRange(byte first, byte last)
	{
		targetIndex = first;
		lastTarget = last;
		nextTarget();
	}

	/** Flies to the next target, or ends with state 3 after the last */
	private void nextTarget()
	{
		if (targetIndex > lastTarget)
		{
			state = 3;
			return;
		}
		model.setPosition(targetX[targetIndex], 6.2f, targetZ[targetIndex] - 4f);
		model.animTime = 0;
		launchIndex = 0;
		state = 0;
		targetIndex++;
	}

	public final void update()
	{
		float z = model.getPosition(2);
		if (state == 0 && z > -10f)
		{
			state = 1;
		}
		// The next missile leaves once the one before is a unit ahead; a new volley once the last
		// has passed the rocket.
		if (launchIndex == missileCount && missiles[missileCount - 1].getPosition(2) > 0.5f)
		{
			launchIndex = 0;
		}
		if (state == 1 && z < -1.3f && launchIndex < missileCount
				&& (launchIndex == 0 || missiles[launchIndex - 1].getPosition(2) > z + 1f))
		{
			missiles[launchIndex].setPosition(model.getPosition(0), 6f, z);
			velocityX[launchIndex] = 0.08f * (LanderGame.rocket.getPosition(0) - model.getPosition(0));
			velocityZ[launchIndex] = 0.08f * (LanderGame.rocket.getPosition(2) - z);
			launchIndex++;
		}
		for (byte i = 0; i < launchIndex; i++)
		{
			missiles[i].translate(velocityX[i], 0f, velocityZ[i]);
			checkMissileHit(i);
		}
		if (type < 11 || z < -5f)
		{
			model.translate(0f, 0f, bobSpeed);
		}
		// Passing the rocket ends the target; a destroyed plane was counted at its kill.
		if (z > 0.7f && state != 3)
		{
			if (state == 1)
			{
				LanderGame.enemyCount--;
			}
			LanderGame.enemyTotal--;
			nextTarget();
		}
	}

	public final void render()
	{
		for (int i = 0; i < launchIndex; i++)
		{
			missiles[i].render();
		}
		if (state == 1)
		{
			model.render();
		}
		else if (state == 2 && model.animTime <= 1999)
		{
			model.animTime += GameCanvas2.frameTime;
			blast.setPosition(model.getPosition(0), model.getPosition(1), model.getPosition(2));
			blast.animTime = model.animTime;
			blast.renderAnimated();
		}
		if (emitTrail)
		{
			exhaust.setPosition(LanderGame.rocket.getPosition(0) - 0.05f, LanderGame.rocket.getPosition(1), LanderGame.rocket.getPosition(2) - 0.1f);
			exhaust.render();
			emitTrail = false;
		}
	}

	public final void dispose()
	{
		model = null;
		exhaust = null;
		missiles = null;
	}
}
