// Stand-in for JSR-184 (M3G) that draws no models: only the members the game calls.
package javax.microedition.m3g;

/** A submesh's look; keeps the texture of its one texture unit */
public class Appearance
{
	private final Texture2D[] textures = new Texture2D[1];

	public void setTexture(int index, Texture2D texture)
	{
		textures[index] = texture;
	}
}
