import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Holds the game's music: one looping MMAPI player over /Sounds/music.mid. It plays while
 * Gauge.value is above 0, at Gauge.value scaled by GameCanvas2.soundVolume. A player that fails
 * (a machine with no sound device) is printed and the game goes on silent.
 */
public final class MusicPlayer
{
	public Player player = null;

	/** Creates the player when there is none and prefetches it unless it is already prefetched or playing */
	public final void prepare()
	{
		try
		{
			if (player == null)
			{
				player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/music.mid"), "audio/midi");
				player.setLoopCount(-1);
			}
			if (player.getState() < Player.PREFETCHED)
			{
				player.prefetch();
			}
		}
		catch (Exception ex)
		{
			System.out.println("Sound " + ex);
		}
	}

	/** Plays on from where the music stopped, if it is turned up: as a level begins, after an
	 * interruption and on the way back to the menu */
	public final void play()
	{
		if (Gauge.value <= 0)
		{
			return;
		}
		prepare();
		applyVolume();
		try
		{
			player.start();
		}
		catch (Exception ex)
		{
			System.out.println("Sound " + ex);
		}
	}

	/** Plays from the beginning */
	public final void start()
	{
		prepare();
		rewind();
		play();
	}

	final void rewind()
	{
		try
		{
			if (player != null)
			{
				player.setMediaTime(0);
			}
		}
		catch (Exception ex)
		{
			System.out.println("Sound " + ex);
		}
	}

	/** Sets the player's level from Gauge.value and GameCanvas2.soundVolume */
	public final void applyVolume()
	{
		if (player != null)
		{
			((VolumeControl) player.getControl("VolumeControl")).setLevel(Gauge.value * GameCanvas2.soundVolume / 100);
		}
	}

	/** Closes the player to free its memory; play() makes a new one */
	public final void close()
	{
		if (player != null)
		{
			player.close();
			player = null;
		}
	}
}
