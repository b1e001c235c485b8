import static org.junit.Assert.*;

import javax.microedition.media.Player;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Issue 5: the music, played from the start with the sound question answered no. MicroEmulator's
 * MIDI player keeps its state with no sound device, but its VolumeControl does nothing and reads 0,
 * so the levels are read from Gauge.value and GameCanvas2.soundVolume.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundTest
{
	@BeforeClass
	public static void start()
	{
		Game.start();
		Game.toMainMenu(false);
	}

	private static int player()
	{
		return TextureAssets.musicPlayer.player == null ? Player.CLOSED : TextureAssets.musicPlayer.player.getState();
	}

	@Test
	public void a_noLeavesTheSoundOff()
	{
		assertFalse(Gauge.visible);
		assertEquals(0, Gauge.value);
		assertNotEquals(Player.STARTED, player());
	}

	@Test
	public void b_settingsStepTheMusicAndTheVolume()
	{
		Game.key(-2);
		Game.key(-5);
		Game.key(-4);
		assertEquals(25, Gauge.value);
		assertEquals("rising from 0 starts the music", Player.STARTED, player());
		for (int i = 0; i < 4; i++)
		{
			Game.key(-4);
		}
		assertEquals(100, Gauge.value);
		for (int i = 0; i < 4; i++)
		{
			Game.key(-3);
		}
		assertEquals(0, Gauge.value);
		assertEquals("reaching 0 stops it", Player.PREFETCHED, player());
		Game.key(-2);
		Game.key(-3);
		assertEquals(75, GameCanvas2.soundVolume);
		for (int i = 0; i < 4; i++)
		{
			Game.key(-3);
		}
		assertEquals(0, GameCanvas2.soundVolume);
		Game.key(-4);
		assertEquals(25, GameCanvas2.soundVolume);
		Game.key(-1);
		Game.key(-4);
		Game.key(-4);
		assertEquals(Player.STARTED, player());
		Game.key(-6);
	}

	@Test
	public void c_hidingPausesAndReturningResumes()
	{
		Game.canvas.hideNotify();
		assertEquals(4, MainCanvas.state);
		assertEquals(Player.PREFETCHED, player());
		Game.key(53);
		assertEquals(0, MainCanvas.state);
		assertEquals(Player.STARTED, player());
	}
}
