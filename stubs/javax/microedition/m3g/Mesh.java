// Stand-in for JSR-184 (M3G) that draws no models: only the members the game calls.
package javax.microedition.m3g;

/** The model Loader returns: one submesh with one Appearance */
public class Mesh extends Node
{
	private final Appearance[] appearances = { new Appearance() };

	Mesh()
	{
	}

	public Appearance getAppearance(int index)
	{
		return appearances[index];
	}
}
