import javax.microedition.m3g.Transform;

/**
 * The one scene camera. cameraTransform is the camera's place in the world, row-major, so
 * elements 3, 7 and 11 are its position. Element changes reach Graphics3D on apply(); rotate and
 * move apply at once, since their callers never do.
 */
public final class Camera
{
	public static javax.microedition.m3g.Camera camera = new javax.microedition.m3g.Camera();
	public static Transform cameraTransform = new Transform();
	/** LevelSelectScreen draws its loading view once this is down to 0 */
	public static int fadeTimer;

	/** The aspect is the screen's, the same that TextureAssets.projectPoint maps to */
	public static void setPerspective(float fovy, float near, float far)
	{
		camera.setPerspective(fovy, (float) GameCanvas2.screenWidth / GameCanvas2.screenHeight, near, far);
	}

	public static void setPosition(float x, float y, float z)
	{
		setMatrixElement(3, x);
		setMatrixElement(7, y);
		setMatrixElement(11, z);
	}

	/** index is row * 4 + column */
	public static void setMatrixElement(int index, float value)
	{
		float[] m = new float[16];
		cameraTransform.get(m);
		m[index] = value;
		cameraTransform.set(m);
	}

	public static void addParam(int index, float delta)
	{
		float[] m = new float[16];
		cameraTransform.get(m);
		setMatrixElement(index, m[index] + delta);
	}

	public static void reset()
	{
		cameraTransform.setIdentity();
	}

	/** Turns the camera about its own axis */
	public static void rotate(float angle, float ax, float ay, float az)
	{
		cameraTransform.postRotate(angle, ax, ay, az);
		apply();
	}

	/** Moves the camera along its own axes */
	public static void move(float dx, float dy, float dz)
	{
		cameraTransform.postTranslate(dx, dy, dz);
		apply();
	}

	public static void apply()
	{
		GameCanvas2.graphics3D.setCamera(camera, cameraTransform);
	}
}
