/*
 * Drives a front-end screen whose render method is a state machine keyed by the static phase,
 * while menuState records which row or sub-screen the keys act on. update turns taps into
 * menuState changes, and for main menu rows into a synthetic select key sent to handleKey;
 * handleKey moves phase and menuState, steps the two settings levels, and sets the soft key labels
 * that render draws last. Score panels slide in by stepping panelX, textX and targetX each frame.
 * Finishing the score panel either advances level progress and hands over to main state 1, or,
 * from level 5 on, totals the round and shows results. The results path can start an intro
 * cinematic that phase 6 builds, runIntroCamera steps from update and render3D draws; phase 16
 * ends it by releasing resources and returning to main state 0.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;

/**
 * The hangar/menu screen of the game.
 * Shows the main menu, level briefings, sound settings, results panels,
 * and the intro cinematic sequence.
 */
public final class HangarScreen extends GameCanvas2 {

	// Score tracking
	public static int bonus = 0;
	/**
	 * Grows by bonus each time the score panel completes, on both the level path and the
	 * round-total path of drawScorePanel.
	 */
	public static int totalScore = 0;
	/**
	 * Sum of the four saved stage scores plus the base score of the level just finished. It is
	 * compared with Levels.scores[3] on the results screen and cleared in phase 16.
	 */
	public static int roundScore;

	// Screen phases
	public static byte phase = 0;

	// State
	public static int menuState = 1;
	/**
	 * Copy of Actor.baseScore taken just before the stage scores are summed and zeroed.
	 */
	private int lastLevelScore;
	/**
	 * The four intro models exist only from phase 6 until releaseResources. runIntroCamera and
	 * render3D dereference them while cinematic is true, so phase 6 must run first.
	 */
	private ModelSprite heroShip = null;
	private ModelSprite cloud1 = null;
	private ModelSprite cloud2 = null;
	private ModelSprite island = null;
	/**
	 * Slide positions for the panel frames and their text. Each starts at screenWidth, just past
	 * the right edge, and moves left each frame until it reaches its stop point.
	 */
	private int panelX;
	private int textX;
	/**
	 * Frame countdown for the intro steps. Each intro step reloads it, and it goes back to 180,
	 * the length the first step expects, whenever the cinematic ends.
	 */
	private short timer = 180;
	/**
	 * Index of the current intro step in runIntroCamera. render3D also reads it, drawing the
	 * rocket on its own from step 2 on.
	 */
	private byte animStep;
	/**
	 * Number appended to the shield image name. drawScorePanel picks it from the roundScore bands.
	 */
	private byte shieldLevel;
	/**
	 * True while the sound settings page is shown. It switches update to the settings hit test and
	 * the up and down keys to the two-row swap.
	 */
	private boolean settingsOpen = false;
	/**
	 * Set by phase 6 and cleared when the intro ends or is skipped. While true, update steps the
	 * camera, render skips the background image and render3D draws the scene.
	 */
	private boolean cinematic = false;
	/**
	 * Gate for the score panel: drawScorePanel only runs its completion logic once this has moved
	 * past screenWidth.
	 */
	private int targetX;
	private Image shieldImage;
	private Image portraitImage = null;
	private Image generalImage = null;
	/**
	 * Base score plus 100 per bonus point, stored when a level completes below level 5.
	 */
	public static int finalScore = 0;

	// Whether input is enabled on the menu
	private boolean inputEnabled = true;

	// Menu item text IDs
	private static final int[] menuItemIds = {32, 51, 22, 28, 34};

	/**
	 * Starts all slide positions off the right edge so the first panel slides in.
	 */
	public HangarScreen() {
		panelX = textX = GameCanvas2.screenWidth;
		pendingRedraw = false;
		targetX = GameCanvas2.screenWidth;
	}

	/**
	 * Returns the screen to its idle state and clears the per-level score and bonus. The rocket's
	 * health goes back to 100 for the next run.
	 */
	public final void reset() {
		// -1 matches no case in render, so only the background and soft buttons are drawn until
		// something sets a new phase.
		phase = -1;
		menuState = 1;
		pendingRedraw = false;
		GameCanvas2.showHud = false;
		settingsOpen = false;
		HangarScreen.bonus = 0;
		Actor.baseScore = 0;
		LanderGame.rocketHealth = 100.0F;
		targetX = panelX = textX = GameCanvas2.screenWidth;
	}

	public final void update() {
		// The intro advances one step per update call, so its speed follows the update rate rather
		// than frameTime.
		if (cinematic) {
			GameCanvas2.background.setColor(1595544);
			runIntroCamera();
		}
		// Hit-tests the five main menu rows. Row i is centred text at y = h/2 - 115 + 50i, with a
		// box from 5 px above it to 40 px below. For example, with h = 640, w = 480 and a text
		// width of 120, row 0 spans x 180..300 and y 200..245, and row 1 spans y 250..295.
		for (int i = 0; i < 5; i++) {
			if (inputEnabled) if (MainCanvas.pointerX >= (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(menuItemIds[i]) >> 1) && MainCanvas.pointerX <= (GameCanvas2.screenWidth >> 1) + (GameCanvas2.font.getWidth(menuItemIds[i]) >> 1) && MainCanvas.pointerY >= (GameCanvas2.screenHeight >> 1) - 115 - 5 + (i * 50) && MainCanvas.pointerY <= (GameCanvas2.screenHeight >> 1) - 115 + (i * 50) + 40 && GameCanvas2.pointerDown) {
				menuState = i;
				// A tap selects the row and, unless the press was already handled, acts as the
				// select key. pointerDown is cleared so one press fires only once.
				if (!GameCanvas2.pointerHandled) {
					handleKey(-5);
					GameCanvas2.pointerDown = false;
				}
			}
		}
		// With settingsOpen, both this test and the main menu test run, since the main menu test
		// only checks inputEnabled. For h = 640 the first row spans 275 < y < 315 and the second
		// 325 < y < 365.
		if (settingsOpen) {
			for (int i = 0; i < 2; i++) {
				// The two settings rows map to menuState 5 and 6. The right edge, 3*(w/4) - 120 + 200,
				// is the end of the 200 px bars drawn by drawSettings.
				if (MainCanvas.pointerX >= (GameCanvas2.screenWidth >> 2) - (GameCanvas2.font.getWidth(24) >> 1) + 10 && MainCanvas.pointerX <= 3 * (GameCanvas2.screenWidth >> 2) - 70 - 50 + 200 && MainCanvas.pointerY > ((GameCanvas2.screenHeight >> 1) - 40) - 5 + (i * 50) && MainCanvas.pointerY < ((GameCanvas2.screenHeight >> 1) - 5) + (i * 50)) {
					menuState = i + 5;
				}
			}
			return;
		}
	}

	/**
	 * Maps key codes to actions on the current menuState. The four select codes share one branch,
	 * as do the right, left, down, up and back pairs. Codes that are not listed are ignored.
	 */
	public final void handleKey(int keyCode) {
		switch (keyCode) {
			case -22:
			case -7:
			case -5:
			case 53:
				// Every select press turns off the tap hit test, including presses on states that
				// have no case below.
				inputEnabled = false;
				switch (menuState) {
					// Row 0 leads to phase 3, which starts play without resetting; row 1 leads to
					// phase 4, which resets and starts a new game.
					case 0:
						phase = 3;
						break;
					case 1:
						phase = 4;
						break;
					case 9:
						// This is the outcome of the final-results screen. A round score above
						// Levels.scores[3] resets this screen and hands over to main state 4.
						// Otherwise phase 6 builds the intro cinematic scene.
						if (HangarScreen.roundScore > Levels.scores[3]) {
							reset();
							GameCanvas2.rightSoftKey = 32;
							GameCanvas2.leftSoftKey = 22;
							MainCanvas.state = 4;
						} else {
							phase = 6;
						}
						break;
					// Phase 5 shows a single message and sets menuState to 13. Selecting again
					// from there goes to phase 16.
					case 2:
						phase = 5;
						break;
					// Opens the settings page on its first row, 5, and shows the settings soft
					// keys.
					case 3:
						phase = 7;
						menuState = 5;
						settingsOpen = true;
						GameCanvas2.rightSoftKey = 69;
						GameCanvas2.leftSoftKey = 35;
						break;
					// Opens the phase 8 page with state 7. Selecting there applies the chosen
					// language, and back returns to row 4.
					case 4:
						menuState = 7;
						phase = 8;
						GameCanvas2.rightSoftKey = 36;
						GameCanvas2.leftSoftKey = 37;
						break;
					// Copies the chosen language, reloads the font for it and rebuilds the screens
					// so that new text uses it.
					case 7:
						Levels.language = MenuScreen.languageIndex;
						GameCanvas2.font.loadFont(Levels.language);
						MainCanvas.resetScreens();
						break;
					// Starts a new game from the state-10 screen. The shields are cleared before
					// phase 4, which resets again.
					case 10:
						reset();
						LanderGame.shieldCount = 0;
						phase = 4;
						break;
					case 13:
						phase = 16;
						break;
					// Starts the score panel in phase 13. menuState 15 stops drawScorePanel from
					// sliding anything itself, and targetX at screenWidth delays its completion by
					// one frame.
					case 8:
						phase = 13;
						targetX = GameCanvas2.screenWidth;
						menuState = 15;
						break;
				}
				break;
			// Right raises the selected setting by 25, up to 100.
			case -4:
			case 54:
				if (menuState == 5) {
					// The gauge steps by 25 within 0..100, giving five positions that drawSettings
					// shows as bars 0..200 px wide. Leaving zero switches the gauge on and
					// prepares the music player.
					if (Gauge.value < 100) {
						Gauge.value += 25;
					}
					if (!Gauge.active) {
						Gauge.active = true;
						TextureAssets.musicPlayer.prepare();
					}
				}
				// Sound volume uses the same 0..100 range in steps of 25, and each change is
				// applied at once.
				if (menuState == 6 && GameCanvas2.soundVolume < 100) {
					GameCanvas2.soundVolume += 25;
					GreatElude.applyVolume();
				}
				break;
			// Left lowers the selected setting by 25, down to 0.
			case -3:
			case 52:
				if (menuState == 5) {
					if (Gauge.value > 0) {
						Gauge.value -= 25;
					}
					// Reaching zero switches the gauge off and stops the music player, mirroring
					// the start on the way up.
					if (Gauge.value == 0) {
						Gauge.active = false;
						Gauge.stop();
					}
				}
				if (menuState == 6 && GameCanvas2.soundVolume > 0) {
					GameCanvas2.soundVolume -= 25;
					GreatElude.applyVolume();
				}
				break;
			case -2:
			case 56:
				// On the main menu, rows 0..4 wrap around. In the settings, rows 5 and 6 swap places,
				// and states 7 and above are left unchanged.
				if (!settingsOpen && menuState < 5) {
					menuState += 1;
					if (menuState > 4) {
						menuState = 0;
						break;
					}
				} else if (menuState < 7) {
					if (menuState == 6) {
						menuState = 5;
					} else {
						menuState += 1;
					}
				}
				break;
			case -1:
			case 50:
				// Mirror of the down key: row 0 wraps to 4, and in the settings 5 and 6 swap.
				if (!settingsOpen && menuState < 5) {
					menuState -= 1;
					if (menuState < 0) {
						menuState = 4;
						break;
					}
				} else if (menuState < 7) {
					if (menuState == 5) {
						menuState = 6;
					} else {
						menuState -= 1;
					}
				}
				break;
			case -21:
			case -6:
				// Each state returns to the menu row that led into it, with input re-enabled: settings
				// states go to row 3, state 7 to row 4 and state 13 to row 2. Result screens go
				// through phase 16 instead.
				switch (menuState) {
					case 11:
						phase = 16;
						timer = 180;
						animStep = 0;
						cinematic = false;
						break;
					case 13:
						GameCanvas2.leftSoftKey = 69;
						GameCanvas2.rightSoftKey = 33;
						phase = 0;
						menuState = 2;
						inputEnabled = true;
						break;
					case 10:
						phase = 16;
						break;
					case 7:
						menuState = 4;
						phase = 0;
						GameCanvas2.leftSoftKey = 69;
						GameCanvas2.rightSoftKey = 33;
						inputEnabled = true;
						break;
					case 4:
						break;
					case 5:
						phase = 0;
						menuState = 3;
						GameCanvas2.leftSoftKey = 69;
						GameCanvas2.rightSoftKey = 33;
						inputEnabled = true;
						settingsOpen = false;
						break;
					case 6:
						phase = 0;
						menuState = 3;
						GameCanvas2.leftSoftKey = 69;
						GameCanvas2.rightSoftKey = 33;
						inputEnabled = true;
						settingsOpen = false;
						break;
					case 8:
						phase = 16;
						break;
					case 9:
						phase = 16;
						break;
				}
				break;
		}
	}

	/**
	 * Draws the background, runs the case for the current phase, then draws the soft buttons on
	 * top. Several cases change phase or main state, so their effect shows on the next call.
	 */
	public final void render() {
		int i = 0;
		// The 3D scene fills the screen during the intro, so the 2D background is not drawn then.
		if (!(cinematic || HangarScreen.phase == 6)) {
			GameCanvas2.graphics.setColor(6591981);
			GameCanvas2.graphics.drawImage(TextureAssets.backgroundImage, 0, 0, 20);
		}
		switch (HangarScreen.phase) {
			// The main menu. Input is re-enabled every frame here.
			case 0:
				GameCanvas2.showHud = true;
				inputEnabled = true;
				drawMenu();
				break;
			// enablePanel sets pendingRedraw, so this case always moves on at once to phase 15
			// with every slide position reset off screen.
			case 1:
				enablePanel();
				if (pendingRedraw) {
					inputEnabled = false;
					GameCanvas2.animating = true;
					HangarScreen.phase = 15;
					targetX = GameCanvas2.screenWidth;
					panelX = textX = GameCanvas2.screenWidth;
				}
				break;
			case 2:
				inputEnabled = false;
				drawPause();
				break;
			// Continue: plays the music and switches to main state 2 without resetting game state.
			case 3:
				TextureAssets.musicPlayer.prepare();
				TextureAssets.musicPlayer.play();
				GameCanvas2.animStartTime = GameCanvas2.lastTime = System.currentTimeMillis();
				panelX = textX = GameCanvas2.screenWidth;
				pendingRedraw = false;
				MainCanvas.state = 2;
				break;
			// New game: resets this screen and the game flags, then rebuilds the level before
			// switching to main state 2.
			case 4:
				TextureAssets.musicPlayer.prepare();
				TextureAssets.musicPlayer.play();
				reset();
				LanderGame.shieldCount = 0;
				LanderGame.flareActive = true;
				LanderGame.flareReady = false;
				LanderGame.missileFiring = false;
				LanderGame.crashed = false;
				MainCanvas.state = 2;
				GameCanvas2.animStartTime = GameCanvas2.lastTime = System.currentTimeMillis();
				// The loop runs for i = 125, 155 and 185, so resetLevel is called three times.
				// Each call sees loadProgress set to i, except the last, which sees screenWidth +
				// 10. Afterwards loadProgress goes back to 5.
				i = 125;
				while (i < 190) {
					LevelSelectScreen.loadProgress = i;
					if (i == 185) {
						LevelSelectScreen.loadProgress = GameCanvas2.screenWidth + 10;
					}
					((LanderGame) MainCanvas.screens[2]).resetLevel();
					i += 30;
				}
				LevelSelectScreen.loadProgress = 5;
				break;
			case 5:
				GameCanvas2.font.drawText(9, (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(9) >> 1), (GameCanvas2.screenHeight >> 1) - 10);
				menuState = 13;
				GameCanvas2.leftSoftKey = 37;
				GameCanvas2.rightSoftKey = 36;
				break;
			// Builds the intro scene once: it loads the models, textures them from one shared
			// image, places the camera and models, then moves at once to phase 14 with the
			// cinematic running. A texture load failure is printed and the scene goes on without
			// the texture.
			case 6:
				heroShip = new ModelSprite("/Terrestrial/7s_HeroShip.m3g", 1);
				island = new ModelSprite("/Land/7s_Island3.m3g", 1);
				try {
					Image2D image2d = new Image2D(Image2D.RGBA, Image.createImage("/Images/7s_LevelTexture.png"));
					heroShip.setTexture(image2d);
					island.setTexture(image2d);
				} catch (Exception ex) {
					System.out.println("Texture exception " + ex);
				}
				cloud1 = new ModelSprite("/Land/7s_Cloud1.m3g", 2);
				cloud1.prepare();
				cloud2 = new ModelSprite("/Land/7s_Cloud2.m3g", 2);
				cloud2.prepare();
				// The rocket is reset, scaled and lifted first because runIntroCamera moves it
				// from this starting pose.
				Camera.setPosition(0.0F, 7.0F, 0.55F);
				LanderGame.rocket.reset();
				LanderGame.rocket.setScale(0.052F, 0.052F, 0.052F);
				LanderGame.rocket.translate(0.0F, 6.0F, 0.0F);
				heroShip.translate(0.0F, 0.0F, -20.0F);
				heroShip.setScale(1.0F, 0.5F, 1.0F);
				heroShip.update();
				island.translate(1.0F, 0.0F, -10.0F);
				island.update();
				cloud1.translate(-0.5F, 5.0F, -7.0F);
				cloud2.translate(0.5F, 5.0F, -5.0F);
				cinematic = true;
				menuState = 11;
				HangarScreen.phase = 14;
				GameCanvas2.rightSoftKey = 69;
				GameCanvas2.leftSoftKey = 22;
				break;
			case 7:
				drawSettings();
				break;
			case 8:
				drawTitle();
				break;
			// enablePanel sets pendingRedraw, so phase 9 lasts one frame and hands over to the
			// results panel.
			case 9:
				enablePanel();
				if (pendingRedraw) {
					HangarScreen.phase = 10;
				}
				break;
			case 10:
				enablePanel();
				GameCanvas2.animating = true;
				drawResults();
				break;
			// Phases 11 and 12 are set by the last intro step and draw over the 3D scene. They use
			// the images loaded when the round score was totalled.
			case 11:
				GameCanvas2.graphics.drawImage(generalImage, 10, 10, 0);
				GameCanvas2.font.drawText(54, generalImage.getWidth() + 20, 40);
				GameCanvas2.font.drawMultiline(55, 20, 75);
				GameCanvas2.graphics.drawImage(shieldImage, (GameCanvas2.screenWidth >> 1) - 12, (GameCanvas2.screenHeight >> 1) + 20, 0);
				break;
			case 12:
				GameCanvas2.graphics.drawImage(portraitImage, 10, (3 * (GameCanvas2.screenHeight >> 2)) - (2 * portraitImage.getHeight()), 0);
				GameCanvas2.font.drawText(57, portraitImage.getWidth() + 20, (3 * (GameCanvas2.screenHeight >> 2)) - (2 * portraitImage.getHeight()) + 30);
				GameCanvas2.font.drawMultiline(58, 24, (3 * (GameCanvas2.screenHeight >> 2)) - (2 * portraitImage.getHeight()) + 65);
				break;
			// The score panel here is drawn only from the second frame on: drawScorePanel returns
			// early while targetX is still screenWidth, and then targetX grows by 20 each frame.
			// On that second frame drawScorePanel runs its completion logic.
			case 13:
				enablePanel();
				GameCanvas2.leftSoftKey = 22;
				GameCanvas2.rightSoftKey = 32;
				if (pendingRedraw) {
					drawScorePanel();
				}
				// Completion resets all three positions to screenWidth, so these increments only
				// push them off screen in the meantime.
				panelX += 20;
				textX += 20;
				targetX += 20;
				break;
			// Text shown while the intro plays, until the last intro step switches to phases 11
			// and 12.
			case 14:
				GameCanvas2.font.drawWrapped(8, 50, 10);
				break;
			// Score panel slide-in. targetX drops by 20 while it is at least w/8, and
			// drawScorePanel moves the panel and text. targetX stays at or below screenWidth here,
			// so the completion logic never runs in this phase.
			case 15:
				GameCanvas2.leftSoftKey = 22;
				GameCanvas2.rightSoftKey = 32;
				drawScorePanel();
				if (this.targetX >= GameCanvas2.screenWidth >> 3) {
					targetX -= 20;
				}
				break;
			// Reached from the back key on result screens, from skipping the intro and from its
			// end.
			case 16:
				// Full return to the start: both screens drop their resources, level progress goes
				// back to 1, and the saved game is stored.
				HangarScreen.roundScore = 0;
				reset();
				if (MainCanvas.screens[2] != null) {
					MainCanvas.screens[2].releaseResources();
				}
				releaseResources();
				MainCanvas.resetScreens();
				MainCanvas.state = 0;
				LevelSelectScreen.currentLevel = 1;
				LevelSelectScreen.unlockedLevels = 1;
				LevelSelectScreen.loadProgress = 5;
				MainCanvas.screens[0].reset();
				LanderGame.flareActive = false;
				LanderGame.maxLevel = 0;
				TextureAssets.savedGame.store();
				break;
		}
		// The left soft button's label depends on leftSoftKey. Mode 69 hides the button, while
		// 37 and 22 use their own label images. A pressed highlight shows while the pointer is
		// down inside the 74 by 72 corner.
		if (GameCanvas2.leftSoftKey != 69 && GameCanvas2.leftSoftKey != 37 && GameCanvas2.leftSoftKey != 22) {
			GameCanvas2.graphics.drawImage(TextureAssets.buttonImage, 0, GameCanvas2.screenHeight - 72, 0);
			if (GameCanvas2.pointerDown && MainCanvas.pointerX >= 0 && MainCanvas.pointerX <= 74 && MainCanvas.pointerY >= GameCanvas2.screenHeight - 72 && MainCanvas.pointerY <= GameCanvas2.screenHeight) {
				GameCanvas2.graphics.drawImage(TextureAssets.buttonAltImage, 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), GameCanvas2.screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
			}
			GameCanvas2.graphics.drawRegion(TextureAssets.noImage, 70, 0, 32, 27, 0, 21, GameCanvas2.screenHeight - 48, 0);
		} else if (GameCanvas2.leftSoftKey == 37) {
			GameCanvas2.graphics.drawImage(TextureAssets.buttonImage, 0, GameCanvas2.screenHeight - 72, 0);
			if (GameCanvas2.pointerDown && MainCanvas.pointerX >= 0 && MainCanvas.pointerX <= 74 && MainCanvas.pointerY >= GameCanvas2.screenHeight - 72 && MainCanvas.pointerY <= GameCanvas2.screenHeight) {
				GameCanvas2.graphics.drawImage(TextureAssets.buttonAltImage, 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), GameCanvas2.screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
			}
			GameCanvas2.graphics.drawRegion(TextureAssets.noImage, 37, 0, 25, 27, 0, 24, GameCanvas2.screenHeight - 48, 0);
		} else if (GameCanvas2.leftSoftKey == 22) {
			GameCanvas2.graphics.drawImage(TextureAssets.buttonImage, 0, GameCanvas2.screenHeight - 72, 0);
			if (GameCanvas2.pointerDown && MainCanvas.pointerX >= 0 && MainCanvas.pointerX <= 74 && MainCanvas.pointerY >= GameCanvas2.screenHeight - 72 && MainCanvas.pointerY <= GameCanvas2.screenHeight) {
				GameCanvas2.graphics.drawImage(TextureAssets.buttonAltImage, 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), GameCanvas2.screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
			}
			GameCanvas2.graphics.drawImage(TextureAssets.menuImage, (TextureAssets.buttonImage.getWidth() >> 1) - (TextureAssets.menuImage.getWidth() >> 1), GameCanvas2.screenHeight - 36 - (TextureAssets.menuImage.getHeight() >> 1), 20);
		}
		// The right soft button is drawn unless its mode is 69, with a pressed highlight while the
		// pointer is down in the 74 by 72 bottom-right corner.
		if (GameCanvas2.rightSoftKey != 69) {
			GameCanvas2.graphics.drawImage(TextureAssets.buttonImage, GameCanvas2.screenWidth - 74, GameCanvas2.screenHeight - 72, 0);
			if (GameCanvas2.pointerDown && MainCanvas.pointerX >= GameCanvas2.screenWidth - 74 && MainCanvas.pointerX <= GameCanvas2.screenWidth && MainCanvas.pointerY >= GameCanvas2.screenHeight - 72 && MainCanvas.pointerY <= GameCanvas2.screenHeight) {
				GameCanvas2.graphics.drawImage(TextureAssets.buttonAltImage, GameCanvas2.screenWidth - 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), GameCanvas2.screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
			}
			GameCanvas2.graphics.drawRegion(TextureAssets.noImage, 0, 0, 32, 27, 0, GameCanvas2.screenWidth - 53, GameCanvas2.screenHeight - 48, 0);
		}
	}

	/**
	 * Draws the button image behind the selected row, a pressed variant while the pointer is down
	 * over it, then all five labels with the selected one highlighted. Exceptions from drawing the
	 * button images are swallowed, so the labels still draw.
	 */
	private static void drawMenu() {
		try {
			GameCanvas2.drawButton(TextureAssets.button1Image, TextureAssets.button2Image, TextureAssets.button3Image, (menuState * 50) + (GameCanvas2.screenHeight >> 1) - 115 - 1, 1, (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(menuItemIds[menuState]) >> 1), GameCanvas2.font.getWidth(menuItemIds[menuState]));
			// This box runs 5 px further down than the hit test in update (-110 against -115), so
			// the pressed look can show slightly below where a tap selects.
			if (GameCanvas2.pointerDown && MainCanvas.pointerX >= (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(menuItemIds[menuState]) >> 1) && MainCanvas.pointerX <= (GameCanvas2.screenWidth >> 1) + (GameCanvas2.font.getWidth(menuItemIds[menuState]) >> 1) && MainCanvas.pointerY >= (GameCanvas2.screenHeight >> 1) - 115 - 5 + (menuState * 50) && MainCanvas.pointerY <= (GameCanvas2.screenHeight >> 1) - 110 + (menuState * 50) + 40) {
				GameCanvas2.drawButton(TextureAssets.button4Image, TextureAssets.button5Image, TextureAssets.button6Image, (menuState * 50) + (GameCanvas2.screenHeight >> 1) - 115 - 11, 1, (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(menuItemIds[menuState]) >> 1), GameCanvas2.font.getWidth(menuItemIds[menuState]));
			}
		} catch (Exception ex) {}
		for (int i = 0; i < 5; i++) {
			if (i == menuState) {
				GameCanvas2.font.drawSelectedText(menuItemIds[menuState], (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(menuItemIds[menuState]) >> 1), (GameCanvas2.screenHeight >> 1) - 115 + (i * 50));
			} else {
				GameCanvas2.font.drawText(menuItemIds[i], (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(menuItemIds[i]) >> 1), (GameCanvas2.screenHeight >> 1) - 115 + (i * 50));
			}
		}
		// Re-set every frame so the menu's right button is always mode 33.
		GameCanvas2.rightSoftKey = 33;
	}

	/**
	 * Draws the four rounded score frames, slides them and the text in, and, once targetX has
	 * passed screenWidth, applies the level's result. The frames are 50 px apart from h/2 - 85,
	 * each 3w/4 + 25 wide and starting at panelX - w/32 + 8.
	 */
	private final void drawScorePanel() {
		GameCanvas2.font.drawSelectedText(6, (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(6) >> 1), (3 * GameCanvas2.screenHeight) >> 5);
		GameCanvas2.graphics.setColor(6591981);
		GameCanvas2.graphics.drawRoundRect(panelX - (GameCanvas2.screenWidth >> 5) + 8, (GameCanvas2.screenHeight >> 1) - 85, GameCanvas2.screenWidth - (GameCanvas2.screenWidth >> 2) + 25, 30, 30, 30);
		GameCanvas2.graphics.drawRoundRect(panelX - (GameCanvas2.screenWidth >> 5) + 8, (GameCanvas2.screenHeight >> 1) - 35, GameCanvas2.screenWidth - (GameCanvas2.screenWidth >> 2) + 25, 30, 30, 30);
		GameCanvas2.graphics.drawRoundRect(panelX - (GameCanvas2.screenWidth >> 5) + 8, (GameCanvas2.screenHeight >> 1) + 15, GameCanvas2.screenWidth - (GameCanvas2.screenWidth >> 2) + 25, 30, 30, 30);
		GameCanvas2.graphics.drawRoundRect(panelX - (GameCanvas2.screenWidth >> 5) + 8, (GameCanvas2.screenHeight >> 1) + 65, GameCanvas2.screenWidth - (GameCanvas2.screenWidth >> 2) + 25, 30, 30, 30);
		// Until targetX reaches w/8, only the frames move, 20 px per frame. After that the labels
		// and numbers draw at textX, which moves 30 px per frame until it reaches panelX.
		if (targetX > GameCanvas2.screenWidth >> 3 && menuState != 15) {
			if (menuState != 15) {
				panelX -= 20;
			}
		} else {
			GameCanvas2.font.drawText(45, textX + 20, ((GameCanvas2.screenHeight >> 1) - 87) + 1);
			GameCanvas2.font.drawNumber(LanderGame.scoreValue, textX + (GameCanvas2.screenWidth >> 1) + (GameCanvas2.screenWidth >> 2) + 6, ((GameCanvas2.screenHeight >> 1) - 87) + 1);
			GameCanvas2.font.drawText(46, textX + 20, ((GameCanvas2.screenHeight >> 1) - 37) + 1);
			GameCanvas2.font.drawNumber(HangarScreen.bonus, textX + (GameCanvas2.screenWidth >> 1) + (GameCanvas2.screenWidth >> 2) + 6, ((GameCanvas2.screenHeight >> 1) - 37) + 1);
			GameCanvas2.font.drawText(47, textX + 20, (GameCanvas2.screenHeight >> 1) + 12 + 1);
			GameCanvas2.font.drawNumber(Actor.baseScore, textX + (GameCanvas2.screenWidth >> 1) + (GameCanvas2.screenWidth >> 2) + 6, (GameCanvas2.screenHeight >> 1) + 12 + 1);
			GameCanvas2.font.drawText(48, textX + 20, (GameCanvas2.screenHeight >> 1) + 62 + 1);
			// The total row shows the base score plus 100 per bonus point. For example, a base of
			// 4000 with a bonus of 3 shows 4300.
			GameCanvas2.font.drawNumber(Actor.baseScore + (100 * HangarScreen.bonus), textX + (GameCanvas2.screenWidth >> 1) + (GameCanvas2.screenWidth >> 2) + 6, (GameCanvas2.screenHeight >> 1) + 62 + 1);
			GameCanvas2.animating = true;
			if (textX > panelX && menuState != 15) {
				GameCanvas2.animating = true;
				textX -= 30;
			}
		}
		// The animation flag turns off once the text is within 3 px of w/8.
		if (textX <= (GameCanvas2.screenWidth >> 3) + 3) {
			GameCanvas2.animating = false;
		}
		// Completion only happens when targetX exceeds screenWidth, which only phase 13's
		// per-frame increment causes.
		if (targetX <= GameCanvas2.screenWidth) return;
		// Below level 5 the level result is applied and control passes to main state 1 with this
		// screen reset.
		if (LanderGame.level < 5) {
			HangarScreen.phase = -1;
			HangarScreen.totalScore += HangarScreen.bonus;
			LevelSelectScreen.launching = false;
			// If the player was on the highest unlocked level, all three level counters advance
			// together, for example 3, 3 becomes 4. Otherwise the current level jumps to the
			// highest unlocked one, for example current 1 and unlocked 3 become current 3 and max
			// 3.
			if (LevelSelectScreen.unlockedLevels - LevelSelectScreen.currentLevel == 0) {
				LevelSelectScreen.currentLevel++;
				LanderGame.maxLevel = LevelSelectScreen.currentLevel;
				LevelSelectScreen.unlockedLevels = LevelSelectScreen.currentLevel;
			} else {
				LanderGame.maxLevel = LevelSelectScreen.unlockedLevels;
				LevelSelectScreen.currentLevel = LevelSelectScreen.unlockedLevels;
			}
			finalScore = Actor.baseScore + (100 * HangarScreen.bonus);
			TextureAssets.savedGame.save();
			LevelSelectScreen.loadProgress = 5;
			reset();
			LanderGame.rocket.model.animate(0);
			LanderGame.rocket.animTime = 0;
			targetX = panelX = textX = GameCanvas2.screenWidth;
			TextureAssets.musicPlayer.play();
			MainCanvas.state = 1;
			MainCanvas.screens[1].reset();
			return;
		}
		this.lastLevelScore = Actor.baseScore;
		// The four stored stage scores must be summed before they are zeroed below. lastLevelScore
		// holds Actor.baseScore of the level just finished. For example, stages of 8000, 9000,
		// 7000 and 6000 plus 4000 give 34000.
		HangarScreen.roundScore = TextureAssets.savedGame.stageScores[0] + TextureAssets.savedGame.stageScores[1] + TextureAssets.savedGame.stageScores[2] + TextureAssets.savedGame.stageScores[3] + this.lastLevelScore;
		HangarScreen.totalScore += HangarScreen.bonus;
		TextureAssets.savedGame.stageScores[0] = 0;
		TextureAssets.savedGame.stageScores[1] = 0;
		TextureAssets.savedGame.stageScores[2] = 0;
		TextureAssets.savedGame.stageScores[3] = 0;
		HangarScreen.bonus = 0;
		TextureAssets.savedGame.save();
		// Bands are strict. For example, 34000 exceeds 30000 but not 35000 and picks 60, while
		// exactly 20000 falls to 63.
		if (HangarScreen.roundScore > 35000) {
			shieldLevel = 59;
		} else if (HangarScreen.roundScore > 30000) {
			shieldLevel = 60;
		} else if (HangarScreen.roundScore > 25000) {
			shieldLevel = 61;
		} else if (HangarScreen.roundScore > 20000) {
			shieldLevel = 62;
		} else {
			shieldLevel = 63;
		}
		// A failed load is only printed, which leaves the results images unset.
		try {
			shieldImage = Image.createImage("/Images/7s_Shield" + shieldLevel + ".png");
			portraitImage = Image.createImage("/Images/Alex.png");
			generalImage = Image.createImage("/Images/GeneralImg.png");
		} catch (Exception ex) {
			System.out.println("error" + ex);
		}
		// Hands over to the results panel: phase 9 at once goes to 10, and menuState 9 decides
		// what select and back do there.
		HangarScreen.phase = 9;
		menuState = 9;
		settingsOpen = false;
		GameCanvas2.showHud = false;
		pendingRedraw = false;
		targetX = panelX = textX = GameCanvas2.screenWidth;
	}

	/**
	 * Slides the results frame left 20 px per frame until panelX is at most w/8 + w/16. After that
	 * the total and its labels draw, and textX moves 20 px per frame to the same stop. For
	 * example, with w = 480 the stop is 90, and animation ends once textX is at or below 95.
	 */
	private final void drawResults() {
		GameCanvas2.graphics.setColor(6591981);
		GameCanvas2.font.drawText(77, (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(6) >> 1), GameCanvas2.screenHeight >> 4);
		GameCanvas2.graphics.drawRoundRect(panelX - (GameCanvas2.screenWidth >> 5) - 25, (11 * GameCanvas2.screenHeight) >> 5, (GameCanvas2.screenWidth >> 1) + (GameCanvas2.screenWidth >> 2) + 15, 30, 30, 30);
		GameCanvas2.animating = true;
		if (panelX <= (GameCanvas2.screenWidth >> 3) + (GameCanvas2.screenWidth >> 4)) {
			GameCanvas2.font.drawWrapped(52, (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(6) >> 1), ((GameCanvas2.screenHeight * 16) >> 5) + 6);
			GameCanvas2.font.drawNumber(HangarScreen.roundScore, textX + (GameCanvas2.screenWidth >> 1) + (GameCanvas2.screenWidth >> 2) - 33, ((GameCanvas2.screenHeight * 11) >> 5) + 1);
			GameCanvas2.font.drawText(48, textX - 35, ((GameCanvas2.screenHeight * 11) >> 5) + 1);
			if (textX > (GameCanvas2.screenWidth >> 3) + (GameCanvas2.screenWidth >> 4)) {
				textX -= 20;
			}
		} else {
			panelX -= 20;
		}
		if (textX <= (GameCanvas2.screenWidth >> 3) + (GameCanvas2.screenWidth >> 4) + 5) {
			GameCanvas2.animating = false;
		}
	}

	/**
	 * Sets the panel flags through enablePanel and shows two centred lines.
	 */
	private final void drawPause() {
		GameCanvas2.graphics.setColor(5131854);
		enablePanel();
		GameCanvas2.font.drawText(5, (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(5) >> 1), (GameCanvas2.screenHeight >> 1) - 30);
		GameCanvas2.font.drawText(41, (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(41) >> 1), GameCanvas2.screenHeight >> 1);
	}

	/**
	 * Text 65 is wrapped from x = 20 when it is wider than the screen, and centred otherwise. The
	 * heading text id is 15 plus the current level.
	 */
	private static void drawTitle() {
		if (GameCanvas2.font.getWidth(65) > GameCanvas2.screenWidth) {
			GameCanvas2.font.drawWrapped(65, 20, GameCanvas2.screenHeight >> 1);
		} else {
			GameCanvas2.font.drawText(65, (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(65) >> 1), GameCanvas2.screenHeight >> 1);
		}
		GameCanvas2.font.drawText(15 + LanderGame.level, (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(15 + LanderGame.level) >> 1), (3 * GameCanvas2.screenHeight) >> 5);
	}

	/**
	 * Draws the settings page: a highlighted title, two level bars, arrow triangles and the
	 * highlighted row label. The left button is drawn here too, independently of leftSoftKey.
	 */
	private static void drawSettings() {
		try {
			GameCanvas2.drawButton(TextureAssets.button1Image, TextureAssets.button2Image, TextureAssets.button3Image, ((GameCanvas2.screenHeight >> 2) - 30) - 2, 1, (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(86) >> 1), GameCanvas2.font.getWidth(86));
		} catch (Exception ex) {}
		GameCanvas2.font.drawSelectedText(86, (GameCanvas2.screenWidth >> 1) - (GameCanvas2.font.getWidth(86) >> 1), (GameCanvas2.screenHeight >> 2) - 30);
		GameCanvas2.graphics.setColor(24, 116, 205);
		// Fill widths are value times 2, so the five steps 0, 25, 50, 75 and 100 fill 0 to 200 px
		// of the 200 px outlines drawn below. The bars start at 3w/4 - 120.
		GameCanvas2.graphics.fillRect((3 * (GameCanvas2.screenWidth >> 2)) - 70 - 50, (GameCanvas2.screenHeight >> 1) - 35, Gauge.value * 2, 20);
		GameCanvas2.graphics.fillRect((3 * (GameCanvas2.screenWidth >> 2)) - 70 - 50, (GameCanvas2.screenHeight >> 1) + 15, GameCanvas2.soundVolume * 2, 20);
		GameCanvas2.graphics.setColor(250, 250, 210);
		GameCanvas2.graphics.drawRect((3 * (GameCanvas2.screenWidth >> 2)) - 70 - 50, (GameCanvas2.screenHeight >> 1) - 35, 200, 20);
		GameCanvas2.graphics.drawRect((3 * (GameCanvas2.screenWidth >> 2)) - 70 - 50, (GameCanvas2.screenHeight >> 1) + 15, 200, 20);
		// Two filled triangles 30 px wide, one each side of centre at the bottom edge.
		GameCanvas2.graphics.fillTriangle((GameCanvas2.screenWidth >> 1) - 45, GameCanvas2.screenHeight - 15, ((GameCanvas2.screenWidth >> 1) - 45) + 30, GameCanvas2.screenHeight - 30, ((GameCanvas2.screenWidth >> 1) - 45) + 30, GameCanvas2.screenHeight);
		GameCanvas2.graphics.fillTriangle((GameCanvas2.screenWidth >> 1) + 45, GameCanvas2.screenHeight - 15, ((GameCanvas2.screenWidth >> 1) + 45) - 30, GameCanvas2.screenHeight - 30, ((GameCanvas2.screenWidth >> 1) + 45) - 30, GameCanvas2.screenHeight);
		if (menuState == 5) {
			GameCanvas2.font.drawSelectedText(23, ((GameCanvas2.screenWidth >> 2) - (GameCanvas2.font.getWidth(23) >> 1)) + 10, (GameCanvas2.screenHeight >> 1) - 40);
		} else {
			GameCanvas2.font.drawText(23, ((GameCanvas2.screenWidth >> 2) - (GameCanvas2.font.getWidth(23) >> 1)) + 10, (GameCanvas2.screenHeight >> 1) - 40);
		}
		if (menuState == 6) {
			GameCanvas2.font.drawSelectedText(24, ((GameCanvas2.screenWidth >> 2) - (GameCanvas2.font.getWidth(24) >> 1)) + 10, (GameCanvas2.screenHeight >> 1) + 10);
		} else {
			GameCanvas2.font.drawText(24, ((GameCanvas2.screenWidth >> 2) - (GameCanvas2.font.getWidth(24) >> 1)) + 10, (GameCanvas2.screenHeight >> 1) + 10);
		}
		GameCanvas2.graphics.drawImage(TextureAssets.buttonImage, 0, GameCanvas2.screenHeight - 72, 0);
		if (GameCanvas2.pointerDown && MainCanvas.pointerX >= 0 && MainCanvas.pointerX <= 74 && MainCanvas.pointerY >= GameCanvas2.screenHeight - 72 && MainCanvas.pointerY <= GameCanvas2.screenHeight) {
			GameCanvas2.graphics.drawImage(TextureAssets.buttonAltImage, 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), GameCanvas2.screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
		}
		GameCanvas2.graphics.drawRegion(TextureAssets.noImage, 70, 0, 32, 27, 0, 21, GameCanvas2.screenHeight - 48, 0);
	}

	/**
	 * render checks the pendingRedraw flag this sets, in the same frame, to move phases 1 and 9
	 * forward and to draw the phase 13 panel.
	 */
	private final void enablePanel() {
		GameCanvas2.showHud = true;
		GameCanvas2.animating = false;
		pendingRedraw = true;
	}

	/**
	 * Runs one frame of the intro, selected by animStep, and uses timer to count frames within a
	 * step. Each step sets the next step and its timer when it finishes.
	 */
	private final void runIntroCamera() {
		switch (animStep) {
			case 0:
				// With timer starting at 180, the rocket weaves right for 41 frames (180..140),
				// left for 70 (139..70) and right again for 29 (69..41). Camera element 11 drops
				// by 0.02 each frame, 140 frames in all, and at 40 the step ends.
				if (timer >= 140) {
					timer--;
					LanderGame.rocket.moveBy(0.2F, 0.0F, -0.5F);
					LanderGame.rocket.rotate(1.0F, 0.0F, 0.0F, 1.0F);
					Camera.addParam(11, -0.02F);
					Camera.apply();
				} else if (timer >= 70) {
					timer--;
					LanderGame.rocket.moveBy(-0.2F, 0.0F, -0.5F);
					LanderGame.rocket.rotate(-1.0F, 0.0F, 0.0F, 1.0F);
					Camera.addParam(11, -0.02F);
					Camera.apply();
				} else if (timer > 40) {
					timer--;
					LanderGame.rocket.moveBy(0.2F, 0.0F, -0.5F);
					LanderGame.rocket.rotate(1.0F, 0.0F, 0.0F, 1.0F);
					Camera.addParam(11, -0.02F);
					Camera.apply();
				} else {
					animStep = 1;
					Camera.reset();
					timer = 20;
					cloud2.reset();
					cloud1.reset();
				}
				return;
			// One frame that places both clouds relative to the hero ship, rescales the rocket and
			// rebuilds the camera matrix beside the ship before turning it.
			case 1:
				cloud1.translate(-1.0F, heroShip.getPosition(1) + 2.5F, heroShip.getPosition(2) + 8.0F);
				cloud2.translate(-1.5F, heroShip.getPosition(1) + 3.5F, heroShip.getPosition(2) + 4.0F);
				cloud1.setScale(1.5F, 1.5F, 1.5F);
				cloud2.setScale(1.5F, 1.5F, 1.5F);
				cloud1.rotate(-300.0F, 1.0F, 0.0F, 0.0F);
				cloud2.rotate(-300.0F, 1.0F, 0.0F, 0.0F);
				LanderGame.rocket.setScale(0.07F, 0.07F, 0.07F);
				LanderGame.rocket.translate(0.0F, LanderGame.rocket.getPosition(1), LanderGame.rocket.getPosition(2));
				Camera.setMatrixElement(0, -1.0F);
				Camera.setMatrixElement(2, 0.0F);
				Camera.setMatrixElement(8, -0.0F);
				Camera.setMatrixElement(10, -1.0F);
				Camera.setMatrixElement(3, heroShip.getPosition(0) + 2.5F);
				Camera.setMatrixElement(7, heroShip.getPosition(1) + 1.2F);
				Camera.setMatrixElement(11, heroShip.getPosition(2) - 0.5F);
				Camera.apply();
				Camera.rotate(-15.0F, 0.0F, 1.0F, 0.0F);
				LanderGame.rocket.rotate(-20.0F, 1.0F, 0.0F, 0.0F);
				animStep = 2;
				return;
			// Moves the rocket each frame until its position component 1 is at or below 1.0. There
			// is no timer, so this step's length depends only on that position.
			case 2:
				if (LanderGame.rocket.getPosition(1) > 1.0F) {
					LanderGame.rocket.moveBy(0.0F, 0.0F, -1.0F);
					return;
				}
				animStep = 3;
				return;
			// Uses >= 0, so with timer at 20 this runs 21 frames before step 4 takes 60.
			case 3:
				if (timer >= 0) {
					LanderGame.rocket.rotate(1.0F, 1.0F, 0.0F, 0.0F);
					LanderGame.rocket.moveBy(0.0F, -0.37F, -0.3F);
					Camera.rotate(0.5F, 0.0F, -1.0F, 0.0F);
					timer--;
					return;
				}
				animStep = 4;
				timer = 60;
				return;
			case 4:
				if (timer > 0) {
					LanderGame.rocket.moveBy(0.0F, 0.0F, -0.4F);
					Camera.rotate(0.7F, 0.0F, -1.0F, 0.0F);
					timer--;
					return;
				}
				timer = 50;
				animStep = 5;
				return;
			// Turns and moves the camera for 50 frames, then starts the last step with 350 frames.
			case 5:
				if (timer <= 0) {
					animStep = 6;
					timer = 350;
					return;
				}
				Camera.rotate(1.0F, 0.0F, 1.0F, 0.0F);
				Camera.move(0.05F, 0.0F, 0.0F);
				timer--;
				return;
			// Shows phase 11 while timer is above 125 (225 frames) and phase 12 for the last 125,
			// then ends the intro exactly as the back key on state 11 does.
			case 6:
				if (timer > 0) {
					HangarScreen.phase = 11;
					Camera.move(0.0F, 0.005F, 0.02F);
					if (timer > 125) {
						HangarScreen.phase = 11;
					} else {
						HangarScreen.phase = 12;
					}
					timer--;
					return;
				}
				HangarScreen.phase = 16;
				timer = 180;
				animStep = 0;
				cinematic = false;
				return;
			default:
				return;
		}
	}

	/**
	 * Binds the 3D target, clears it with the background, and draws the intro models. The target
	 * is always released in finally, even when drawing throws; exceptions are only printed.
	 */
	public final void render3D() {
		try {
			GameCanvas2.graphics3D.bindTarget(GameCanvas2.graphics);
			GameCanvas2.graphics3D.clear(GameCanvas2.background);
			if (cinematic) {
				LanderGame.rocket.animTime += GameCanvas2.frameTime;
				// The rocket's animation time wraps to 0 past 999 while the intro plays.
				if (LanderGame.rocket.animTime > 999) {
					LanderGame.rocket.animTime = 0;
				}
				heroShip.renderAnimated();
				island.renderAnimated();
				cloud1.renderAnimated();
				cloud2.renderAnimated();
				LanderGame.rocket.renderAnimated();
			}
			// From intro step 2 on, the rocket is drawn a second time here, and its animation time
			// is lifted to 400 whenever it is below 100.
			if (animStep >= 2) {
				LanderGame.rocket.animTime += GameCanvas2.frameTime;
				LanderGame.rocket.renderAnimated();
				if (LanderGame.rocket.animTime < 100) {
					LanderGame.rocket.animTime = 400;
				}
			} else if (menuState == 10) {
				LanderGame.rocket.renderAnimated();
			}
		} catch (Exception ex) {
			System.out.println("render");
		} finally {
			GameCanvas2.graphics3D.releaseTarget();
		}
	}

	public final void onKeyReleased(int i) {}

	/**
	 * Drops the intro models and results images. The intro must be rebuilt in phase 6 and the
	 * images reloaded by drawScorePanel before they are used again.
	 */
	public final void releaseResources() {
		heroShip = null;
		cloud1 = null;
		cloud2 = null;
		island = null;
		shieldImage = null;
		portraitImage = null;
		generalImage = null;
	}
}
