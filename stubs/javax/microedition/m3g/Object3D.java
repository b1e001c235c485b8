// Stand-in for JSR-184 (M3G) that draws no models: only the members the game calls.
package javax.microedition.m3g;

/** Base of every scene object; animate keeps the time it was given */
public abstract class Object3D
{
	private int animationTime;

	public void animate(int time)
	{
		animationTime = time;
	}
}
