import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

/**
 * What outlives a restart, kept in one record of a MIDP RecordStore: the chosen language, the
 * unlocked levels, the campaign's stage scores and the four-row high-score table.
 */
public final class Levels
{
	private static final String STORE = "GreatElude";
	/** The chosen language, -1 before the first choice */
	public static int language = -1;
	/** The high-score table, best first; the names are glyph codes */
	public static int[] scores = { 4000, 3000, 2000, 1000 };
	public static byte[][] playerNames = { { 33, 33, 33 }, { 34, 34, 34 }, { 35, 35, 35 }, { 36, 36, 36 } };
	/** Scores of campaign levels 1 to 4 */
	public int[] stageScores = new int[4];

	/** Reads the stored record, if there is one */
	public final void init()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				language = in.readInt();
				LevelSelectScreen.unlockedLevels = in.readInt();
				for (int i = 0; i < 4; i++)
				{
					stageScores[i] = in.readInt();
					scores[i] = in.readInt();
					playerNames[i] = new byte[in.readByte()];
					in.readFully(playerNames[i]);
				}
			}
			store.closeRecordStore();
		}
		catch (Exception ex)
		{
			System.out.println("Levels init " + ex);
		}
	}

	/** Enters HangarScreen.finalScore as the stage score of the finished level and stores */
	public final void save()
	{
		if (LanderGame.level < 5)
		{
			stageScores[LanderGame.level - 1] = HangarScreen.finalScore;
		}
		store();
	}

	/** Stores the language, the unlocked levels and the tables */
	public final void store()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(language);
			out.writeInt(LevelSelectScreen.unlockedLevels);
			for (int i = 0; i < 4; i++)
			{
				out.writeInt(stageScores[i]);
				out.writeInt(scores[i]);
				out.writeByte(playerNames[i].length);
				out.write(playerNames[i]);
			}
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() == 0)
			{
				store.addRecord(record, 0, record.length);
			}
			else
			{
				store.setRecord(1, record, 0, record.length);
			}
			store.closeRecordStore();
		}
		catch (Exception ex)
		{
			System.out.println("Levels save " + ex);
		}
	}

	/** Moves the entry in row 3 up to its place in the table, best first, and stores */
	public final void rankScores()
	{
		for (int i = 3; i > 0 && scores[i] > scores[i - 1]; i--)
		{
			int score = scores[i];
			byte[] name = playerNames[i];
			scores[i] = scores[i - 1];
			playerNames[i] = playerNames[i - 1];
			scores[i - 1] = score;
			playerNames[i - 1] = name;
		}
		store();
	}
}
