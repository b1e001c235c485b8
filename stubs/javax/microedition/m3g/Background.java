// Stand-in for JSR-184 (M3G) that draws no models: only the members the game calls.
package javax.microedition.m3g;

/** The colour Graphics3D.clear fills with, as 0xAARRGGBB (transparent black by default) */
public class Background
{
	private int color;

	public void setColor(int argb)
	{
		color = argb;
	}

	public int getColor()
	{
		return color;
	}
}
