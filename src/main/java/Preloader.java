/**
 * Loads the two weapons LanderGame fires, which nothing else creates: the flare and the homing
 * missile.
 */
public final class Preloader
{
	public Preloader()
	{
		LanderGame.flare = new ModelSprite("/Powers/7s_Flare.m3g", 2);
		LanderGame.flare.prepare();
		LanderGame.missile = new ModelSprite("/Planes/7s_Missile.m3g", 1);
		LanderGame.missile.prepare();
		// The drones' missiles use the same model at the same scale.
		LanderGame.missile.setScale(0.052f, 0.053f, 0.053f);
	}
}
