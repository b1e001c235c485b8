// Stand-in for JSR-184 (M3G) that draws no models: only the members the game calls.
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

/**
 * The one 3D context. It binds an lcdui Graphics, clears its viewport to a Background colour and
 * keeps the viewport and camera it is given; render checks its arguments and draws nothing.
 */
public class Graphics3D
{
	private static Graphics3D instance;
	private Graphics target;
	private int viewportX, viewportY, viewportWidth, viewportHeight;
	private Camera camera;
	private Transform cameraTransform;

	private Graphics3D()
	{
	}

	public static Graphics3D getInstance()
	{
		if (instance == null)
		{
			instance = new Graphics3D();
		}
		return instance;
	}

	/** Binding twice without releaseTarget throws; the viewport becomes the target's clip area */
	public void bindTarget(Object target)
	{
		if (target == null)
		{
			throw new NullPointerException();
		}
		if (this.target != null)
		{
			throw new IllegalStateException("Target already bound");
		}
		if (!(target instanceof Graphics))
		{
			throw new IllegalArgumentException();
		}
		this.target = (Graphics) target;
		setViewport(this.target.getClipX(), this.target.getClipY(), this.target.getClipWidth(), this.target.getClipHeight());
	}

	public void releaseTarget()
	{
		target = null;
	}

	public void setViewport(int x, int y, int width, int height)
	{
		viewportX = x;
		viewportY = y;
		viewportWidth = width;
		viewportHeight = height;
	}

	/** Fills the viewport with the colour (null clears to black); the Graphics keeps its own colour */
	public void clear(Background background)
	{
		if (target == null)
		{
			throw new IllegalStateException("No target bound");
		}
		int previous = target.getColor();
		target.setColor(background == null ? 0 : background.getColor());
		target.fillRect(viewportX, viewportY, viewportWidth, viewportHeight);
		target.setColor(previous);
	}

	/** Keeps the camera and a copy of its transform (null means identity) */
	public void setCamera(Camera camera, Transform transform)
	{
		this.camera = camera;
		cameraTransform = (transform == null) ? new Transform() : new Transform(transform);
	}

	public void render(Node node, Transform transform)
	{
		if (node == null)
		{
			throw new NullPointerException();
		}
		if (target == null || camera == null)
		{
			throw new IllegalStateException("No target or camera");
		}
	}
}
