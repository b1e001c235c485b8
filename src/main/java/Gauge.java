import javax.microedition.media.Player;

/**
 * The music switch: visible is the answer to the sound question, value the music level 0..100
 * (the settings' first row) and active whether the settings turned it on. It drives the player
 * that TextureAssets.musicPlayer holds.
 */
public final class Gauge
{
	public static boolean visible = false;
	public static boolean active = false;
	public static int value = 0;

	/** Plays the music from its beginning as a level is launched */
	public static void start()
	{
		TextureAssets.musicPlayer.start();
	}

	/** Stops the music; play() resumes it where it stopped */
	public static void stop()
	{
		Player player = TextureAssets.musicPlayer.player;
		try
		{
			if (player != null)
			{
				player.stop();
			}
		}
		catch (Exception ex)
		{
			System.out.println("Sound " + ex);
		}
	}

	/** Stops the music and winds it back, as a level is left */
	public static void reset()
	{
		stop();
		TextureAssets.musicPlayer.rewind();
	}
}
