// Stand-in for JSR-184 (M3G) that draws no models: only the members the game calls.
package javax.microedition.m3g;

/** A camera node; its projection is identity until setPerspective */
public class Camera extends Node
{
	private final Transform projection = new Transform();

	/** The specification's perspective matrix: h = 1 / tan(fovy / 2), w = h / aspectRatio */
	public void setPerspective(float fovy, float aspectRatio, float near, float far)
	{
		float h = (float) (1.0 / Math.tan(Math.toRadians(fovy) / 2.0));
		float w = h / aspectRatio;
		projection.set(new float[] {
			w, 0, 0, 0,
			0, h, 0, 0,
			0, 0, -(near + far) / (far - near), -2f * near * far / (far - near),
			0, 0, -1, 0 });
	}

	public void getProjection(Transform transform)
	{
		float[] matrix = new float[16];
		projection.get(matrix);
		transform.set(matrix);
	}
}
