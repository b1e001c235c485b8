/*
 * Checks what the record store keeps by playing from one start with the sound answered yes; the
 * tests run in name order. The high-score table is read from the glyphs drawn on screen. Saved
 * progress is checked by clearing the static fields and reloading with new Levels().init(). The
 * name entry is typed by taps, and rankScores is called directly on arrays built by hand.
 */
import static org.junit.Assert.*;

import java.util.TreeMap;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Issue 4: what the record store keeps, the high-score table and the name entry, played from the start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest
{
	@BeforeClass
	public static void start()
	{
		Game.start();
		Game.toMainMenu(true);
	}

	@Test
	public void a_highScoresShowBestFirst()
	{
		// Down three times and select opens the high-score table.
		Game.key(-2);
		Game.key(-2);
		Game.key(-2);
		Game.key(-5);
		TreeMap<Integer, TreeMap<Integer, Integer>> rows = Game.glyphs();
		int last = Integer.MAX_VALUE;
		for (int i = 0; i < 4; i++)
		{
			// Row i: the name's glyphs, then the score's digits (glyph codes 16..25) from x 420.
			TreeMap<Integer, Integer> row = rows.get((i * 5 + 10) * 11);
			byte[] name = new byte[row.headMap(420).size()];
			int k = 0, score = 0;
			for (int code : row.headMap(420).values())
			{
				name[k++] = (byte) code;
			}
			for (int code : row.tailMap(420).values())
			{
				// Each digit is its glyph code minus 16; for example, codes 19 then 16 give 3,
				// then 30.
				score = score * 10 + code - 16;
			}
			assertArrayEquals(Levels.playerNames[i], name);
			assertEquals(Levels.scores[i], score);
			assertTrue(score < last);
			last = score;
		}
		Game.key(-6);
	}

	@Test
	public void b_languageAndProgressSurviveARestart()
	{
		// Opens Settings, moves down two rows and steps the language right once; the reload below
		// reads it back as 1.
		Game.key(-1);
		Game.key(-1);
		Game.key(-5);
		Game.key(-2);
		Game.key(-2);
		Game.key(-4);
		Game.key(-6);
		// A finished level 2, as HangarScreen saves it: level 3 unlocked, its score kept.
		LanderGame.level = 2;
		HangarScreen.finalScore = 900;
		LevelSelectScreen.unlockedLevels = 3;
		TextureAssets.savedGame.save();
		// Clears the fields, so any value seen after init can only come from the store.
		Levels.language = -1;
		LevelSelectScreen.unlockedLevels = 1;
		Levels.scores = new int[4];
		Levels levels = new Levels();
		levels.init();
		assertEquals(1, Levels.language);
		assertEquals(3, LevelSelectScreen.unlockedLevels);
		assertEquals(900, levels.stageScores[1]);
		assertArrayEquals(new int[] { 4000, 3000, 2000, 1000 }, Levels.scores);
		// Because a language is saved, building MenuScreen2 skips the language list.
		MenuScreen2.state = 8;
		new MenuScreen2();
		assertEquals("the list is skipped: the sound question comes first", 0, MenuScreen2.state);
	}

	@Test
	public void c_aTapOnTheInterruptionOverlayOnlyDismissesIt() throws Exception
	{
		Game.canvas.hideNotify();
		// Low on the overlay, where the name entry's keyboard has a key.
		Game.tap(320, 300);
		assertEquals(0, MainCanvas.state);
		// nameLength is private, so it is read by reflection.
		java.lang.reflect.Field length = NameEntryScreen.class.getDeclaredField("nameLength");
		length.setAccessible(true);
		assertEquals("the name entry is still empty", 0, length.getByte(MainCanvas.screens[4]));
	}

	@Test
	public void c_nameEntryTypesDeletesAndSaves()
	{
		HangarScreen.roundScore = 3500;
		// Forces the name-entry screen with a round score of 3500.
		MainCanvas.state = 4;
		Game.frames(2);
		// Keys 0..2 of the top row (corners x 30, 86, 142 at y 235): eleven taps keep ten characters.
		for (int i = 0; i < 11; i++)
		{
			// The taps cycle through x 55, 111 and 167, so typed character i is key i mod 3; only
			// ten of the eleven are kept.
			Game.tap(55 + i % 3 * 56, 265);
		}
		// The first tap deletes a character; the second saves the name.
		Game.tap(200, 150);
		Game.tap(400, 150);
		Game.until(() -> MainCanvas.state == 3);
		assertTrue(HangarScreen.phase >= 6);
		Levels.scores = new int[4];
		new Levels().init();
		// 3500 slots in second and pushes 1000 off the table.
		assertArrayEquals(new int[] { 4000, 3500, 3000, 2000 }, Levels.scores);
		byte[] name = Levels.playerNames[1];
		assertEquals("ten typed, one deleted", 9, name.length);
		// The name's characters repeat every three, so characters 0 and 3 match, and so do 2 and
		// 8.
		assertTrue(name[0] != name[1] && name[0] == name[3] && name[2] == name[8]);
	}

	@Test
	public void d_anEntryTakesItsPlaceBelowEqualScores()
	{
		// The new entry, at index 3, ties with the 200 already at index 1.
		Levels.scores = new int[] { 300, 200, 100, 200 };
		byte[] entry = { 40 };
		Levels.playerNames[3] = entry;
		TextureAssets.savedGame.rankScores();
		assertArrayEquals(new int[] { 300, 200, 200, 100 }, Levels.scores);
		// rankScores places the entry below the equal score it ties with, and moves the same array
		// object rather than a copy.
		assertSame(entry, Levels.playerNames[2]);
		Levels.scores[3] = 400;
		TextureAssets.savedGame.rankScores();
		assertArrayEquals(new int[] { 400, 300, 200, 200 }, Levels.scores);
	}
}
