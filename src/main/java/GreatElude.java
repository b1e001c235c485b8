import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. On the first start it builds TextureAssets (the music player, the saved game and the
 * images), then the canvas, shows it and runs the frame loop that draws one frame about every 50 ms.
 */
public final class GreatElude extends MIDlet implements Runnable
{
	/** Milliseconds per frame */
	private static final int FRAME_TIME = 50;
	private MainCanvas canvas = null;
	private volatile boolean running = false;

	protected void startApp()
	{
		if (canvas == null)
		{
			new TextureAssets();
			canvas = new MainCanvas(this);
		}
		Display.getDisplay(this).setCurrent(canvas);
		if (!running)
		{
			running = true;
			new Thread(this).start();
		}
	}

	protected void pauseApp()
	{
		running = false;
		Gauge.stop();
	}

	protected void destroyApp(boolean unconditional)
	{
		running = false;
		Gauge.stop();
	}

	/** Ends the MIDlet */
	public final void quit()
	{
		destroyApp(true);
		notifyDestroyed();
	}

	/** The frame loop: one frame, then sleeps for the rest of its 50 ms */
	public final void run()
	{
		while (running)
		{
			long start = System.currentTimeMillis();
			try
			{
				canvas.renderFrame();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			long left = FRAME_TIME - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(left > 0 ? left : 1);
			}
			catch (InterruptedException ex)
			{
			}
		}
	}

	/** Applies GameCanvas2.soundVolume to the player */
	public static void applyVolume()
	{
		TextureAssets.musicPlayer.applyVolume();
	}
}
