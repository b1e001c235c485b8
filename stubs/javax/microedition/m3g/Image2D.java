// Stand-in for JSR-184 (M3G) that draws no models: only the members the game calls.
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

/** A 2D image for textures; formats keep the specification's values, ALPHA 96 up to RGBA 100 */
public class Image2D
{
	public static final int ALPHA = 96;
	public static final int RGBA = 100;

	public Image2D(int format, Object image)
	{
		if (image == null)
		{
			throw new NullPointerException();
		}
		if (format < ALPHA || format > RGBA || !(image instanceof Image))
		{
			throw new IllegalArgumentException();
		}
	}
}
