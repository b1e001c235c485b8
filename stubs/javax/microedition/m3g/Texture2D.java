// Stand-in for JSR-184 (M3G) that draws no models: only the members the game calls.
package javax.microedition.m3g;

/** A texture made from an Image2D */
public class Texture2D
{
	private final Image2D image;

	public Texture2D(Image2D image)
	{
		if (image == null)
		{
			throw new NullPointerException();
		}
		this.image = image;
	}
}
