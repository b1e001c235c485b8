/*
 * A level-selection screen that lays five level images side by side, one screen width apart, and
 * slides them to currentLevel, with locks over levels above unlockedLevels. Keys or taps on the
 * edge bands change currentLevel and start a 40 px-per-update slide. Confirming an unlocked level
 * sets launching. update then builds the game screen while render shows a loading spinner, until
 * loadProgress has passed the screen width and the spinner is full, and MainCanvas switches to
 * screen 2. reset must run on entry, as it places the strip, camera and rocket and sets ready.
 */
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen extends GameCanvas2
{
    /**
     * Kept in 1..5 by handleKey, which needs it at most unlockedLevels to start a level.
     */
    public static int currentLevel = 1;
    /**
     * Static; while it is set, all navigation and confirm keys are ignored.
     */
    public static boolean launching;
    /**
     * Expected in 1 to 5, because render draws 5 - unlockedLevels locks.
     */
    public static int unlockedLevels = 1;
    public int animTick = 0;
    private Image loadingImage, lockImage;
    /**
     * Number of trailing dots drawn after the loading text, cycling 0 to 4, one step per loading
     * frame.
     */
    private byte dotIndex;
    /**
     * 0 shows the selector; 1 shows the loading view.
     */
    private int state = 0;
    private Image[] levelImages;
    private boolean scrollLeft = false;
    private boolean scrollRight = false;
    /**
     * Horizontal shift of the image strip in px; level n rests at -(n - 1) × screenWidth, for
     * example -480 for level 3 on a 240 px screen.
     */
    private int scrollOffset = 0;
    /**
     * Grows by 30 per update while launching and must reach screenWidth before the game starts:
     * from 5 on a 240 px screen that takes 8 updates.
     */
    public static int loadProgress = 5;
    /**
     * spinCount is the number of spinner dots drawn so far; spinRadius and dotSize are set on each
     * drawLoadingSpinner call.
     */
    private int spinCount, spinRadius, dotSize;
    private float dotLimit = 0f;
    private double spinAngle = 0;

    public LevelSelectScreen()
    {
        try
        {
            // A failed load is caught here, leaving that image and the ones after it unloaded.
            levelImages = new Image[5];

            levelImages[0] = Image.createImage("/Images/level1.png");
            levelImages[1] = Image.createImage("/Images/level2.png");
            levelImages[2] = Image.createImage("/Images/level3.png");
            levelImages[3] = Image.createImage("/Images/level4.png");
            levelImages[4] = Image.createImage("/Images/level5.png");

            loadingImage = Image.createImage("/Images/planeloading.png");
            lockImage = Image.createImage("/Images/7s_Lock.png");
        }
        catch (Exception e)
        {
        }
        new Preloader();
        TextureAssets.savedGame.init();
    }

    private static void setupCamera()
    {
        Camera.setPerspective(57f, 0.1f, 60f);
        Camera.setPosition(0f, 7f, 1.55f);
        Camera.setMatrixElement(5, 0.967f);
        Camera.setMatrixElement(6, 0.257f);
        Camera.setMatrixElement(9, -0.257f);
        Camera.setMatrixElement(10, 0.967f);
        Camera.apply();
    }

    public final void onEnter()
    {
        
    }

    public final void render()
    {
        switch (state)
        {
            case 0:
                graphics.drawImage(TextureAssets.backgroundImage, 0, 0, 0);
                // Each corner button covers 74 × 72 px; while the pointer is held inside it, the
                // pressed image is drawn centred 37 and 36 px in from the corner.
                graphics.drawImage(TextureAssets.buttonImage, screenWidth - 74, screenHeight - 72, 0);
                if (pointerHeld)
                {
                    if (MainCanvas.pointerX >= screenWidth - 74 && MainCanvas.pointerX <= screenWidth)
                    {
                        if (MainCanvas.pointerY >= screenHeight - 72 && MainCanvas.pointerY <= screenHeight)
                        {
                            graphics.drawImage(TextureAssets.buttonAltImage, screenWidth - 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
                        }
                    }
                }
                // Button icons are 32 × 27 regions of noImage: x 0 for the right button, x 70 for
                // the left.
                graphics.drawRegion(TextureAssets.noImage, 0, 0, 32, 27, 0, screenWidth - 52, screenHeight - 48, 0);
                graphics.drawImage(TextureAssets.buttonImage, 0, screenHeight - 72, 0);
                if (pointerHeld)
                {
                    if (MainCanvas.pointerX >= 0 && MainCanvas.pointerX <= 74)
                    {
                        if (MainCanvas.pointerY >= screenHeight - 72 && MainCanvas.pointerY <= screenHeight)
                        {
                            graphics.drawImage(TextureAssets.buttonAltImage, 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
                        }
                    }
                }
                graphics.drawRegion(TextureAssets.noImage, 70, 0, 32, 27, 0, 21, screenHeight - 49, 0);
                // Title text id is 15 + currentLevel, so levels 1..5 show ids 16..20, centred at
                // 3/32 of the height.
                font.drawText(15 + currentLevel, (screenWidth >> 1) - (font.getWidth(15 + currentLevel) >> 1), 3 * screenHeight >> 5);
                for (int i = 0; i < 5; i++)
                {
                    // Image i sits i screen widths to the right, so the rest offset of
                    // currentLevel centres that level's image.
                    graphics.drawImage(levelImages[i], (screenWidth >> 1) - (levelImages[i].getWidth() >> 1) + i * screenWidth + scrollOffset, (screenHeight >> 1) - (levelImages[i].getHeight() >> 1), 0);
                }
                graphics.setColor(0, 255, 186);
                // Locks cover levels unlockedLevels + 1 to 5: with unlockedLevels 2, three locks
                // sit over the images at strip positions 2, 3 and 4.
                for (int i = 0; i < 5 - unlockedLevels; i++)
                {
                    graphics.drawImage(lockImage, (unlockedLevels + i) * screenWidth + (screenWidth >> 1) - (lockImage.getWidth() >> 1) + scrollOffset, (screenHeight >> 1) - (lockImage.getHeight() >> 1), 0);
                }
                if (currentLevel < 5)
                {
                    // The left arrow marks the left tap band, which raises currentLevel, so it
                    // shows only below level 5; the right arrow shows only above level 1.
                    graphics.fillTriangle(10, (screenHeight >> 1), 40, (screenHeight >> 1) - 30, 40, (screenHeight >> 1) + 30);
                }
                if (currentLevel > 1)
                {
                    graphics.fillTriangle(screenWidth - 10, (screenHeight >> 1), screenWidth - 40, (screenHeight >> 1) - 30, screenWidth - 40, (screenHeight >> 1) + 30);
                }
                break;
            case 1:
                // The loading view appears only once Camera.fadeTimer has run out.
                if (Camera.fadeTimer <= 0)
                {
                    if (launching)
                    {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        drawLoadingSpinner();
                        graphics.drawImage(loadingImage, (screenWidth >> 1) - (loadingImage.getWidth() >> 1), (screenHeight >> 1) - (loadingImage.getHeight() >> 1), 0);
                        font.drawText(21, (screenWidth >> 1) - (font.getWidth(21) >> 1), (screenHeight >> 1) + spinRadius + dotSize + 20);
                        for (byte d = 0; d < dotIndex; d++)
                        {
                            font.drawGlyph((byte) 14, (screenWidth >> 1) + (font.getWidth(21) >> 1) + 5 + d * 10, (screenHeight >> 1) + spinRadius + dotSize + 20);
                        }
                        if (dotIndex < 5)
                        {
                            dotIndex++;
                        }
                        if (dotIndex == 5)
                        {
                            dotIndex = 0;
                        }
                    }
                }
                break;
        }
        animTick++;
        repaint = false;
    }

    public final void update()
    {
        // A 60 px wide, 80 px tall band at each edge acts as keys -3 and -4. Clearing pointerHeld
        // makes one tap move one step.
        if (MainCanvas.pointerX > 0 && MainCanvas.pointerX < 60 && MainCanvas.pointerY > (screenHeight >> 1) - 40 && MainCanvas.pointerY < (screenHeight >> 1) + 40 && pointerHeld)
        {
            handleKey(-3);
            pointerHeld = false;
        }
        else if (MainCanvas.pointerX > screenWidth - 60 && MainCanvas.pointerX < screenWidth && MainCanvas.pointerY > (screenHeight >> 1) - 40 && MainCanvas.pointerY < (screenHeight >> 1) + 40 && pointerHeld)
        {
            handleKey(-4);
            pointerHeld = false;
        }
        
        // ready is cleared by the back keys in handleKey; the next update swaps in a fresh menu
        // screen 0 and switches MainCanvas to it.
        if (!ready)
        {
            MainCanvas.screens[0] = new MenuScreen();
            MainCanvas.screens[0].reset();
            MainCanvas.state = 0;
        }
        // The slide stops when scrollOffset reaches the rest position of currentLevel; one level
        // is screenWidth / 40 updates, 6 on a 240 px screen.
        if (scrollOffset >= -(currentLevel - 1) * screenWidth)
        {
            scrollRight = false;
        }
        if (scrollOffset <= -(currentLevel - 1) * screenWidth)
        {
            scrollLeft = false;
        }
        if (scrollRight)
        {
            scrollOffset += 40;
        }
        if (scrollLeft)
        {
            scrollOffset -= 40;
        }
        if (launching)
        {
            loadProgress += 30;
            if (MainCanvas.screens[2] == null)
            {
                MainCanvas.screens[2] = new LanderGame();
            }
            // Starts the game only when loading has covered the width and the spinner holds all
            // dotLimit / dotSize dots, 36; spinCount grows only in the loading view of render.
            if (loadProgress >= screenWidth && spinCount == dotLimit / dotSize)
            {
                launching = false;
                ((LanderGame) MainCanvas.screens[2]).resetLevel();
                state = 0;
                TextureAssets.musicPlayer.play();
                MainCanvas.state = 2;
            }
            if (loadProgress < screenWidth)
            {
                // Until loadProgress reaches the width, the game screen is reset and its level
                // reloaded on each update.
                MainCanvas.screens[2].reset();
                ((LanderGame) MainCanvas.screens[2]).resetLevel();
            }
        }
    }

    private void drawLoadingSpinner()
    {
        // Fixed sizes give dotLimit 360, so the ring fills at 36 dots, adding one per call.
        spinRadius = 60;
        dotSize = 10;
        dotLimit = 6 * spinRadius;
        if (spinCount < dotLimit / dotSize)
        {
            spinCount++;
        }
        for (int i = 0; i < spinCount; i++)
        {
            // Integer math gives a step of 10 per dot before scaling; the -1.5 offset puts the
            // first dot above the centre, on a ring of radius 80 around the screen middle.
            spinAngle = i * (dotSize * 180 / (spinRadius * 3)) % 360 * 0.01745999976992607;
            graphics.setColor(41455);
            graphics.fillArc((int) ((screenWidth >> 1) - (dotSize >> 1) + (spinRadius + 20) * Math.cos(spinAngle - 1.5000001f)), (int) ((screenHeight >> 1) - (dotSize >> 1) + (spinRadius + 20) * Math.sin(spinAngle - 1.5000001f)), dotSize, dotSize, 0, 360);
        }
        try
        {
            // The 100 ms sleep on each loading frame sets the pace of the spinner and the dots.
            Thread.sleep(100);
        }
        catch (Exception e)
        {
        }
    }

    public final void handleKey(int code)
    {
        switch (code)
        {
            case -22:
            case -7:
            case -5:
            case 53:
                // A first confirm moves state from 0 to 1 and sets launching, after which further
                // confirms are ignored until update clears it.
                if (!launching)
                {
                    if (currentLevel <= unlockedLevels)
                    {
                        if (state == 0)
                        {
                            Gauge.start();
                        }
                        state++;
                        if (state == 1)
                        {
                            launching = true;
                        }
                        if (state >= 2)
                        {
                            state = 0;
                        }
                        nextState = 22;
                        // Hands the chosen level to the game before update builds or resets it.
                        LanderGame.level = currentLevel;
                    }
                }
                return;
            // -3 and 52 move to the next level and slide the strip left; -4 and 54 move back,
            // sliding it right.
            case -3:
            case 52:
                if (!launching)
                {
                    if (currentLevel < 5)
                    {
                        currentLevel++;
                        scrollLeft = true;
                    }
                }
                return;
            case -4:
            case 54:
                if (!launching)
                {
                    if (currentLevel > 1)
                    {
                        currentLevel--;
                        scrollRight = true;
                    }
                }
                return;
            case -21:
            case -6:
                // Back works only on the selector view; clearing ready makes update return to the
                // menu.
                if (state == 0)
                {
                    running = false;
                    ready = false;
                }
                return;
        }
    }

    public final void onKeyRepeat(int arg0)
    {
    }

    public final void reset()
    {
        try
        {
            spinCount = 0;
            state = 0;
            // The selector reopens on the highest unlocked level, with the strip already at rest
            // so no slide runs.
            currentLevel = unlockedLevels;
            scrollOffset = -(currentLevel - 1) * screenWidth;
        }
        catch (Exception ex)
        {
            System.out.println("loading image null");
        }
        LanderGame.rocket.reset();
        LanderGame.rocket.setPosition(0f, -2.5f, 0f);
        LanderGame.rocket.setScale(0.3f, 0.3f, 0.3f);
        
        launching = false;
        setupCamera();
        // With fadeTimer at 0, the loading view can draw as soon as launching is set.
        Camera.fadeTimer = 0;
        
        
        ready = true;
        screenMode = 69;
    }

    public final void onExit()
    {
    }
}
