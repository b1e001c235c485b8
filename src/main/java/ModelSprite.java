import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;

/**
 * An M3G model with its own transform. transform holds the position (row-major elements 3, 7 and
 * 11) and the orientation; the scale is kept apart and applied last, so setting it never
 * compounds and rotating never moves the model.
 */
public class ModelSprite
{
	public Node model;
	/** The animation time, in ms, that renderAnimated shows */
	public short animTime;
	private final Transform transform = new Transform();
	private final Transform world = new Transform();
	private float scaleX = 1f, scaleY = 1f, scaleZ = 1f;

	public ModelSprite()
	{
	}

	public ModelSprite(String path, int kind)
	{
		load(path, kind);
	}

	/**
	 * kind is what the model is to the game: 0 the rocket, 1 a solid model, 2 an effect. The file's
	 * first root object is the model whatever the kind. A failure is printed and keeps the old model.
	 */
	public final void load(String path, int kind)
	{
		try
		{
			model = (Node) Loader.load(path)[0];
		}
		catch (Exception e)
		{
			System.out.println("Model exception " + e);
		}
	}

	private float[] matrix()
	{
		float[] m = new float[16];
		transform.get(m);
		return m;
	}

	/** axis 0, 1, 2 = x, y, z of the position */
	public final float getPosition(int axis)
	{
		return matrix()[axis * 4 + 3];
	}

	public final void setPosition(float x, float y, float z)
	{
		float[] m = matrix();
		m[3] = x;
		m[7] = y;
		m[11] = z;
		transform.set(m);
	}

	/** Moves in world space, whatever the model's orientation and scale */
	public final void translate(float dx, float dy, float dz)
	{
		setPosition(getPosition(0) + dx, getPosition(1) + dy, getPosition(2) + dz);
	}

	/**
	 * Moves along the model's own axes, in its own scaled units: the cinematic flies the rocket
	 * nose first, so its height falls while it pitches down.
	 */
	public final void moveBy(float dx, float dy, float dz)
	{
		float[] v = { dx * scaleX, dy * scaleY, dz * scaleZ, 0f };
		transform.transform(v);
		translate(v[0], v[1], v[2]);
	}

	/** Moves by the distance per second times the last frame's time */
	public final void advance(float dx, float dy, float dz)
	{
		float seconds = GameCanvas2.frameTime / 1000f;
		translate(dx * seconds, dy * seconds, dz * seconds);
	}

	/** Turns about the model's own axis, in place */
	public final void rotate(float angle, float ax, float ay, float az)
	{
		transform.postRotate(angle, ax, ay, az);
	}

	public final void setScale(float sx, float sy, float sz)
	{
		scaleX = sx;
		scaleY = sy;
		scaleZ = sz;
	}

	/** Clears position, orientation and scale: callers place the model afresh after it */
	public final void reset()
	{
		transform.setIdentity();
		setScale(1f, 1f, 1f);
	}

	/** Clears the orientation only: Drone.setSpawnRange calls it after placing the body */
	public final void resetTransform()
	{
		float x = getPosition(0), y = getPosition(1), z = getPosition(2);
		transform.setIdentity();
		setPosition(x, y, z);
	}

	public final void setTexture(Image2D image)
	{
		((Mesh) model).getAppearance(0).setTexture(0, new Texture2D(image));
	}

	/** Poses the model at animTime without drawing it */
	public final void prepare()
	{
		model.animate(animTime);
	}

	/** Puts position, orientation and then scale together into the transform render uses */
	public final void update()
	{
		world.set(matrix());
		world.postScale(scaleX, scaleY, scaleZ);
	}

	public final void render()
	{
		update();
		GameCanvas2.graphics3D.render(model, world);
	}

	public final void renderAnimated()
	{
		prepare();
		render();
	}
}
