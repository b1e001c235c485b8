import javax.microedition.lcdui.Image;

// ============================================================================
// Name Entry Screen
// ============================================================================
// An on-screen keyboard of 28 keys (buttonPositions holds the top-left corner
// of each key as x/y pairs) is used to enter up to 10 characters.
// The button at (136..263, 132..169) deletes the last character, the one at
// (362..489, 132..169) stores the name with HangarScreen.roundScore in slot 3
// of the Levels tables and switches to the hangar screen.
//
// While showingScore is set (after the canvas was hidden) a message is shown
// instead, and key 53 or a touch returns to the previous state.
public final class NameEntryScreen extends GameCanvas2 {
	/** State to return to when the overlay is dismissed */
	public static byte returnState = 0;
	/** True while the overlay shown after hideNotify is up */
	public static boolean showingScore = false;
	/** True once the overlay has been drawn; hideNotify then keeps returnState */
	public static boolean scoreDrawn = false;

	/** Entered player name bytes (max 10 characters) */
	private byte[] enteredName = new byte[10];
	private Image nameBgImage = null;
	private Image clearBgImage = null;
	private Image spaceImage = null;
	private Image characterImage = null;

	/** Pending action: -1=none, 0=char entry, 1=backspace, 2=save */
	private int pendingAction = -1;
	/**
	 * Holds the even index into buttonPositions (0..54), so the key's character is
	 * charCodes[selectedSlot / 2].
	 */
	private int selectedSlot = 0;

	/** Top-left corners of the keyboard keys (x, y pairs) */
	private final int[] buttonPositions = { 30, 235, 86, 235, 142, 235, 199,
			235, 256, 235, 312, 235, 368, 235, 424, 235, 480, 235, 535, 235,
			60, 274, 116, 274, 172, 274, 229, 274, 286, 274, 342, 274, 398,
			274, 454, 274, 510, 274, 87, 313, 143, 314, 199, 314, 256, 314,
			313, 314, 369, 314, 425, 314, 488, 314, 537, 314 };

	/** Character for each entry slot (28 characters) */
	private final byte[] charCodes;
	{
		// 28 entries, one per key, in the same order as the pairs in buttonPositions.
		charCodes = new byte[] {
				(byte) '1', (byte) '7', (byte) '%', (byte) '2', (byte) '4',
				(byte) '9', (byte) '5', (byte) ')', (byte) '/', (byte) '0',
				(byte) '!', (byte) '3', (byte) '$', (byte) '&', (byte) 39,
				(byte) '(', (byte) '*', (byte) '+', (byte) ',', (byte) ':',
				(byte) '8', (byte) '#', (byte) '6', (byte) '"', (byte) '.',
				(byte) '-', 0, 0 };
	}
	/** Cursor character */
	private byte cursorChar = 62;
	/** Current name length being entered */
	private byte nameLength = 0;
	/** Elapsed time for cursor blink animation */
	private long elapsedTime = 0L;

	public NameEntryScreen(){
		this.scoreDrawn = false;
		this.lastTime = System.currentTimeMillis();
		try {
			this.nameBgImage = Image.createImage("/Images/nameBg.png");
			this.clearBgImage = Image.createImage("/Images/clearBg.png");
			this.characterImage = Image.createImage("/Images/character.png");
			this.spaceImage = Image.createImage("/Images/space.png");
		} catch (Exception ex) {
			System.out.println("TOtal Score Image error");
		}
	}

	@Override
	public void update() {
		this.tick();
		this.elapsedTime += frameTime;
		// This gives a 1200 ms cycle; render hides the cursor from 400 to 700 ms of each cycle.
		if (this.elapsedTime > 1200L) {
			this.elapsedTime = 0L;
		}

		// Touch handling
		handleTouch();

		// Any touch on the screen acts as key 53
		if (pointerHeld && MainCanvas.pressX >= 0
				&& MainCanvas.pressX <= screenWidth && MainCanvas.pressY >= 0
				&& MainCanvas.pressY <= screenHeight) {
			// Outside the overlay handleKey ignores this. Clearing pointerHeld makes one touch
			// dismiss the overlay only once.
			this.handleKey(53);
			pointerHeld = false;
		}
	}

	/**
	 * Touch-based character entry.
	 * First checks the keyboard area (y >= 219), then the delete and save buttons.
	 */
	private void handleTouch() {
		// The keyboard is tested first and returns, so the delete and save boxes above y 219 are
		// reached only by touches outside it.
		if (showingScore) {
			// On the overlay a touch only dismisses it, as key 53 in update; it is cleared below.
		} else if ( MainCanvas.pointerX >= 0 && MainCanvas.pointerX <= screenWidth
				&& MainCanvas.pointerY >= 219 && MainCanvas.pointerY <= screenHeight) {
			// Check keys (28 entries, x/y pairs)
			for (int i = 0; i < buttonPositions.length; i += 2) {
				// Each hit box spans x to x+50 and y+12 to y+48 from the stored corner.
				if (MainCanvas.pointerX >= buttonPositions[i]
						&& MainCanvas.pointerX <= buttonPositions[i] + 50
						&& MainCanvas.pointerY >= buttonPositions[i + 1] + 12
						&& MainCanvas.pointerY <= buttonPositions[i + 1] + 36 + 12) {
					selectedSlot = i;
					pendingAction = 0; // Character entry
					// Caps the name at 10 bytes; further keys still highlight but add nothing.
					if (nameLength <= 9) {
						enteredName[nameLength] = charCodes[i / 2];
						nameLength++;
					}
					cursorChar = 62;
					MainCanvas.pointerX = -1;
					MainCanvas.pointerY = -1;
					elapsedTime = 0L;
					return;
				}
			}
			// A touch in the keyboard area that hits no key keeps pointerX/pointerY, so it is
			// tested again next frame.
			return;
		} else if (MainCanvas.pointerX >= 136 && MainCanvas.pointerX <= 263
				&& MainCanvas.pointerY >= 132 && MainCanvas.pointerY <= 169
				&& nameLength > 0) {
			// Delete button
			pendingAction = 1;
			cursorChar = 62;
			// The nameLength > 0 guard keeps this from going below zero.
			nameLength--;
		} else if (MainCanvas.pointerX >= 362 && MainCanvas.pointerX <= 489
				&& MainCanvas.pointerY >= 132 && MainCanvas.pointerY <= 169
				&& nameLength > 0) {
			// Save button
			pendingAction = 2;
		}

		// Cleared so one touch triggers one action.
		MainCanvas.pointerX = -1;
		MainCanvas.pointerY = -1;
	}

	@Override
	public void render() {
		if (showingScore) {
			// Tells hideNotify that the overlay is already up.
			this.scoreDrawn = true;
			graphics.setColor(5131854);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			this.font.drawText(14, (screenWidth >> 1) - (this.font.getWidth(14) >> 1), 3 * screenHeight >> 5);

			if (this.font.getWidth(71) > screenWidth) {
				this.font.drawWrapped(71, 10, screenHeight >> 1);
			} else {
				this.font.drawText(71, (screenWidth >> 1) - (this.font.getWidth(71) >> 1), screenHeight >> 1);
			}
			return;
		}

		// The first frame after construction only sets viewReady; the name, cursor and pending
		// action are drawn from the next frame on.
		if (this.viewReady) {
			graphics.drawImage(this.nameBgImage, 0, 0, 0);
			this.font.drawChars(this.enteredName, 236, 75, this.nameLength);

			// Cursor blink
			if (this.elapsedTime >= 400L && this.elapsedTime <= 700L) {
			} else {
				this.font.drawGlyph(this.cursorChar, 236 + this.font.byteWidth(this.enteredName, this.nameLength), 75);
			}

			// Handle pending actions
			switch (pendingAction) {
			case 0:
				// Character entry - show character image
				if (selectedSlot >= 52) {
					graphics.drawImage(this.spaceImage, 474, 303, 0);
				} else {
					graphics.drawImage(this.characterImage,
							buttonPositions[selectedSlot] - 10,
							buttonPositions[selectedSlot + 1] - 10, 0);
				}
				break;
			case 1:
				// Delete
				graphics.drawImage(this.clearBgImage, 118, 120, 0);
				break;
			case 2: {
				// Save score
				graphics.drawImage(this.clearBgImage, 344, 120, 0);
				// Exactly nameLength bytes are stored, without the unused tail of enteredName.
				byte[] name = new byte[nameLength];
				System.arraycopy(enteredName, 0, name, 0, nameLength);
				Levels.scores[3] = HangarScreen.roundScore;
				Levels.playerNames[3] = name;
				TextureAssets.savedGame.rankScores();
				HangarScreen.phase = 6;
				// State 3 makes the next frame run the hangar screen.
				MainCanvas.state = 3;
				nameLength = 0;
				cursorChar = 62;
				break;
			}
			}
			// Each action is drawn for one frame only.
			pendingAction = -1;
		}

		graphics.setColor(5131854);
		this.sceneDirty = true;
		this.inputBlocked = false;
		this.viewReady = true;
		this.font.drawText(67, (screenWidth >> 1) - (this.font.getWidth(67) >> 1), (screenHeight >> 5) - 10);
	}

	@Override
	public void handleKey(int keyCode) {
		if (showingScore) {
			if (keyCode == 53) {
				if (!LevelSelectScreen.launching && returnState != 3 && Gauge.value > 0) {
					TextureAssets.musicPlayer.play();
				}
				// Steering is cleared so play resumes with no control held.
				LanderGame.steerLeft = false;
				LanderGame.steerRight = false;
				LanderGame.thrusting = false;
				MainCanvas.state = returnState;
				showingScore = false;
				this.scoreDrawn = false;
				// Both timers restart from the current time.
				this.resetTime = this.lastTime = System.currentTimeMillis();
			}
		}
		// Name entry handled via touch
	}

	@Override
	public void onKeyReleased(int keyCode) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void release() {
	}
}
