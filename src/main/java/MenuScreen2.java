/*
 * Runs the start-up sequence shown in screen slot 0. It offers a six-row list whose choice sets
 * Levels.language and the font, then a sound prompt, two timed splash images and a poster that
 * waits for a tap, all selected by the static state field. update and handleKey change state on
 * touch or keys. render draws the current state and also advances the timed splash states once
 * elapsedTime, built up from frameTime, passes their limits. Confirming the poster drops the
 * images and calls MainCanvas.resetScreens, which puts the main menu in slot 0 in place of this
 * screen.
 */
import javax.microedition.lcdui.Image;

public final class MenuScreen2 extends GameCanvas2 {
	private Image seasImage;
	private Image posterImage;
	private Image titleImage;
	private Image soundImage;
	private long elapsedTime;
	/**
	 * Starts at 8, the six-row list; the constructor moves it to 0 when Levels.language already
	 * holds a choice other than -1. Being static, the value is shared by every instance.
	 */
	public static int state = 8;
	private int startY;
	private int endY;
	private int startX;
	private int endX;
	private float slope;
	/**
	 * Row highlighted in state 8, kept within 0..5 by the wrap-around in handleKey.
	 */
	public int selectedIndex;
	/**
	 * Six rows of glyph codes drawn with FontRenderer; the loops over six rows and the wrap at 5
	 * rely on this count.
	 */
	public short[][] menuLabels;

	{
		this.seasImage=null;
		this.posterImage = null;
		this.titleImage = null;
		this.soundImage = null;
		this.elapsedTime = 0L;
		this.startY=0;
		this.endY=0;
		this.startX=0;
		this.endX=0;
		this.selectedIndex=0;
	}

	public MenuScreen2() {
		

		this.menuLabels = new short[][] { { 37, 77, 70, 75, 72, 82, 71 }, { 46, 68, 67, 68, 81, 75, 64, 77, 67, 82 }, { 38, 81, 64, 77, 124, 64, 72, 82 }, { 36, 68, 84, 83, 82, 66, 71 }, { 41, 83, 64, 75, 72, 64, 77, 78, 0 }, { 37, 82, 79, 64, 133, 78, 75 } };
		font = new FontRenderer();
		// A stored choice skips the list and goes straight to the sound prompt with the matching
		// font.
		if (Levels.language != -1) {
			state = 0;
			font.loadFont(Levels.language);
		}

		try {
			this.soundImage = Image.createImage("/Images/Sound.png");
			this.titleImage = Image.createImage("/Images/7s_Mobi3D.png");
			this.seasImage = Image.createImage("/Images/7s_Seas.png");
			this.posterImage = Image.createImage("/Images/7s_Poster.png");
		} catch (Exception ex) {
			System.out.println("Error: " + ex);
		}

		lastTime = System.currentTimeMillis();
		this.startY = 0;
		this.endY = screenHeight - 105;
		this.startX = -screenWidth;
		this.endX = screenHeight - 105;
		if (this.startX != 0) {
			this.slope = (float) this.endX / this.startX;
			this.startX = screenWidth > this.startY ? 1 : -1;
		}

	}

	public final void onHide() {
	}

	public final void update() {
		this.tick();
		this.elapsedTime += frameTime;
		if (state == 8) {
			// Row i is hit when the pointer lies within its centred label width and between y
			// (h/2)-140+45i and (h/2)-95+45i; with a screen 360 pixels high, row 0 spans 40..85
			// and row 1 spans 85..130.
			for(int i = 0; i < 6; ++i) {
				if (pointerHeld && MainCanvas.pointerX >= (screenWidth >> 1) - (FontRenderer.shortWidth(this.menuLabels[i], this.menuLabels[i].length) >> 1) && MainCanvas.pointerX <= (screenWidth >> 1) + (FontRenderer.shortWidth(this.menuLabels[i], this.menuLabels[i].length) >> 1) && MainCanvas.pointerY >= (screenHeight >> 1) - 135 - 5 + i * 45 && MainCanvas.pointerY <= (screenHeight >> 1) - 135 + i * 45 + 40) {
					this.selectedIndex = i;
					// MainCanvas.pointerReleased clears pointerDown, so the row fires when the
					// touch ends rather than on press; clearing pointerHeld keeps it from firing
					// again on later frames.
					if(!GameCanvas2.pointerDown){
						this.handleKey(-5);
						pointerHeld=false;
					}
				}
			}
		}
		// On the poster any touch inside the screen, once released, confirms just like key -5.
		if (state==4&&pointerHeld && MainCanvas.pointerX >= 0 && MainCanvas.pointerX <= GameCanvas2.screenWidth && MainCanvas.pointerY >= 0 && MainCanvas.pointerY <= GameCanvas2.screenHeight) {
			if(!GameCanvas2.pointerDown){
				this.handleKey(-5);
				pointerHeld=false;
			}
		}

	}

	public final void reset() {
	}


	public final void render() {
		// Cases 1 and 3 also change state here, so the splash timing advances only as frames are
		// rendered; a state with no case, such as 100, draws nothing.
		switch (state) {
			case 0:
				graphics.drawImage(TextureAssets.backgroundImage, 0, 0, 20);
				// Text 82 sits on a highlighted button at mid-height below the sound image; the
				// corner buttons match the 74 by 72 zones that MainCanvas.pointerReleased turns
				// into keys -7 and -6.
				drawButton(TextureAssets.button1Image, TextureAssets.button2Image, TextureAssets.button3Image,(screenHeight >> 1)-2, 1,(screenWidth >> 1) - (font.getWidth(82) >> 1),font.getWidth(82));
				font.drawSelectedText(82, (screenWidth >> 1) - (font.getWidth(82) >> 1), (screenHeight >> 1) - 2);
				graphics.drawImage(TextureAssets.buttonImage, screenWidth - 74, screenHeight - 72, 0);
				// The alternate image marks a corner button as pressed while the touch is still
				// held over it.
				if (pointerHeld && MainCanvas.pointerX >= screenWidth - 74 && MainCanvas.pointerX <= screenWidth && MainCanvas.pointerY >= screenHeight - 72 && MainCanvas.pointerY <= screenHeight) {
					graphics.drawImage(TextureAssets.buttonAltImage, screenWidth - 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
				}
				this.graphics.drawRegion(TextureAssets.noImage, 0, 0, 32, 27, 0, screenWidth - 52, screenHeight - 48, 0);

				this.graphics.drawImage(TextureAssets.buttonImage, 0, screenHeight - 72, 0);
				if (pointerHeld && MainCanvas.pointerX >= 0 && MainCanvas.pointerX <= 74 && MainCanvas.pointerY >= screenHeight - 72 && MainCanvas.pointerY <= screenHeight) {
					graphics.drawImage(TextureAssets.buttonAltImage, 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
				}
				this.graphics.drawRegion(TextureAssets.noImage, 37, 0, 25, 27, 0, 24, screenHeight - 48, 0);
				this.graphics.drawImage(this.soundImage, (screenWidth >> 1) - (this.soundImage.getWidth() >> 1), (screenHeight >> 1) - 80, 0);

				break;
			case 1:
				this.graphics.setColor(0);
				this.graphics.fillRect(0, 0, screenWidth, screenHeight);
				this.graphics.drawImage(this.titleImage, (screenWidth >> 1) - (this.titleImage.getWidth() >> 1), (screenHeight >> 1) - (this.titleImage.getHeight() >> 1), 0);
				// The title stays up until just over 900 ms of frame time have built up, then the
				// next splash starts from zero.
				if (this.elapsedTime > 900L) {
					state = 3;
					this.elapsedTime = 0L;
				}
				break;
			case 3:
				this.graphics.fillRect(0, 0, screenWidth, screenHeight);
				this.graphics.drawImage(this.seasImage, (screenWidth >> 1) - (this.seasImage.getWidth() >> 1), (screenHeight >> 1) - (this.seasImage.getHeight() >> 1), 0);
				if (this.elapsedTime > 1900L) {
					// Clearing pointerHeld stops a touch made during the splash from confirming
					// the poster at once through update.
					pointerHeld = false;
					state = 4;
					this.elapsedTime = 0L;
				}
				break;
			case 4:
				this.graphics.drawImage(this.posterImage, 0, 0, 0);
				// The prompt is drawn while elapsedTime is below 600 and the counter restarts past
				// 1200, so it blinks about 600 ms on and 600 ms off.
				if (this.elapsedTime < 600L) {
					this.graphics.setColor(13158);
					this.graphics.fillRoundRect((screenWidth >> 1) - (this.font.getWidth(71) >> 1) - 10, screenHeight - 50, this.font.getWidth(71) + 20, 33, 30, 30);
					this.graphics.setColor(6737151);
					this.graphics.drawRoundRect((screenWidth >> 1) - (this.font.getWidth(71) >> 1) - 10, screenHeight - 50, this.font.getWidth(71) + 20, 33, 30, 30);
					this.font.drawText(71, (screenWidth >> 1) - (this.font.getWidth(71) >> 1), screenHeight - 50);
				}
				if (this.elapsedTime > 1200L) {
					this.elapsedTime = 0L;
				}
				break;
			case 8: {
				graphics.fillRect(0, 0, screenWidth, screenHeight);
				graphics.drawImage(TextureAssets.backgroundImage, 0, 0, 20);
				int centerX = screenWidth >> 1;
				graphics.drawImage(TextureAssets.buttonImage, screenWidth - 74, screenHeight - 72, 0);
				if (pointerHeld && MainCanvas.pointerX >= screenWidth - 74 && MainCanvas.pointerX <= screenWidth && MainCanvas.pointerY >= screenHeight - 72 && MainCanvas.pointerY <= screenHeight) {
					graphics.drawImage(TextureAssets.buttonAltImage, screenWidth - 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
				}
				this.graphics.drawRegion(TextureAssets.noImage, 0, 0, 32, 27, 0, screenWidth - 53, screenHeight - 49, 0);
				drawButton(TextureAssets.button1Image, TextureAssets.button2Image, TextureAssets.button3Image, selectedIndex * 45 + (screenHeight >> 1) - 135, 1, centerX - (FontRenderer.shortWidth(this.menuLabels[selectedIndex], this.menuLabels[selectedIndex].length) >> 1), FontRenderer.shortWidth(this.menuLabels[selectedIndex], this.menuLabels[selectedIndex].length));
				// When the held touch lies over the selected row, a second button set is drawn 11
				// pixels higher as its pressed look.
				if (pointerHeld && MainCanvas.pointerX >= (screenWidth >> 1) - (FontRenderer.shortWidth(this.menuLabels[selectedIndex], this.menuLabels[selectedIndex].length) >> 1) && MainCanvas.pointerX <= (screenWidth >> 1) + (FontRenderer.shortWidth(this.menuLabels[selectedIndex], this.menuLabels[selectedIndex].length) >> 1) && MainCanvas.pointerY >= (screenHeight >> 1) - 135 - 5 + selectedIndex * 45 && MainCanvas.pointerY <= (screenHeight >> 1) - 135 + selectedIndex * 45 + 40) {
					drawButton(TextureAssets.button4Image, TextureAssets.button5Image, TextureAssets.button6Image, selectedIndex * 45+(screenHeight >> 1) - 135 - 11, 1, centerX - (FontRenderer.shortWidth(this.menuLabels[selectedIndex], this.menuLabels[selectedIndex].length) >> 1), FontRenderer.shortWidth(this.menuLabels[selectedIndex], this.menuLabels[selectedIndex].length));
				}
				// Each label is centred on its own width, rows 45 pixels apart from (h/2)-135;
				// only the selected row uses the highlighted glyphs.
				for(int row = 0; row < 6; ++row) {
					if (row == this.selectedIndex) {
						this.font.drawSelectedChars(this.menuLabels[row], centerX - (FontRenderer.shortWidth(this.menuLabels[row], this.menuLabels[row].length) >> 1), (screenHeight >> 1) - 135 + row * 45,this.menuLabels[row].length);
					} else {
						this.font.drawChars(this.menuLabels[row], centerX - (FontRenderer.shortWidth(this.menuLabels[row], this.menuLabels[row].length) >> 1), (screenHeight >> 1) - 135 + row * 45,this.menuLabels[row].length);
					}
				}

				graphics.setColor(0xFF0000);
				break;
			}
		}

	}

	/**
	 * Keys -22, -7, -5 and 53 confirm in states 0 and 8, but only -5 and 53 leave the poster; -6
	 * and -21 pick the other sound answer; -1/50 and -2/56 move through the list.
	 */
	public final void handleKey(int keyCode) {
		switch (keyCode) {
			case -22:
			case -7:
			case -5:
			case 53:
				// Both answers lead to state 1; this one shows Gauge with value 50, while the -6
				// branch hides it.
				if (state == 0) {
					state = 1;
					elapsedTime = 0L;
					Gauge.visible = true;
					Gauge.value = 50;
					return;
				}
				// Setting 100 first leaves render with no case to draw, so the released images are
				// not touched before resetScreens replaces this screen in slot 0.
				if ((keyCode == 53||keyCode==-5) && this.state == 4) {
					elapsedTime = 0L;
					state = 100;
					this.release();
					MainCanvas.resetScreens();
					return;
				}
				if (state == 8) {
					// The chosen row becomes both the language and the font index.
					Levels.language = selectedIndex;
					this.font.loadFont(selectedIndex);
					state = 0;
					TextureAssets.savedGame.store();
					MenuScreen.languageIndex = Levels.language;
				}
				break;
			case -21:
			case -6:
				if (state == 0) {
					state = 1;
					elapsedTime = 0L;
					Gauge.visible = false;
					return;
				}
				break;
			case -2:
			case 56:
				if (state == 8) {
					// Down wraps from 5 to 0 and up from 0 to 5; in other states these keys do
					// nothing.
					++this.selectedIndex;
					if (this.selectedIndex > 5) {
						this.selectedIndex = 0;
					}
				}
				break;
			case -1:
			case 50:
				if (state == 8) {
					--this.selectedIndex;
					if (this.selectedIndex < 0) {
						this.selectedIndex = 5;
					}
				}
				break;
		}
	}

	/**
	 * Drops the four images for garbage collection; handleKey moves to state 100 before calling
	 * this, so render no longer draws them.
	 */
	public void release() {
		this.seasImage = null;
		this.posterImage = null;
		this.titleImage = null;
		this.soundImage = null;
		System.gc();
	}

	public final void onKeyReleased(int keyReleased) {
	}
}
