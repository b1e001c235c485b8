import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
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

	/** Plays from the language list (row 0, if it shows) through the sound question, the splashes and the poster to the main menu */
	static void toMainMenu(boolean soundYes)
	{
		if (MenuScreen2.state == 8)
		{
			key(-5);
		}
		key(soundYes ? -5 : -6);
		until(() -> MenuScreen2.state == 4);
		key(53);
		until(() -> MainCanvas.screens[0] instanceof MenuScreen);
	}

	/** The glyph codes that the next frames draw, by y and then x */
	static TreeMap<Integer, TreeMap<Integer, Integer>> glyphs()
	{
		TreeMap<Integer, TreeMap<Integer, Integer>> rows = new TreeMap<>();
		Graphics screen = GameCanvas2.graphics;
		GameCanvas2.graphics = new Graphics()
		{
			public void drawRegion(Image src, int sx, int sy, int w, int h, int t, int x, int y, int a)
			{
				if (src == FontRenderer.sheet) synchronized (rows)
				{
					rows.computeIfAbsent(y, k -> new TreeMap<>()).put(x, sx / w);
				}
			}
		};
		// The base Graphics prints a trace for every other call: those are not kept
		PrintStream err = System.err;
		System.setErr(new PrintStream(new ByteArrayOutputStream()));
		frames(3);
		GameCanvas2.graphics = screen;
		frames(1);
		System.setErr(err);
		return rows;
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
		until(condition, 15000);
	}

	static void until(BooleanSupplier condition, long ms)
	{
		long end = System.currentTimeMillis() + ms;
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
