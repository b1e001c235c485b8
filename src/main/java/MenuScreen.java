/*
 * Runs the game's main menu as one state machine that update, handleKey and the render methods
 * share. update turns pointer taps into key codes for handleKey, and handleKey changes
 * screenState, menuActive, inSubMenu, selectedItem and the scroll fields. render then draws the
 * page those fields select: the title list, settings bars, a three-page help section with a
 * draggable scroll bar, high scores, a text list or an exit confirmation. Opening the first row
 * hands control to LevelSelectScreen through MainCanvas.state. The confirm key on the last page
 * stores the language and quits the MIDlet.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;

/**
 * Reads and writes graphics, graphics3D, font, screenWidth, screenHeight, inSubMenu, the pointer
 * flags and the soft key ids directly; they are not declared here. inSubMenu false means the title
 * list is showing, and true means the row at screenState is open.
 */
public final class MenuScreen extends GameCanvas2{
    private Image titleImage;
	/**
	 * Text ids passed to font. Row i of the title list draws and hit-tests menuItemIds[i] for i
	 * from 0 to 5, and screenState doubles as that index.
	 */
	private int[] menuItemIds = {
        85,
        86,
        87,
        88,
        89,
        90,
		80,
		33,
		53
    };
    /**
     * While true, render calls drawTitle. Opening a row clears it; cancel and the start row set it
     * again.
     */
    private boolean showTitle = true;
    /**
     * True while the title list has focus. Up and down change screenState only in this mode, and
     * confirm opens a row only in this mode.
     */
    public static boolean menuActive = true;
		
    /**
     * Row on the settings page, 0 to 2: the Gauge level, soundVolume, then language. It matches
     * the labels drawn at text ids 23, 24 and 80.
     */
    private int selectedItem = 0;
    /**
     * Index 0..5 into labels, copied from Levels.language in the constructor.
     */
    public static int languageIndex;
    /**
     * Highlighted or open menu row, kept in 0..5 by the wrapping in handleKey.
     */
    public static int screenState = 0;
    /**
     * Top y of the help scroll thumb, with a track from screenHeight/4 to 3*screenHeight/4. It is
     * set when the class is initialised, so it uses screenHeight's value at that moment.
     */
    public static float scrollY = screenHeight >> 2;
    /**
     * Offset passed to font.drawParagraph on help page 1. It is derived from scrollY when dragging
     * and changed by one per up or down key.
     */
    private int scrollSteps = 0;
    /**
     * Holds the value drawParagraph returned on the last frame. While true, the down key stops
     * stepping; an upward move clears it once there is a step to undo.
     */
    private boolean scrollLocked;
    /**
     * Pointer movement in pixels since the previous drag frame.
     */
    private int scrollDelta = 0;
    /**
     * Height of help paragraph 39 laid out at x = screenWidth/8, refreshed on every help-page
     * frame. The thumb size and step size are derived from it.
     */
    private float scrollRange = 0;
    /**
     * Help page shown, 1 to 3: 1 is the scrolling paragraph, 2 the three weapon images, 3 the five
     * HUD icons. Confirm cycles it, and cancel resets it to 1.
     */
    private int pageMode = 1;
    private Image missileImage = null;
    private Image fireballImage = null;
    private Image fireImage = null;
    private Image nextButtonImage = null;
    /**
     * Icons drawn on help page 3, with captions at text ids 98 + index.
     */
    private Image hudIcons[];

    public MenuScreen()
    {
        // The language starts from the saved game setting each time this screen is built.
        languageIndex = Levels.language;
        try
        {
            // The rocket model and its texture are built once and shared through the static
            // LanderGame.rocket. Later menus reuse it.
            if(LanderGame.rocket == null)
            {
                LanderGame.rocket = new ModelSprite("/Planes/7s_Sonic.m3g", 0);
                // The PNG is wrapped as an RGBA Image2D so it can be set as the model's M3G
                // texture before prepare.
                Image2D img = new Image2D(Image2D.RGBA, Image.createImage("/Images/sonic_texture_128.png"));
                LanderGame.rocket.setTexture(img);
                LanderGame.rocket.prepare();
            }

            // All images load inside the same try. If one fails, the images after it stay null and
            // only a message is printed.
            titleImage = Image.createImage("/Images/7s_Title.png");
            missileImage = Image.createImage("/Images/missile.png");
            fireballImage = Image.createImage("/Images/fireball.png");
            fireImage = Image.createImage("/Images/Fire.png");
            nextButtonImage = Image.createImage("/Images/nextbutton.png");
            hudIcons = new Image [5];
            hudIcons[0] = Image.createImage("/Images/healthImg.png");
            hudIcons[1] = Image.createImage("/Images/fuelImg.png");
            hudIcons[2] = Image.createImage("/Images/bulletImg.png");
            hudIcons[3] = Image.createImage("/Images/missileImg.png");
            hudIcons[4] = Image.createImage("/Images/starImg.png");
        }
        catch(Exception ex)
        {
            System.out.println("menuScr...." + ex);
        }
        
        // 69 means the softkey is not shown
        leftSoftKey = 69;
		rightSoftKey = 69;
    }
    
    /**
     * Hides both soft key buttons. screenState, the scroll fields and the loaded images are kept.
     */
    public final void reset()
    {   
        leftSoftKey = 69;
        rightSoftKey = 69;
    }
    
    /**
     * Maps pointer input onto the six title rows and the settings rows. Rows are then acted on
     * through handleKey, so tapping and key presses share one path.
     */
    public final void update()
	{
        // Each row is hit-tested as a box the width of its centred label. For screenHeight 640 and
        // row 1, the pointer must satisfy 225 < y < 270, leaving a 5-pixel gap between rows.
        for(int i = 0; i < 6; i++)
        {
            if(menuActive && pointerHeld)
            {
                if(MainCanvas.pointerX >= (screenWidth >> 1) - (font.getWidth(menuItemIds[i]) >> 1) && MainCanvas.pointerX <= (screenWidth >> 1) + (font.getWidth(menuItemIds[i]) >> 1))
                {
                    if(MainCanvas.pointerY > (screenHeight >> 1) - 140 - 5 + i * 50  && MainCanvas.pointerY < (screenHeight >> 1) - 140 + i * 50 + 40)
                    {
                        // Any hold over a row, dragged or not, moves the highlight to it.
                        screenState = i;
                        if(!pointerDragged)
                        {
                            // A plain tap on a row acts like the select key; after a drag only the
                            // highlight moves. pointerHeld is cleared so the same press is not
                            // handled twice.
                            handleKey(-5);
                            pointerHeld = false;
                        }
                    }
                }
            }
        }
        
        // Settings rows span y from screenHeight/2 - 70 + 50i to screenHeight/2 - 25 + 50i. On a
        // 640-high screen, row 2 covers 350..395. The right edge reaches the end of the 200-pixel
        // bars, which is 440 on a 480-wide screen. All three rows use the width of text 24 for the
        // left edge.
        if(screenState == 1 && inSubMenu)
        {
            for(int i = 0; i < 3; i++)
            {
                if(pointerDown && MainCanvas.pointerX >= (screenWidth >> 2) - (font.getWidth(24) >> 1) + 10  && MainCanvas.pointerX <= (screenWidth / 4) * 3 - 70 - 50 + 200)
                {
                    if(MainCanvas.pointerY >= (screenHeight >> 1) - 65 + i * 50 - 5 && MainCanvas.pointerY <= (screenHeight >> 1) - 65 + i * 50 + 40)
                    {
                        // Tapping the Gauge or volume row only selects it. Only the language row
                        // acts at once.
                        selectedItem = i;
                        
                        // A tap on the language row steps the language forward. The pointer coordinates
                        // are then moved off screen so the following hit tests no longer match
                        // this tap.
                        if(selectedItem == 2)
                        {
                            handleKey(-4);
                            MainCanvas.pointerX = -1;
                            MainCanvas.pointerY = -1;
                        }
                    }
                }
            }
        }
        
    }
    
    /**
     * Clears the 3D target to the background on every frame. Nothing else is rendered here whether
     * or not a row is open.
     */
    public final void render3D()
    {
        try
        {
            graphics3D.bindTarget(graphics);
            graphics3D.clear(background);
            if(! inSubMenu)//menu screen
            {
                return;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            System.out.println("menu screen" + ex);
        }
        finally
        {
            // The finally block pairs releaseTarget with bindTarget on the early return and on
            // exceptions, so the 2D graphics are not left bound to Graphics3D.
            graphics3D.releaseTarget();
        }
        
    }
    
    /**
     * Paints the background, then the content of the open row, then the title list, then the soft
     * key buttons. Later layers draw over earlier ones.
     */
    public final void render()
    {
        graphics.drawImage(TextureAssets.backgroundImage, 0, 0, 0);
        if(inSubMenu)
        {
            // Opening the first row hands off to level selection. The list flags are restored
            // first, so the list reappears on return. LevelSelectScreen is created lazily, set to
            // level 1 and reset. This screen's images are dropped before MainCanvas.state switches
            // to 1; they are assigned only in the constructor.
            if(screenState == 0)
            {
                menuActive = true;
                showTitle = true;
                if(MainCanvas.screens[1] == null)
                {
                    MainCanvas.screens[1] = new LevelSelectScreen();
                }
                LevelSelectScreen.currentLevel = 1;
                MainCanvas.screens[1].reset();
                releaseImages();
                System.gc();
                MainCanvas.state = 1;
                leftSoftKey = 69;
            }
            else if(screenState == 1)
            {
                drawButton(TextureAssets.button1Image, TextureAssets.button2Image, TextureAssets.button3Image, 18, 1, (screenWidth >> 1) - (font.getWidth(86) >> 1), font.getWidth(86));
                font.drawSelectedText(86, (screenWidth >> 1) - (font.getWidth(86) >> 1), 20);
                graphics.setColor(24, 116, 205);
                
                // Bar widths are value * 2, so the 0..100 range in steps of 25 fills 0..200 pixels
                // of the 200-wide frames drawn below. The Gauge bar sits at screenHeight/2 - 60
                // and the volume bar at screenHeight/2 - 10.
                graphics.fillRect((screenWidth / 4) * 3 - 70 - 50, (screenHeight >> 1) - 60, Gauge.value * 2, 20);
                graphics.fillRect((screenWidth / 4) * 3 - 70 - 50, (screenHeight >> 1) - 10, soundVolume * 2, 20);
                
                graphics.setColor(250, 250, 210);
                
                graphics.drawRect((screenWidth / 4) * 3 - 70 - 50, (screenHeight >> 1) - 60, 200, 20);
                graphics.drawRect((screenWidth / 4) * 3 - 70 - 50, (screenHeight >> 1) - 10, 200, 20);
                
                // Two arrow triangles at the bottom centre, tips 90 pixels apart and pointing
                // outward, each with a 30-pixel base. They are only drawn here; no code in this
                // class tests taps on them.
                graphics.fillTriangle((screenWidth >> 1) - 45, screenHeight - 15,
                                 (screenWidth >> 1) - 45 + 30, screenHeight - 30,
                                 (screenWidth >> 1) - 45 + 30, screenHeight);

                graphics.fillTriangle((screenWidth >> 1) + 45, screenHeight - 15,
                                 (screenWidth >> 1) + 45 - 30, screenHeight - 30,
                                 (screenWidth >> 1) + 45 - 30, screenHeight);
                                 
                
                // The three labels sit 50 pixels apart in a column centred on screenWidth/4 + 10.
                // The selected one is drawn with the highlighted style.
                if(selectedItem == 0)
                {   
                    font.drawSelectedText(23, (screenWidth >> 2) - (font.getWidth(23) >> 1) + 10, (screenHeight >> 1) - 65);
                }
                else
                {
                    font.drawText(23, (screenWidth >> 2) - (font.getWidth(23) >> 1) + 10, (screenHeight >> 1) - 65);
                }
                
                if(selectedItem == 1)
                {
                    font.drawSelectedText(24, (screenWidth >> 2) - (font.getWidth(24) >> 1) + 10, (screenHeight >> 1) - 15);
                }
                else
                {
                    font.drawText(24, (screenWidth >> 2) - (font.getWidth(24) >> 1) + 10, (screenHeight >> 1) - 15);
                }
                
                if(selectedItem == 2)
                {
                    font.drawSelectedText(80, (screenWidth >> 2) - (font.getWidth(80) >> 1) + 10, (screenHeight >> 1) + 35);
                    // The language label is centred on 3/4 of the screen width, shifted 10 left. Its
                    // labels row is chosen by languageIndex.
                    font.drawSelectedChars(labels[languageIndex], (screenWidth / 4) * 3 - (FontRenderer.shortWidth(labels[languageIndex], labels[languageIndex].length) >> 1) - 10, (screenHeight >> 1) + 35, labels[languageIndex].length);
                }
                else
                {
                    font.drawText(80, (screenWidth >> 2) - (font.getWidth(80) >> 1) + 10, (screenHeight >> 1) + 35);
                    font.drawChars(labels[languageIndex], (screenWidth / 4) * 3 - (FontRenderer.shortWidth(labels[languageIndex], labels[languageIndex].length) >> 1) - 10, (screenHeight >> 1) + 35, labels[languageIndex].length);
                }
            }
            else if(screenState == 2)
            {
                drawButton(TextureAssets.button1Image, TextureAssets.button2Image, TextureAssets.button3Image, 18, 1, (screenWidth >> 1) - (font.getWidth(87) >> 1), font.getWidth(87));
                font.drawSelectedText(87, (screenWidth >> 1) - (font.getWidth(87) >> 1), 20);
                
                // The next button fills the 74x72 box in the bottom-right corner. Its icon is
                // centred using the button image's own size.
                graphics.drawImage(TextureAssets.buttonImage, screenWidth - 74, screenHeight - 72, 0);

                graphics.drawImage(nextButtonImage, screenWidth - (TextureAssets.buttonImage.getWidth() >> 1) - (nextButtonImage.getWidth() >> 1), screenHeight - (TextureAssets.buttonImage.getHeight() >> 1) -  (nextButtonImage.getHeight() >> 1), 0);
                
                if(pointerHeld)
                {
                    if(MainCanvas.pointerX >= screenWidth - 74 && MainCanvas.pointerX <= screenWidth && MainCanvas.pointerY >= screenHeight - 72 && MainCanvas.pointerY <= screenHeight)
                    {
                        // Anchor 20 is TOP|LEFT in MIDP Graphics. The pressed image is centred on
                        // (screenWidth - 37, screenHeight - 36), the middle of the 74x72 box.
                        graphics.drawImage(TextureAssets.buttonAltImage, screenWidth - 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
                    }
                }

                if(pageMode == 1)
                {
                    // Draws text 39 from x = screenWidth/8, y = screenHeight/4, passing
                    // screenHeight - screenHeight/4 - 10 and the current scrollSteps. The returned
                    // flag becomes scrollLocked.
                    scrollLocked = font.drawParagraph(39, screenWidth >> 3, screenHeight >> 2, screenHeight - (screenHeight >> 2) - 10, scrollSteps);
                    scrollRange = font.getParagraphHeight(39, screenWidth >> 3);
                    if(screenState == 2 && inSubMenu)
                    {
                        // scroll bar frame and thumb
                        graphics.setColor(190, 230, 70);
                        // Track frame from screenHeight/4 - 2 down to 3*screenHeight/4, with the
                        // thumb moving inside it.
                        graphics.drawRoundRect(screenWidth - 60, (screenHeight >> 1) - (screenHeight >> 2) - 2, 42, (screenHeight >> 1) + 2, 10, 10);
                        graphics.setColor(60, 190, 255);
                        // Thumb height is the truncated (scrollRange - screenHeight/2)/30, times
                        // 3. For screenHeight 640 and scrollRange 920 that is 20 * 3 = 60 pixels.
                        graphics.fillRect(screenWidth - 58, (int) scrollY, 39, (int) ((scrollRange - (screenHeight >> 1)) / 30) * 3 );
                        
                        // While bit 2 of MainCanvas.inputFlags is set, the thumb is repainted
                        // darker and vertical drag motion anywhere on screen moves it.
                        if((MainCanvas.inputFlags & 2) != 0)   
                        {
                            graphics.setColor(23, 142, 200);
                            graphics.fillRect(screenWidth - 58, (int) scrollY, 39, (int) ((scrollRange - (screenHeight >> 1)) / 30) * 3);
                    
                            if(MainCanvas.dragX > 0)
                            {
                                if(MainCanvas.dragY > MainCanvas.pressY)
                                {
                                    // pressY is advanced to the current drag point so each frame
                                    // applies only the new motion.
                                    scrollDelta = MainCanvas.dragY - MainCanvas.pressY;
                                    MainCanvas.pressY = MainCanvas.dragY;
                                    // Keeps the thumb bottom on the track end. For screenHeight
                                    // 640 and a 60-pixel thumb, scrollY tops out at 480 - 60 =
                                    // 420.
                                    if(scrollY + scrollDelta < (screenHeight >> 1) + (screenHeight >> 2) - (int) ((scrollRange - (screenHeight >> 1)) / 30) * 3)
                                    {
                                        scrollY += scrollDelta; 
                                    }
                                    else
                                    {
                                        scrollY = (screenHeight >> 1) + (screenHeight >> 2) - (int) ((scrollRange - (screenHeight >> 1)) / 30) * 3;
                                    }
                                    // Maps the thumb linearly onto steps: (scrollY - top) * k /
                                    // (track length - 3k), with k = (scrollRange -
                                    // screenHeight/2)/30. With k = 20 on a 640 screen: (420 - 160)
                                    // * 20 / (320 - 60) = 20 at the bottom, 0 at the top.
                                    scrollSteps =  (int) (((scrollY - (screenHeight >> 2)) * ((scrollRange - (screenHeight >> 1)) / 30)) / ((screenHeight >> 1) - ((scrollRange - (screenHeight >> 1)) / 30) * 3));
                                }
                                else if(MainCanvas.dragY < MainCanvas.pressY)
                                {
                                    scrollDelta = MainCanvas.dragY - MainCanvas.pressY;
                                    MainCanvas.pressY = MainCanvas.dragY;
                                    // Moving up makes room again, so the lock from drawParagraph
                                    // is dropped once a step can be undone.
                                    if(scrollLocked && scrollSteps > 0)
                                    {
                                        scrollLocked = false;
                                    }
                                    
                                    // The thumb top cannot go above the track start at
                                    // screenHeight/4.
                                    if(scrollY + scrollDelta >= screenHeight >> 2)
                                    {
                                        scrollY += scrollDelta;
                                    }
                                    else
                                    {
                                        scrollY = screenHeight >> 2;
                                    }
                                    scrollSteps =  (int) (((scrollY - (screenHeight >> 2)) * ((scrollRange - (screenHeight >> 1)) / 30)) / ((screenHeight >> 1) - ((scrollRange - (screenHeight >> 1)) / 30) * 3));
                                }
                            }
                        }
                    
                    
                    }
                }
                else if(pageMode == 2)
                {
                    // Page 2 stacks three images 80 pixels apart at x = screenWidth/4. Texts 60 to
                    // 62 are drawn at x = screenWidth/2, near each image's vertical middle.
                    graphics.drawImage(fireImage, (screenWidth >> 2), (screenHeight >> 1) - 100, 20);
                    graphics.drawImage(missileImage, (screenWidth >> 2), (screenHeight >> 1) - 20, 20);
                    graphics.drawImage(fireballImage, (screenWidth >> 2), (screenHeight >> 1) + 60, 20);
                    
                    font.drawText(60, screenWidth >> 1, (screenHeight >> 1) - 100 + (fireImage.getHeight() >> 1) - 14);
                    font.drawText(61, screenWidth >> 1, (screenHeight >> 1) - 20 + (missileImage.getHeight() >> 1) - 14);
                    font.drawText(62, screenWidth >> 1, (screenHeight >> 1) + 60 + (fireballImage.getHeight() >> 1) - 14);
                }
                else if(pageMode == 3)
                {
                    // Page 3 centres each icon on x = screenWidth/4 - 10. Rows are spaced by the
                    // first icon's height, so all icons are laid out as if they had that height.
                    for(int i = 0; i < 5; i++)
                    {
                        graphics.drawImage(hudIcons[i], (screenWidth >> 2) - 10 - (hudIcons[i].getWidth() >> 1), (screenHeight >> 2) - (hudIcons[0].getHeight() >> 1)  + (i * hudIcons[0].getHeight()) , 0);
                        font.drawText(98 + i, (screenWidth >> 2) + hudIcons[0].getWidth() , (screenHeight >> 2) - (hudIcons[0].getHeight() >> 1) + (i * hudIcons[0].getHeight()) + 5);
                    }
                }
            }
            else if(screenState == 3)
            {
                drawHighScores();
            }
            else if(screenState == 4)
            {
                // Draws texts 40 and 91 to 97 centred, 30 pixels apart from screenHeight/8 + 30.
                drawButton(TextureAssets.button1Image, TextureAssets.button2Image, TextureAssets.button3Image, 18, 1, (screenWidth >> 1) - (font.getWidth(89) >> 1), font.getWidth(89));
                font.drawSelectedText(89, (screenWidth >> 1) - (font.getWidth(89) >> 1), 20);
                font.drawText(40, (screenWidth >> 1) - (font.getWidth(40) >> 1), (screenHeight >> 3) + 30);
                font.drawText(91, (screenWidth >> 1) - (font.getWidth(91) >> 1), (screenHeight >> 3) + 60);
                font.drawText(92, (screenWidth >> 1) - (font.getWidth(92) >> 1), (screenHeight >> 3) + 90);
                font.drawText(93, (screenWidth >> 1) - (font.getWidth(93) >> 1), (screenHeight >> 3) + 120);
                font.drawText(94, (screenWidth >> 1) - (font.getWidth(94) >> 1), (screenHeight >> 3) + 150);
                font.drawText(95, (screenWidth >> 1) - (font.getWidth(95) >> 1), (screenHeight >> 3) + 180);
                font.drawText(96, (screenWidth >> 1) - (font.getWidth(96) >> 1), (screenHeight >> 3) + 210);
                font.drawText(97, (screenWidth >> 1) - (font.getWidth(97) >> 1), (screenHeight >> 3) + 240);
            }
            else if(screenState == 5)
            {
                drawButton(TextureAssets.button1Image, TextureAssets.button2Image, TextureAssets.button3Image, (screenHeight >> 2) - 2, 1, (screenWidth >> 1) - (font.getWidth(90) >> 1), font.getWidth(90));
                font.drawSelectedText(90, (screenWidth >> 1) - (font.getWidth(90) >> 1), screenHeight >> 2);
                // Text 65 is wrapped from x = 20 only when it would not fit on one centred line.
                if(font.getWidth(65) > screenWidth)
                {
                    font.drawWrapped(65, 20, screenHeight >> 1);
                }
                else
                {
                    font.drawText(65, (screenWidth >> 1) - (font.getWidth(65) >> 1), screenHeight >> 1);
                }
                graphics.drawImage(TextureAssets.buttonImage, 0, screenHeight - 72, 0);
                
                if(pointerHeld)
                {
                    if(MainCanvas.pointerX >= 0 && MainCanvas.pointerX <= 74 && MainCanvas.pointerY >= screenHeight - 72 && MainCanvas.pointerY <= screenHeight)
                    {
                        graphics.drawImage(TextureAssets.buttonAltImage, 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
                    }
                }
                // Setting both soft key ids on every frame makes the block below draw both corner
                // buttons. The confirm key here then quits, as handled in handleKey.
                rightSoftKey = 36;
                leftSoftKey = 37;
            }
        }
        
        // drawTitle itself draws only while no row is open.
        if(showTitle)
        {
            drawTitle();
        }
        
        if(inSubMenu)
        {
            // Id 69 hides a soft key. The two buttons use different 32x27 regions of the same
            // noImage strip, at x 0 and x 70.
            if(rightSoftKey != 69)
            {
                graphics.drawImage(TextureAssets.buttonImage, screenWidth - 74, screenHeight - 72, 0);
                if(pointerHeld)
                {
                    if(MainCanvas.pointerX >= screenWidth - 74 && MainCanvas.pointerX <= screenWidth && MainCanvas.pointerY >= screenHeight - 72 && MainCanvas.pointerY <= screenHeight)
                    {
                        graphics.drawImage(TextureAssets.buttonAltImage, screenWidth - 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
                    }
                }
                graphics.drawRegion(TextureAssets.noImage, 0, 0, 32, 27, 0, screenWidth - 52, screenHeight - 48, 0);
            }
            if(leftSoftKey != 69)
            {
                graphics.drawImage(TextureAssets.buttonImage, 0, screenHeight - 72, 0);
                if(pointerHeld)
                {
                    if(MainCanvas.pointerX >= 0 && MainCanvas.pointerX <= 74 && MainCanvas.pointerY >= screenHeight - 72 && MainCanvas.pointerY <= screenHeight)
                    {
                        graphics.drawImage(TextureAssets.buttonAltImage, 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
                    }
                }
                graphics.drawRegion(TextureAssets.noImage, 70, 0, 32, 27, 0, 21, screenHeight - 48, 0);
            }
        }
    }
    
    /**
     * Draws the title image centred on screenWidth/4, the bottom-right button and the six menu
     * rows. The row at screenState is highlighted with a button behind it.
     */
    private void drawTitle()
    {
        if(! inSubMenu)
        {
            graphics.drawImage(titleImage, (screenWidth >> 2) - (titleImage.getWidth() >> 1), 0, 0);
            graphics.drawImage(TextureAssets.buttonImage, screenWidth - 74, screenHeight - 72, 0);
            if(pointerHeld)
            {
                if(MainCanvas.pointerX >= screenWidth - 74 && MainCanvas.pointerX <= screenWidth && MainCanvas.pointerY >= screenHeight - 72 && MainCanvas.pointerY <= screenHeight)
                {
                    graphics.drawImage(TextureAssets.buttonAltImage, screenWidth - 37 - (TextureAssets.buttonAltImage.getWidth() >> 1), screenHeight - 36 - (TextureAssets.buttonAltImage.getHeight() >> 1), 20);
                }
            }
            graphics.drawRegion(TextureAssets.noImage, 0, 0, 32, 27, 0, screenWidth - 52, screenHeight - 48, 0);

            // Reset on every list frame, so settings and help always open on their first row.
            selectedItem = 0;
            // The button behind the highlighted row starts 2 pixels above its text. When the
            // pointer is inside the same box update tests, the pressed variant is drawn 9 pixels
            // higher still.
            drawButton(TextureAssets.button1Image, TextureAssets.button2Image, TextureAssets.button3Image, screenState * 50 + (screenHeight >> 1) - 140 - 2, 1, (screenWidth >> 1) - (font.getWidth(menuItemIds[screenState]) >> 1), font.getWidth(menuItemIds[screenState]));
            if(pointerHeld)
            {
                if(MainCanvas.pointerX >= (screenWidth >> 1) - (font.getWidth(menuItemIds[screenState]) >> 1) && MainCanvas.pointerX <= (screenWidth >> 1) + (font.getWidth(menuItemIds[screenState]) >> 1))
                {
                    if(MainCanvas.pointerY > (screenHeight >> 1) - 140 - 5 + screenState * 50  && MainCanvas.pointerY < (screenHeight >> 1) - 140 + screenState * 50 + 40)
                    {
                        drawButton(TextureAssets.button4Image, TextureAssets.button5Image, TextureAssets.button6Image, screenState * 50 + (screenHeight >> 1) - 140 - 11, 1, (screenWidth >> 1) - (font.getWidth(menuItemIds[screenState]) >> 1), font.getWidth(menuItemIds[screenState]));
                    }
                }
            }

            for(int i = 0; i < 6; i++)
            {
                if(i == screenState)
                {
                    font.drawSelectedText(menuItemIds[screenState], (screenWidth >> 1) - (font.getWidth(menuItemIds[screenState]) >> 1), (screenHeight >> 1) - 140 + i * 50);
                }
                else
                {
                    font.drawText(menuItemIds[i], (screenWidth >> 1) - (font.getWidth(menuItemIds[i]) >> 1), (screenHeight >> 1) - 140 + i * 50);
                }
                
            }
        }
    }
    
    /**
     * Numeric keys 5, 8, 2, 6 and 4 (MIDP codes 53, 56, 50, 54, 52) share cases with negative
     * device codes. The groups act as confirm, down, up, increase and decrease; -6 and -21 cancel.
     */
    public final void handleKey(int key)
    {
        switch (key) {
            case -22:
            case -7:
            case -5:
            case 53:
                // Confirm on the last screen stores the language, loads its font and quits the
                // MIDlet.
                if(screenState == 5 && inSubMenu)    // OK
                {
                    Levels.language = languageIndex;
                    font.loadFont(Levels.language);
                    inSubMenu = false;
                    MainCanvas.midlet.quit();
                }
                // On help, confirm cycles the page 1 to 2 to 3, then back to 1.
                if(screenState == 2 && inSubMenu)
                {
                    pageMode = pageMode == 3 ? 1 : ++pageMode;
                }
                // Opening settings or help from the list starts on row 0.
                if(! inSubMenu)
                {
                    if(screenState == 1)
                    {
                        selectedItem = 0;
                    }
                    if(screenState == 2)
                    {
                        selectedItem = 0;
                    }
                }
				// Opening runs after the quit check, so the press that opens the last row sets
				// inSubMenu without quitting. Rows 1 to 4 show left soft key 35 and return. Rows 0
				// and 5 get their behaviour and soft keys from render.
				if (menuActive) 
                {
                    menuActive = false;
                    showTitle = false;
                    inSubMenu = true;
                    if(screenState > 0 && screenState < 5)
                    {
                        leftSoftKey = 35;
                        return;
                    }
                }
				break;
			case -21:
            case -6:
                // screenState never exceeds 5, so cancel returns to the list from any open row. It
                // shows the title and hides both soft keys.
                if(screenState <= 5 && inSubMenu) //cancel
                {
                    showTitle = true;
                    inSubMenu = false;
                    menuActive = true;
                    leftSoftKey = 69;
                    rightSoftKey = 69;
                }
                // Leaving help, or pressing cancel while help's row is highlighted, puts the thumb
                // back at the top and the page back to 1.
                if(screenState == 2)
                {
                    scrollY = screenHeight >> 2;
                    scrollSteps = 0;
                    pageMode = 1;
                }
				break;
			case -2:
			case 56:
                if(menuActive)
                {
                    // The list wraps from the last row to the first.
                    screenState = screenState == 5 ? 0 : ++screenState;
                }
                // This also runs while the list is active. drawTitle clears selectedItem on each
                // list frame, so only the open settings page keeps the moved row.
                if(screenState == 1)
                {
                    selectedItem = selectedItem == 2 ? 0 : ++selectedItem;
                    return;
                }
                if(! menuActive && screenState == 2 && pageMode == 1 && ! scrollLocked)
                {
                    scrollSteps++;
                    // Moves the thumb one step, (screenHeight/2 * 30) / (scrollRange -
                    // screenHeight/2) - 3 pixels. For 640 and 920 that is 9600/600 - 3 = 13, the
                    // same per-step distance that dragging gives (260 / 20).
                    scrollY += (((screenHeight >> 1) * 30) / (scrollRange - (screenHeight >> 1))) - 3;
                    return;
                }
                
				break;
			case -1:
			case 50:
                if(menuActive)
                {
                    screenState = screenState == 0 ? 5 : --screenState;
                }
                if(screenState == 1)
                {
                    selectedItem = selectedItem == 0 ? 2 : --selectedItem;
                    return;
                }
                if(! menuActive && screenState == 2 && pageMode == 1)
                {
                    // The down key may have stopped on a lock; clearing it lets this step back and
                    // later down steps run again.
                    if(scrollLocked && scrollSteps > 0)
                    {
                        scrollLocked = false;
                    }
                    
                    if(! scrollLocked && scrollSteps > 0)
                    {
                        scrollSteps--;
                        scrollY -= (((screenHeight >> 1) * 30) / (scrollRange - (screenHeight >> 1)) - 3);
                        return;
                    }
                }
                
				break;
			case -4:
			case 54:
                // Increase acts only on the open settings page, on the row in selectedItem.
                if(screenState == 1 && inSubMenu)
                {
                    if(selectedItem == 0)
                    {
                        // The level rises by 25 up to 100. The first rise while inactive marks it
                        // active and starts musicPlayer.
                        if(Gauge.value < 100)
                        {
                            // Values start at 0 or a multiple of 25 and stay within 0..100,
                            // matching the bar scale.
                            Gauge.value += 25;
                        }
                        if(! Gauge.active)
                        {
                            Gauge.active = true;
                            TextureAssets.musicPlayer.start();
                        }
                        TextureAssets.musicPlayer.applyVolume();
                    }
                    if(selectedItem == 1)
                    {
                        if(soundVolume < 100)
                        {
                            soundVolume += 25;
                            // The volume is reapplied only when the value actually changed.
                            GreatElude.applyVolume();
                        }
                    }
                    
                    if(selectedItem == 2)
                    {
                        // languageIndex wraps over 0..5, one value per row of labels. Levels.language
                        // and the font follow at once.
                        languageIndex = languageIndex == 5 ? 0 : ++languageIndex;
                        Levels.language = languageIndex;
                        font.loadFont(languageIndex);
                        // Each language change is written to the saved game at once.
                        TextureAssets.savedGame.store();
                        inSubMenu = true;
                        return;
                        
                    }
                }
				break;
			case -3:
			case 52:
                if(screenState == 1 && inSubMenu)
                {
                    if(selectedItem == 0)
                    {
                        if(Gauge.value > 0)
                        {
                            // Lowering to 0 marks the Gauge inactive and stops it, so the next
                            // increase restarts musicPlayer. Any other value only reapplies the
                            // volume.
                            Gauge.value -= 25;
                        }
                        if(Gauge.value == 0)
                        {
                            Gauge.active = false;
                            Gauge.stop();
                        }
                        else
                        {
                            TextureAssets.musicPlayer.applyVolume();
                        }
                    }
                    if(selectedItem == 1)
                    {
                        if(soundVolume > 0)
                        {
                            soundVolume -= 25;
                            GreatElude.applyVolume();
                        }
                    }
                    
                    if(selectedItem == 2)
                    {
                        // Wraps from 0 back to 5, mirroring the increase case.
                        languageIndex = languageIndex == 0 ? 5 : --languageIndex;
                        Levels.language = languageIndex;
                        font.loadFont(languageIndex);
                        TextureAssets.savedGame.store();
                        inSubMenu = true;
                        return;
                        
                    }
                    break;
                }
                
        }
	}
    
    
    /**
     * Draws the header and the four name/score rows at y = (5i + 10) * (screenHeight/32). For
     * screenHeight 640 that is 200, 300, 400 and 500. Names sit left of centre and scores at
     * screenWidth/2 + 100.
     */
    private static void drawHighScores() {
		
        drawButton(TextureAssets.button1Image, TextureAssets.button2Image, TextureAssets.button3Image, (screenHeight >> 2) - 50, 1, (screenWidth >> 1) - (font.getWidth(88) >> 1), font.getWidth(88));
        font.drawSelectedText(88, (screenWidth >> 1) - (font.getWidth(88) >> 1), (screenHeight >> 2) - 50);
		
        for (int i = 0; i < 4; i++) {
            font.drawChars(Levels.playerNames[i], (screenWidth >> 1) - font.getWidth(28) - 40, (i * 5 + 10) * (screenHeight >> 5),  Levels.playerNames[i].length);
            font.drawNumber(Levels.scores[i], (screenWidth >> 1) + 100, (i * 5 + 10) * (screenHeight >> 5));
        
        
        }
    }
    
    /**
     * Drops the image references so they can be collected; the hudIcons array itself is kept. The
     * images are assigned only in the constructor.
     */
    public final void releaseImages()
    {
        titleImage = null;
        missileImage = null;
        fireballImage = null;
        fireImage = null;
        nextButtonImage = null;
        hudIcons[0] = null;
        hudIcons[1] = null;
        hudIcons[2] = null;
        hudIcons[3] = null;
        hudIcons[4] = null;
    }
    
    /**
     * The language names, one row per language 0..5; each row is drawn with its own length.
     */
    public short labels[][] = {
    {37 , 77, 70, 75, 72, 82, 71},
    {46 , 68, 67, 68, 81, 75, 64, 77, 67, 82},
    {38 , 81, 64, 77, 124, 64, 72, 82},
    {36, 68, 84, 83, 82, 66, 71},
    {41, 83, 64, 75, 72, 64, 77, 78, 0},
    {37, 82, 79, 64, 133, 78, 75},
    };

    /**
     * Key releases have no effect on this screen.
     */
    public void onKeyReleased(int key)
    {
    }
}
