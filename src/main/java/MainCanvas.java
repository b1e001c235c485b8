import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Graphics3D;

// ============================================================================
// Main Application Canvas
// ============================================================================
public final class MainCanvas extends GameCanvas {
	public static GreatElude midlet = null;
	public static GameCanvas2[] screens = null;
	public static byte state = 0;

	// Touch pointer state
	public static int pointerX = -1;
	public static int pointerY = -1;
	public static int pressX = -1;
	public static int pressY = -1;
	public static int actionFlags = 0;
	public static int inputFlags = 0;
	public static int dragX = -1;
	public static int dragY = -1;
	/** 1 = turn the current drag into a single key press */
	private int moveMode = 0;
	public static float dragAngle = 0.0F;
	/** Counts size change events; the second one is ignored */
	static int sizeChangeCount;

	/**
	 * Passing false keeps key events flowing to keyPressed; the pointer handlers below also feed
	 * simulated key codes into it.
	 */
	public MainCanvas(GreatElude midlet) {
		super(false);
		setFullScreenMode(true);
		MainCanvas.midlet = midlet;
		GameCanvas2.graphics = getGraphics();
		GameCanvas2.graphics3D = Graphics3D.getInstance();
		GameCanvas2.screenWidth = getWidth();
		GameCanvas2.screenHeight = getHeight();

		// Only slots 0 and 4 are created here
		screens = new GameCanvas2[5];
		screens[0] = new MenuScreen2();
		screens[4] = new NameEntryScreen();
	}

	/** Replaces the intro screen with the main menu and creates the hangar screen */
	public static final void resetScreens() {
		// The MenuScreen2 being replaced has already released its images and set its own state to
		// 100 before this runs.
		screens[0] = new MenuScreen();
		screens[3] = new HangarScreen();
		TextureAssets.musicPlayer.close();
		TextureAssets.musicPlayer.play();
		System.gc();
	}

	/**
	 * Records the touch position and sets the action and input flags
	 * for the touched buttons.
	 */
	public final void pointerPressed(int x, int y) {
		try {
			pointerX = x;
			pointerY = y;
			pressX = x;
			pressY = y;
			GameCanvas2.pointerHeld = true;
			GameCanvas2.pointerDown = true;
			GameCanvas2.pointerDragged = false;

			// During play - a touch anywhere above the bottom strip
			if (state == 2 && pointerX >= 0 && pointerX < GameCanvas2.screenWidth
					&& pointerY > 0 && pointerY < GameCanvas2.screenHeight - 23) {
				pressX = x;
				pressY = y;
				actionFlags |= 4;
				inputFlags |= 1;
			}

			// Flare button (right edge, above centre)
			if (state == 2) {
				// Ammo must exceed 1. At height 360 the flare zone covers y 92..184 and the
				// missile zone y 185..277, both in the rightmost 80 pixels.
				if (LanderGame.flareAmmo > 1
						&& pointerX >= GameCanvas2.screenWidth - 80
						&& pointerX <= GameCanvas2.screenWidth
						&& pointerY >= (GameCanvas2.screenHeight >> 1) - 93 + 5
						&& pointerY < (GameCanvas2.screenHeight >> 1) + 5) {
					actionFlags |= 1;
				}
				// Missile button (right edge, below centre)
				if (LanderGame.missileAmmo > 1
						&& pointerX >= GameCanvas2.screenWidth - 80
						&& pointerX <= GameCanvas2.screenWidth
						&& pointerY >= (GameCanvas2.screenHeight >> 1) + 5
						&& pointerY < (GameCanvas2.screenHeight >> 1) + 93 + 5) {
					actionFlags |= 2;
				}
				// Split button (left edge)
				if (pointerX >= 0
						&& pointerX <= 80
						&& pointerY >= (GameCanvas2.screenHeight >> 1) - 15
						&& pointerY <= (GameCanvas2.screenHeight >> 1) + 73 + 15) {
					actionFlags |= 8;
				}
			}

			// Right-edge button beside the menu scroll position
			if (MenuScreen.screenState == 2
					&& !MenuScreen.menuActive
					&& pointerY <= MenuScreen.scrollY + 80.0F
					&& pointerY >= MenuScreen.scrollY - 40.0F
					&& pointerX >= GameCanvas2.screenWidth - 90
					&& pointerX <= GameCanvas2.screenWidth) {
				inputFlags |= 2;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("exception arised\t" + pointerX + "\t"
					+ pointerY);
		}
	}

	/**
	 * Touch release:
	 * - Left zone (x 0-74, y h-72 to h): simulate key -6 (left soft key)
	 * - Right zone (x w-74 to w, y h-72 to h): simulate key -7 (right soft key)
	 * - Then the drag state is cleared
	 */
	public final void pointerReleased(int x, int y) {
		// This tests the stored press position, not the release arguments; pointerDragged never
		// moves pointerX/pointerY. The 74x72 corners match the soft-key buttons drawn by the menu
		// screens.
		if (pointerX >= 0 && pointerX <= 74
				&& pointerY >= GameCanvas2.screenHeight - 72
				&& pointerY <= GameCanvas2.screenHeight) {
			// Left strip zone -> key -6
			keyPressed(-6);
			// Cleared so screen updates do not also treat this touch as a tap on their own hit
			// areas.
			pointerX = -1;
			pointerY = -1;
			GameCanvas2.pointerHeld = false;
		} else if (pointerX >= GameCanvas2.screenWidth - 74
				&& pointerX <= GameCanvas2.screenWidth
				&& pointerY >= GameCanvas2.screenHeight - 72
				&& pointerY <= GameCanvas2.screenHeight) {
			// Right strip zone -> key -7
			keyPressed(-7);
			pointerX = -1;
			pointerY = -1;
			GameCanvas2.pointerHeld = false;
		}

		GameCanvas2.pointerDown = false;

		// Clear input flag bit 0 during gameplay
		if (state == 2) {
			// A press in the play area sets bit 0; release clears it, whatever was pressed.
			inputFlags &= ~1;
		} else if (state == 0) {
			inputFlags = 0;
		}

		// Reset drag state
		LanderGame.steerLeft = false;
		LanderGame.steerRight = false;
		LanderGame.thrusting = false;
		pressX = -1;
		pressY = -1;
		dragX = -1;
		dragY = -1;
		dragAngle = 0.0F;
	}

	/**
	 * Drag handler: the angle from the press point to the current point is
	 * turned into simulated key presses. During play (state 2) keys are sent
	 * on every drag event; on the other screens one key is sent per touch.
	 */
	public final void pointerDragged(int x, int y) {
		dragX = x;
		dragY = y;
		GameCanvas2.pointerDragged = true;

		// Calculate angle from press point to current drag point
		dragAngle = (float) MathUtil.atan2(pressX - dragX, pressY - dragY);
		// The atan2 result is taken as radians and scaled to degrees.
		dragAngle = (float) (dragAngle * 180.0F / Math.PI);

		if (state == 2 && pointerX > 80 && pointerX < GameCanvas2.screenWidth - 80
				&& pointerY > 0 && pointerY < GameCanvas2.screenHeight) {
			// Clamped after the angle is computed, so steering uses the raw point; dragX stays in
			// 81..width-91 (549 at width 640).
			if (dragX <= 80) dragX = 81;
			if (dragX >= GameCanvas2.screenWidth - 80) dragX = GameCanvas2.screenWidth - 80 - 11;

			// Map drag angle to keys
			if (dragAngle > 60.0F && dragAngle < 140.0F) {
				// Steering is cleared before each simulated key so nothing from the previous
				// direction stays set.
				LanderGame.steerLeft = false;
				LanderGame.steerRight = false;
				LanderGame.thrusting = false;
				keyPressed(-3);
			} else if (dragAngle > 10.0F && dragAngle < 60.0F) {
				LanderGame.steerLeft = false;
				LanderGame.steerRight = false;
				LanderGame.thrusting = false;
				keyPressed(-3);
				keyPressed(-1);
			} else if (dragAngle < -10.0F && dragAngle > -60.0F) {
				LanderGame.steerLeft = false;
				LanderGame.steerRight = false;
				LanderGame.thrusting = false;
				keyPressed(-4);
				keyPressed(-1);
			} else if (dragAngle < -60.0F && dragAngle > -140.0F) {
				LanderGame.steerLeft = false;
				LanderGame.steerRight = false;
				LanderGame.thrusting = false;
				keyPressed(-4);
			} else if ((dragAngle > 140.0F && dragAngle <= 180.0F)
					|| (dragAngle < -140.0F && dragAngle >= -180.0F)) {
				LanderGame.steerLeft = false;
				LanderGame.steerRight = false;
				LanderGame.thrusting = false;
				keyPressed(-2);
			} else {
				LanderGame.steerLeft = false;
				LanderGame.steerRight = false;
				LanderGame.thrusting = false;
				keyPressed(-1);
			}
		} else if (state == 0 && MenuScreen.menuActive
				&& (pressX > (GameCanvas2.screenWidth >> 1) + 80 + 20
				|| pressX < (GameCanvas2.screenWidth >> 1) - 80 - 20)) {
			moveMode = 1;
		} else if (state == 0 && !MenuScreen.menuActive
				&& MenuScreen.screenState == 1) {
			moveMode = 1;
		} else if (state == 1) {
			moveMode = 1;
		} else if ((state == 3 && HangarScreen.menuState == 5)
				|| HangarScreen.menuState == 6) {
			moveMode = 1;
		} else if (state == 3 && HangarScreen.menuState != 5
				&& HangarScreen.menuState != 6
				&& (pressX > (GameCanvas2.screenWidth >> 1) + 80 + 20
				|| pressX < (GameCanvas2.screenWidth >> 1) - 80 - 20)) {
			moveMode = 1;
		} else {
			moveMode = 0;
		}

		// In menu mode: convert drag to single key
		if (moveMode == 1 && GameCanvas2.pointerHeld) {
			if (dragAngle > 40.0F && dragAngle < 140.0F) {
				keyPressed(-3);
			} else if (dragAngle < -40.0F && dragAngle > -140.0F) {
				keyPressed(-4);
			} else if ((dragAngle > 140.0F && dragAngle <= 180.0F)
					|| (dragAngle < -140.0F && dragAngle >= -180.0F)) {
				keyPressed(-2);
			} else {
				keyPressed(-1);
			}
			GameCanvas2.pointerHeld = false;
		}
	}

	// Input forwarding
	public final void keyPressed(int keyCode) {
		// Keys simulated from the pointer handlers are blocked here too. keyReleased has no such
		// check.
		if (!GameCanvas2.inputBlocked)
			screens[state].handleKey(keyCode);
	}

	public final void keyReleased(int keyCode) {
		screens[state].onKeyReleased(keyCode);
	}

	/**
	 * Held keys do not repeat.
	 */
	public final void keyRepeated(int keyCode) {}

	/** Handle screen resize - updates cached dimensions */
	public final void sizeChangedMainApp(int newWidth, int newHeight) {
		GameCanvas2.screenWidth = newWidth;
		GameCanvas2.screenHeight = newHeight;
		// Fetched again because the buffer size changed with the canvas.
		GameCanvas2.graphics = getGraphics();
	}

	/** Runs one frame of the current screen */
	public final void renderFrame() {
		// actionFlags is cleared after render, so a touch button bit is seen by one frame only.
		screens[state].update();
		screens[state].render3D();
		screens[state].render();
		actionFlags = 0;
		// Copies the off-screen buffer to the display.
		flushGraphics();
	}

	/** Remembers the current state and switches to the name entry screen's overlay */
	@Override
	public final void hideNotify() {
		// If the canvas is hidden again while the overlay is already drawn, state is 4, and
		// recording it would lose the real state to return to.
		if (!NameEntryScreen.scoreDrawn)
			NameEntryScreen.returnState = state;
		else
			NameEntryScreen.scoreDrawn = false;
		NameEntryScreen.showingScore = true;
		state = 4; // Name entry
		Gauge.stop();
	}

	/** Release screen resources */
	public static void releaseScreens() {
		// Slots may still be null, because the constructor fills only 0 and 4.
		if (screens[0] != null) screens[0].release();
		if (screens[1] != null) screens[1].release();
		if (screens[2] != null) screens[2].release();
		if (screens[3] != null) screens[3].release();
		if (screens[4] != null) screens[4].release();
		GameCanvas2.graphics = null;
		GameCanvas2.graphics3D = null;
		GameCanvas2.canvasBuffer = null;
	}

	@Override
	public final void sizeChanged(int w, int h) {
		sizeChangeCount++;
		// The second call is skipped; the first and every later one are applied.
		if (sizeChangeCount == 2) return;
		sizeChangedMainApp(w, h);
	}
}
