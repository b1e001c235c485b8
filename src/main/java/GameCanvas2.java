import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;

/**
 * Base of the six screens that MainCanvas runs. Each frame MainCanvas calls update(), then the 3D
 * pass render3D(), then the 2D pass render(); keys arrive through handleKey and onKeyReleased.
 * The statics are shared by every screen.
 */
public abstract class GameCanvas2
{
	// Drawing targets, set by MainCanvas
	public static Graphics graphics;
	public static Graphics3D graphics3D;
	public static Image canvasBuffer;
	/** The colour every 3D pass clears to */
	public static Background background = new Background();
	public static int screenWidth, screenHeight;
	/** The one font, created by MenuScreen2 */
	public static FontRenderer font;

	// Touch state: MainCanvas sets pointerHeld on a press, the screens clear it once handled
	public static boolean pointerHeld, pointerDown, pointerDragged, pointerHandled, inputBlocked;

	// Frame timing, in milliseconds
	public static int frameTime;
	public static long lastTime, startTime, resetTime, animStartTime;

	public static boolean showHud, animating;
	/** Soft key labels; 69 hides the button */
	public static int leftSoftKey = 69, rightSoftKey = 69;
	/** The sound volume of the settings' second row, 0..100 */
	public static int soundVolume = 100;
	public static int nextScreen, nextScreenArg, nextState, screenMode;

	public boolean pendingRedraw, sceneDirty, viewReady, repaint, ready, running, inSubMenu;

	public abstract void update();

	public abstract void render();

	public abstract void handleKey(int keyCode);

	/** The 3D pass, between update and render */
	public void render3D()
	{
	}

	public void reset()
	{
	}

	public void onKeyReleased(int keyCode)
	{
	}

	public void onHide()
	{
	}

	public void release()
	{
	}

	public void releaseResources()
	{
		release();
	}

	/** Measures the time since the last call into frameTime */
	public final void tick()
	{
		long now = System.currentTimeMillis();
		frameTime = (int) (now - lastTime);
		lastTime = now;
	}

	/**
	 * Draws a button band: the left cap ends at x, the middle image repeats every step pixels over
	 * width, and the right cap starts at x + width.
	 */
	public static void drawButton(Image left, Image middle, Image right, int y, int step, int x, int width)
	{
		graphics.drawImage(left, x - left.getWidth(), y, 0);
		for (int i = 0; i < width; i += step)
		{
			graphics.drawImage(middle, x + i, y, 0);
		}
		graphics.drawImage(right, x + width, y, 0);
	}
}
