/**
 * The small sprite of the shots, the exhaust trails and some enemy missiles. The particle model
 * holds its looks one after another in its animation, 100 ms apart; look picks the one shown.
 */
public final class Particle extends ModelSprite
{
	public Particle(int look)
	{
		super("/Powers/7s_Particle.m3g", 2);
		animTime = (short) (look * 100);
		prepare();
	}
}
