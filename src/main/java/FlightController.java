/**
 * The refuel run (LanderGame.controller). LanderGame sets active when the fuel bar reaches 90 or
 * 28: a fuel tank then comes at the rocket, and flying into it sets finished, on which LanderGame
 * refills the bar. A tank that passes the rocket ends the run without fuel.
 */
public final class FlightController
{
	public boolean active = false, finished = false;
	private ModelSprite tank = null;
	private boolean launched = false;

	public final void init()
	{
		if (tank == null)
		{
			tank = new ModelSprite("/Powers/7s_Fuel.m3g", 1);
			tank.setScale(0.05f, 0.05f, 0.05f);
		}
	}

	public final void reset()
	{
		active = false;
		finished = false;
		launched = false;
	}

	/** Sends the tank out, on the far side of the rocket, when a run begins */
	public final void tick()
	{
		if (active && !launched)
		{
			launched = true;
			tank.setPosition(-LanderGame.rocket.getPosition(0), 6f, -8f);
		}
	}

	/** Moves the tank in at the drones' speed and checks whether the rocket flies into it */
	public final void update()
	{
		if (!launched)
		{
			return;
		}
		tank.translate(0f, 0f, Drone.bobSpeed);
		if (Actor.isNear(tank, LanderGame.rocket, 0.25f, 0.3f))
		{
			finished = true;
			active = launched = false;
		}
		else if (tank.getPosition(2) > 0.7f)
		{
			active = launched = false;
		}
	}

	public final void render()
	{
		if (launched)
		{
			tank.render();
		}
	}
}
