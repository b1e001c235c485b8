import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import org.microemu.app.Headless;

/** Starts the game in MicroEmulator's Headless host, as GreatElude joins it, and plays it by keys and taps. */
final class Game
{
	static MainCanvas canvas;

	static void start()
	{
		Headless.main(new String[] { "--resizableDevice", "640", "360", "--appclassloader", "system", "GreatElude" });
		until(() -> MainCanvas.midlet != null && Display.getDisplay(MainCanvas.midlet).getCurrent() != null);
		canvas = (MainCanvas) Display.getDisplay(MainCanvas.midlet).getCurrent();
	}

	static void key(int code)
	{
		canvas.keyPressed(code);
		frames(2);
		canvas.keyReleased(code);
		frames(1);
	}

	static void tap(int x, int y)
	{
		canvas.pointerPressed(x, y);
		frames(2);
		canvas.pointerReleased(x, y);
		frames(2);
	}

	static void frames(int n)
	{
		sleep(n * 60);
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/** Waits up to 15 s for the condition */
	static void until(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			sleep(20);
		}
	}
}
