/*
 * Runs one level of a scrolling rocket shooter on a MIDP canvas with a 3D view. reset and
 * resetLevel build and reposition the level in steps as LevelSelectScreen.loadProgress passes
 * fixed values. After that, each frame update advances timers, fuel, steering, enemies and hit
 * tests, render draws the 2D HUD and action buttons, and render3D draws the 3D scene. handleKey
 * and onKeyReleased only set static flags such as thrusting, steerLeft and firing; steerRocket and
 * the render paths act on those flags later in the frame. Weapon ammo and ready flags, health and
 * enemy counts are public statics. The crash, landing and quit paths each set
 * GameCanvas2.nextScreen and MainCanvas.state to hand control back.
 */
import javax.microedition.lcdui.Image;

public final class LanderGame extends GameCanvas2
{
	/**
	 * None of the three is assigned in this class. resetLevel, steerRocket and render3D use rocket
	 * without a null check, so it has to be set before a level is loaded past the screen-width
	 * step.
	 */
	public static ModelSprite rocket, flare, missile;
	/**
	 * Shot pool. The main stream uses slots from particleCount up to spawnLimit, at most index 17.
	 * While shieldCount is non-zero, a twin shot also uses the slot 12 higher, up to index 29.
	 */
	public static final ModelSprite particles[] = new Particle[36];
	/**
	 * Level 1 fills slots 0..5 and its final enemy is slot 5; levels 2 to 5 fill all seven and the
	 * final enemy is slot 6. update, render and render3D index slots 0..5 without null checks, so
	 * reset step 65 must have run first.
	 */
	private static final Actor enemies[] = new Actor[7];
	
	private Image rocketsImg,fireBallImg,radarImg;
	private Image scoreIcon = null,missileImg = null,fireballImg = null,vStripImg = null,fireImg = null,
	glowImg = null,healthImg = null,healthLine = null;
	/**
	 * Current level; the switches here handle 1 to 5, and clearEnemies also has a case for 0.
	 */
	public static int level = 1;
	/**
	 * scoreValue is the number drawn in each enemy's score pop-up. enemyTotal is printed on each
	 * fuel step and compared with 1 in checkHits.
	 */
	public static int scoreValue = 0, enemyTotal = 0,kills = 0, shieldCount = 0, flareAmmo = 0, missileAmmo = 0;
	/**
	 * flareReady and missileFiring mean a weapon is armed; flareActive and missileActive mean a
	 * shot of it is in flight. The movement flags are set by handleKey and the render buttons and
	 * read each frame by update and steerRocket.
	 */
	public static boolean thrusting, steerLeft, steerRight, firing, boost,missileFiring, flareActive, flareReady, resetPending, twinShots;
	private ExhaustTrail effectA,effectB, effectC;
	/**
	 * Written only by addRocketHealth and resetLevel; render blinks the health gauge while this is
	 * below 25.
	 */
	private static int healthBar = 0;
	
	/**
	 * Live shots occupy the range from spawnIndex up to particleCount: spawnShot adds at
	 * particleCount, and updateParticles raises spawnIndex as shots leave. targetIndex holds the
	 * missile's target slot, or -1 for a straight flight.
	 */
	private int spawnIndex = 6, particleCount = 0, wobbleYaw = 5, targetIndex = 0;
	public static boolean missileActive = false;
	public static boolean crashed = false;
	/**
	 * handleKey ignores steering, fire and thrust once this is 0 or less, and render3D starts the
	 * crash sequence at 1.2 or less.
	 */
	public static float rocketHealth = 100.0f;
	/** Max particle count*/
	private int spawnLimit;
	/**
	 * timeLeft and spawnTimer count milliseconds of frame time. fuel is also the pixel width of
	 * the fuel bar in render, so 126 means both full fuel and a full bar; update takes 2 from it
	 * for each 1000 ms of spawnTimer.
	 */
	private int timeLeft = 60000, fuel = 126, spawnTimer = 1000;
	/**
	 * update uses the controller's active and finished fields as a handshake. Setting active
	 * starts a refill run, and update clears finished after applying the refill.
	 */
	private static FlightController controller;
	private static Ground ground;
	/**
	 * enemyCount selects the phase in update: above 1 is the wave, exactly 1 is the final enemy,
	 * and anything else is the landing. steerRocket keeps tilt within -10..10.
	 */
	public static int tilt = 0, enemyCount = 0;
	/**
	 * fullRefuel records which fuel level started the current controller run. missileReady and
	 * flareReadyAlt are false while that weapon is in flight, and flareReadyAlt also stays false
	 * once the flare ammo is spent; both gate the next launch.
	 */
	private boolean fullRefuel, missileReady = true, flareReadyAlt = true;
	public static byte rangeA, rangeB;
	private Image fuelImg = null,fuelLine = null;
	/**
	 * reset reinitialises weapon state when this is 0. resetLevel, when the level being loaded is
	 * below this value, disarms the weapons and lowers it to that level.
	 */
	public static int maxLevel = 1;
	public static boolean hardMode = false;
	/**
	 * Sets the width of the final enemy's health bar in render; resetLevel sets it to 100.
	 */
	public static byte finalEnemyHealth;
	/**
	 * Lets update place enemies[6] at most once per level; resetLevel sets it again above level 1.
	 */
	private boolean finalEnemyPending = true;
	private Image pauseImg = null,starImg = null;
	
	/**
	 * blinkTimer cycles from 0 to just over 600 ms, and render draws a low gauge only while it is
	 * within 1..300, which makes the gauge blink. shipStatus records whether Ground.direction was
	 * 0 (value 1) or not (value 2) during the wave.
	 */
	private int blinkTimer = 0,shipStatus = 0;
	
	/** Loads the HUD images and allocates the particles*/
	public LanderGame()
	{
		// The controller is created before the image loads, so it is set even if an image fails to
		// load.
		controller = new FlightController();
		// One try covers all fifteen images, so a failure at one image leaves that image and every
		// later one null.
		try
		{
			scoreIcon		= Image.createImage("/Images/Score1.png");
			pauseImg		= Image.createImage("/Images/Pause.png");
			starImg			= Image.createImage("/Images/Star.png");
			rocketsImg		= Image.createImage("/Images/Rockets.png");
			fireBallImg		= Image.createImage("/Images/Fire-boll.png");
			radarImg		= Image.createImage("/Images/Radar.png");
			fuelImg			= Image.createImage("/Images/Fuel.png");
			fuelLine		= Image.createImage("/Images/Fuel-line.png");
			missileImg		= Image.createImage("/Images/missile.png");	        
			fireballImg		= Image.createImage("/Images/fireball.png");
			vStripImg       = Image.createImage("/Images/vstrip.png");
			fireImg			= Image.createImage("/Images/Fire.png");
			healthImg		= Image.createImage("/Images/Health.png"); 
			healthLine		= Image.createImage("/Images/Halth-line.png");
			glowImg			= Image.createImage("/Images/Glow.png");
		}
		catch (Exception e)
		{
			System.out.println("Missile power img");
		}
		// All 36 shot particles are created once here and reused by every level.
		int i = 36;
		while(--i>=0)
			particles[i] = new Particle(14);
	}
	
	/**Builds the enemies and level colours for the current load step*/
	public final void reset()
	{
		// Called again for each load step and acts only at 35, 65 and 95; any other value does
		// nothing. Step 95 configures the enemies created at step 65, so 65 must come first.
		switch(LevelSelectScreen.loadProgress)
		{
			case 35:
				// A maxLevel of 0 marks a fresh start: weapon state is cleared and maxLevel is set
				// to 1, so later loads skip this block.
				if(maxLevel == 0)
				{
					maxLevel = 1;
					flareActive = false;
					missileActive = false;
					missileReady = true;
					flareAmmo = 0;
					missileAmmo = 0;
					flareReady = false;
					missileFiring = false;
				}
				// A new Ground is built on every load; clearEnemies disposes of the previous one.
				ground = new Ground();
				break;
				
			case 65:
				// Drone and Plane take two numbers each, and the choice of class per slot sets the
				// level's enemy mix. Level 1 leaves slot 6 as it was.
				switch (level)
				{
					case 1:
						enemies[0] = new Drone(5,1);
						enemies[1] = new Drone(5,0);
						enemies[2] = new Drone(7,12);
						enemies[3] = new Drone(7,7);
						enemies[4] = new Drone(6,6);
						enemies[5] = new Drone(6,11);
						break;
					case 2:
						enemies[0] = new Drone(6,1);
						enemies[1] = new Drone(6,7);
						enemies[2] = new Drone(10,12);
						enemies[3] = new Plane(5,6);
						enemies[4] = new Plane(5,7);
						enemies[5] = new Plane(5,11);
						enemies[6] = new Plane(5,0);
						break;
					case 3:
						enemies[0] = new Plane(5,7);
						enemies[1] = new Plane(5,0);
						enemies[2] = new Plane(5,6);
						enemies[4] = new Plane(1,11);
						enemies[3] = new Plane(5,12);
						enemies[5] = new Drone(1,7);
						enemies[6] = new Plane(5,12);
						break;
					case 4:
						enemies[0] = new Drone(2,7);
						enemies[1] = new Plane(5,7);
						enemies[2] = new Plane(5,7);
						enemies[3] = new Plane(5,12);
						enemies[4] = new Plane(5,0);
						enemies[5] = new Plane(5,12);
						enemies[6] = new Plane(5,1);
						break;
					case 5:
						enemies[0] = new Drone(5,0);
						enemies[1] = new Drone(5,6);
						enemies[2] = new Drone(6,7);
						enemies[3] = new Drone(2,12);
						enemies[4] = new Drone(5,6);
						enemies[5] = new Drone(3,12);
						enemies[6] = new Drone(6,11);
						break;
				}
				break;
				
			// In each level the final-enemy slot gets the largest second value: 1000, or 1500 in
			// level 3. The background colour set here is the colour render3D clears the 3D view
			// to.
			case 95:
				switch (level)
				{
					case 1:
						enemies[0].configure((byte)0,200);
						enemies[1].configure((byte)0,200);
						enemies[2].configure((byte)1,300);
						enemies[3].configure((byte)1,300);
						enemies[4].configure((byte)2,300);
						enemies[5].configure((byte)7,1000);
						GameCanvas2.background.setColor(0xB5BA00);
						break;
					case 2:
						enemies[0].configure((byte)2,300);
						enemies[1].configure((byte)2,300);
						enemies[2].configure((byte)3,400);
						enemies[3].configure((byte)0,200);
						enemies[4].configure((byte)1,200);
						enemies[5].configure((byte)2,300);
						enemies[6].configure((byte)11,1000);
						GameCanvas2.background.setColor(0xB07741);
						break;
					case 3:
						enemies[0].configure((byte)4,300);
						enemies[1].configure((byte)5,200);
						enemies[2].configure((byte)3,200);
						enemies[3].configure((byte)6,200);
						enemies[4].configure((byte)7,400);
						enemies[5].configure((byte)4,500);
						enemies[6].configure((byte)13,1500);
						GameCanvas2.background.setColor(0x3B8EB6);
						break;
					case 4:
						enemies[0].configure((byte)5,500);
						enemies[1].configure((byte)8,200);
						enemies[2].configure((byte)2,300);
						enemies[3].configure((byte)0,200);
						enemies[4].configure((byte)9,400);
						enemies[5].configure((byte)10,400);
						enemies[6].configure((byte)12,1000);
						GameCanvas2.background.setColor(0xF1FAFF);
						break;
					case 5:
						enemies[0].configure((byte)2,300);
						enemies[1].configure((byte)0,200);
						enemies[2].configure((byte)3,400);
						enemies[3].configure((byte)5,500);
						enemies[4].configure((byte)4,400);
						enemies[5].configure((byte)6,400);
						enemies[6].configure((byte)7,1000);
						GameCanvas2.background.setColor(0x515702);
						break;
				}
				// Runs once per load, after every enemy of the level is configured.
				TextureAssets.savedGame.init();
				break;
			default:
		}
	}
	
	/**Repositions actors for next level*/
	public final void resetLevel()
	{
		// Also driven by load steps. Step 125 restores fuel, time, the health bar, shots and
		// weapons. Step 155 sets the enemy counts and spawn ranges. Every call with loadProgress
		// above screenWidth resets the camera and the rocket.
		switch(LevelSelectScreen.loadProgress)
		{
			case 125:
				// The final enemy's health returns to 100: slot 5 in level 1, slot 6 above it.
				// Only the branch above level 1 rearms finalEnemyPending, because update reads
				// that flag only above level 1.
				if (level == 1)
				{
					enemies[5].health = 100;//Health full restore
					finalEnemyHealth = 100;
				}
				else if (level > 1)
				{
					finalEnemyPending = true;
					enemies[6].health = 100;
					finalEnemyHealth = 100;
				}
				// Fuel, time and the fuel timer restart at full for every attempt, including a
				// retry after a crash.
				tilt = 0;
				fuel = 126;
				timeLeft = 60000;
				spawnTimer = 1000;
				
				controller.init();
				controller.reset();
				Actor.initLevel(level);
				enemies[0].resetWave();
				healthBar = 126;
				
				
				Ground.resetScroll();
				// Both counts start at 6, so no shot is live. The first fire press then picks
				// spawnLimit 12 and fills slots 6..11.
				spawnIndex = 6;
				particleCount = 6;
				ground.reset();
				int i = 24;
				while(--i>=0)particles[i].setPosition(0,6,0);
				if(flare != null)flare.setPosition(0,0,0);
				steerRight = false;
				steerLeft = false;
				thrusting = false;
				// Replaying a level below maxLevel starts it unarmed and cuts any shields down to
				// one. When the level is 3 or higher and not below maxLevel, the flare and missile
				// are armed with the counts below.
				if(level < maxLevel)
				{
					flareReadyAlt = true;
					flareActive = false;
					missileActive = false;
					missileReady = true;
					flareAmmo = 0;
					missileAmmo = 0;
					
					flareReady = false;
					missileFiring = false;
					
					if(shieldCount > 0)
					{
						shieldCount = 1;
					}
					else
						shieldCount = 0;
					maxLevel = level;
				}
				else
				{
					// Reaching a level arms the weapons that hurt there, two shots each (the counts
					// hold one more, see render): flares from level 3, missiles from level 4.
					if(level >= 3)
					{
						flareReady = flareReadyAlt = true;
						flareAmmo = 3;
					}
					if(level >= 4)
					{
						missileFiring = missileReady = true;
						missileAmmo = 3;
					}
				}
				
				break;
			// The crash sequence in render3D sets resetPending. This branch disarms the weapons
			// and clears shields and boost for the retry, and it restores the final enemy's model
			// in levels 1 and 5.
			case 155:
				if(resetPending)
				{
					if(level == 1)
					{
						enemies[5].model.resetTransform();
						enemies[5].model.setScale(0.06f, 0.06f, 0.06f);
					}
					else if(level == 5)
					{
						enemies[6].model.resetTransform();
						enemies[6].model.setScale(0.06f, 0.06f, 0.06f);
					}
					flareReadyAlt = true;
					flareActive = false;
					missileActive = false;
					missileReady = true;
					flareAmmo = 0;
					missileAmmo = 0;
					flareReady = false;
					missileFiring = false;
					shieldCount = 0;
					boost = false;
					controller.reset();
					resetPending = false;
				}
				
				// enemyCount and enemyTotal start equal, and kills restarts at 0. Each slot gets a
				// pair of bytes, and the final-enemy slot gets a pair of equal values. In some
				// levels the pairs of different slots overlap, such as slots 0 and 3 in level 2.
				switch(level)
				{
					case 1:
						enemyCount = 25;
						enemyTotal = 25;
						kills = 0;
						enemies[0].setSpawnRange((byte)0,(byte)4);
						enemies[1].setSpawnRange((byte)5,(byte)9);
						enemies[2].setSpawnRange((byte)10,(byte)14);
						enemies[3].setSpawnRange((byte)15,(byte)19);
						enemies[4].setSpawnRange((byte)20,(byte)23);
						enemies[5].setSpawnRange((byte)24,(byte)24);
						rangeA = 15;
						rangeB = 9;
						break;
					case 2:
						enemyCount = 26;
						enemyTotal = 26;
						kills = 0;
						enemies[0].setSpawnRange((byte)0,(byte)2);
						enemies[1].setSpawnRange((byte)3,(byte)5);
						enemies[2].setSpawnRange((byte)6,(byte)8);
						
						enemies[3].setSpawnRange((byte)0,(byte)6);
						enemies[4].setSpawnRange((byte)7,(byte)13);
						enemies[5].setSpawnRange((byte)14,(byte)15);
						enemies[6].setSpawnRange((byte)16,(byte)16);
						rangeA = 16;
						rangeB = 10;
						break;
					case 3:
						enemyCount = 30;
						enemyTotal = 30;
						kills = 0;
						enemies[0].setSpawnRange((byte)0,(byte)3);
						enemies[1].setSpawnRange((byte)4,(byte)7);
						enemies[2].setSpawnRange((byte)8,(byte)11);
						enemies[3].setSpawnRange((byte)12,(byte)21);
						enemies[4].setSpawnRange((byte)22,(byte)25);
						enemies[5].setSpawnRange((byte)0,(byte)2);
						enemies[6].setSpawnRange((byte)26,(byte)26);
						rangeA = 10;
						rangeB = 19;
						break;
					case 4:
						enemyCount = 35;
						enemyTotal = 35;
						kills = 0;
						enemies[0].setSpawnRange((byte)0,(byte)3);
						enemies[1].setSpawnRange((byte)0,(byte)6);
						enemies[2].setSpawnRange((byte)7,(byte)12);
						enemies[3].setSpawnRange((byte)13,(byte)18);
						enemies[4].setSpawnRange((byte)19,(byte)23);
						enemies[5].setSpawnRange((byte)24,(byte)29);
						enemies[6].setSpawnRange((byte)30,(byte)30);
						rangeA = 10;
						rangeB = 24;
						break;
					case 5:
						enemyCount = 26;
						enemyTotal = 26;
						kills = 0;
						enemies[0].setSpawnRange((byte)0,(byte)2);
						enemies[1].setSpawnRange((byte)3,(byte)7);
						enemies[2].setSpawnRange((byte)8,(byte)12);
						enemies[3].setSpawnRange((byte)13,(byte)17);
						enemies[4].setSpawnRange((byte)18,(byte)21);
						enemies[5].setSpawnRange((byte)22,(byte)24);
						enemies[6].setSpawnRange((byte)25,(byte)25);
						rangeA = 18;
						rangeB = 23;
						break;
				}
				break;
			default:
				break;
		}
		// Runs on every call whose loadProgress is past screenWidth. The camera is reset and its
		// matrix written element by element before apply; steerRocket later changes it through
		// addParam and applies it again.
		if(LevelSelectScreen.loadProgress > GameCanvas2.screenWidth)
		{
			Camera.reset();
			Camera.setPerspective(74,0.1f,60);
			Camera.setMatrixElement(3,0);	
			Camera.setMatrixElement(7,7);
			Camera.setMatrixElement(11,0.45f);
			Camera.setMatrixElement(5,0.707f);
			Camera.setMatrixElement(6,0.707f);
			Camera.setMatrixElement(9,-0.707f);
			Camera.setMatrixElement(10,0.707f);
			Camera.apply();
			GameCanvas2.startTime = GameCanvas2.lastTime = System.currentTimeMillis();
			
			// The rocket is rebuilt from identity, so turns from steering, crashing or landing do
			// not carry over. An animTime left above 1000 restarts at 100, the start of the
			// 100..400 loop that render3D plays.
			rocket.resetTransform();
			rocket.setScale(0.055f,0.07f,0.055F);
			rocket.setPosition(0,6,-0.1f);
			rocket.rotate(35,-1,0,0);
			if(rocket.animTime>1000){rocket.animTime = 100;}
		}
		// Dropping the three trails makes updateEffects build new ones the next time low health or
		// a crash shows them.
		if(effectA != null){effectA = null;effectB = null;effectC = null;}
	}
	
	/**Main event driver*/
	public final void update()
	{
		tick();
		timeLeft -= GameCanvas2.frameTime;
		spawnTimer -= GameCanvas2.frameTime;
		
		blinkTimer += GameCanvas2.frameTime;
		if(blinkTimer>600)
		{
			blinkTimer = 0;
		}
		
		// Every 1000 ms of frame time costs 2 fuel while enemies remain. The timer is set back to
		// 1000 rather than topped up, so any overshoot is dropped. Fuel stops at 0, where render3D
		// starts the crash sequence.
		if((spawnTimer <= 0) && (fuel>0) && (enemyCount > 0))
		{
			System.out.println("enemies count"+enemyTotal);
			fuel -= 2;
			spawnTimer = 1000;
		}
		// fuel starts at 126 and drops by 2 per tick, so it lands exactly on 90 (after 18
		// ticks) and 28 (after 49); these equality tests rely on the start value and the step both
		// staying even.
		if((fuel == 90) && (!controller.active))
		{
			// Fuel stays at 90 for a whole second. The !controller.active test keeps the refill
			// run from being restarted on every frame of that second.
			controller.active = true;
			fullRefuel = true;
		}
		else if((fuel == 28) && (!controller.active))
		{
			controller.active = true;
			fullRefuel = false;
		}
		controller.tick();
		// finished is consumed here, so each run refills only once.
		if(controller.finished)
		{
			controller.finished = false;
			
			// The run started at 90 restores the full 126 and 60 s; otherwise 70 and 35 s, and from 70 the
			// bar reaches 28 again after 21 ticks.
			if(fullRefuel)
			{
				timeLeft = 60000;
				fuel = 126;
			}
			else
			{
				timeLeft = 35000;
				fuel = 70;
			}
			if(fuel >= 120)
				fuel = 126;
		}
		
		// Drones drift faster only under thrust. With a 50 ms frame that is 50/1792 ≈ 0.028
		// against 50/800 = 0.0625 per frame; planes follow Ground.scrollSpeed.
		Drone.bobSpeed = GameCanvas2.frameTime/1792.0f;
		if(thrusting)
		{
			Ground.scrollSpeed = GameCanvas2.frameTime/800.0f;
			Drone.bobSpeed = GameCanvas2.frameTime/800.0f;
		}
		else
		{
			Ground.scrollSpeed = GameCanvas2.frameTime/1792.0f;
		}
		// Copied before the final phase may zero Ground.scrollSpeed below, so planes keep this
		// frame's speed.
		Plane.bobSpeed = Ground.scrollSpeed;
		// Steering and shot spawning run before enemies are tested, so this frame's hit tests
		// already see new shots.
		steerRocket();
		if(enemyCount > 1)
		{
			ground.update();
			enemies[0].update();
			enemies[1].update();
			enemies[2].update();
			enemies[3].update();
			enemies[4].update();
			
			// Only enemies in state 1 are hit-tested. render likewise draws radar dots only for
			// state 1 and the score pop-up for state 2.
			if(enemies[0].state == 1)
				checkHits(0);
			if(enemies[1].state == 1)
				checkHits(1);
			if(enemies[2].state == 1)
				checkHits(2);
			if(enemies[3].state == 1)
				checkHits(3);
			if(enemies[4].state == 1)
				checkHits(4);
			// Slot 5 joins the wave only above level 1, because in level 1 it is the final enemy.
			if(level > 1)
			{
				enemies[5].update();
				if(enemies[5].state == 1)
					checkHits(5);
			}
			controller.update();
			if(Ground.direction == 0)
			{
				// shipStatus remembers the scroll direction before the final phase, so the final
				// enemy is placed once Ground.direction flips.
				shipStatus = 1;
			}
			else
			{
				shipStatus = 2;
			}
		}
		else if(enemyCount == 1)
		{
			// During the final phase the wave slots keep moving but are not hit-tested.
			for(int i = 0; i < 5; i++)
			{
				enemies[i].update();
			}
			
			if(level > 1)
			{
				enemies[5].update();
				// Level 5 does not reposition slot 6 here; resetLevel step 155 resets its model
				// instead.
				if(level != 5)
				{
					switch (shipStatus)
					{
						// shipStatus 0 means no wave frame ran, and the final enemy then stays
						// where it is. Otherwise the enemy waits for Ground.direction to flip from
						// its wave value and then moves once. A flip from 0 to 1 places it at z
						// -31, a flip from non-zero to 0 places it at z -26, and level 3 uses a
						// fixed spot either way.
						case 0:{
						}break;
						case 1:{
							if((Ground.direction == 1)&&(finalEnemyPending))
							{
								if(level == 3){
									enemies[6].model.setPosition(0.7f,5.35f,-24);
									finalEnemyPending = false;
									// This break leaves the switch, skipping the general placement
									// below it.
									break;
								}
								enemies[6].model.setPosition(0.0f,5.2f,-31);
								finalEnemyPending = false;
							}
						}break;
						case 2:{
							if((Ground.direction == 0)&&(finalEnemyPending))
							{
								if(level == 3){
									enemies[6].model.setPosition(0.7f,5.35f,-24);
									finalEnemyPending = false;
									break;
								}
								enemies[6].model.setPosition(0.0f,5.2f,-26);
								finalEnemyPending = false;
							}
						}break;
					}
				}
				enemies[6].update();
				if(enemies[6].state == 1)
					checkHits(6);
				// Once the final enemy is nearer than z -5 (-4 in level 1), the ground scroll
				// speed is zeroed for the rest of this frame's updates, including ground.update.
				if(enemies[6].model.getPosition(2) > -5)
					Ground.scrollSpeed = 0;
			}
			else
			{
				enemies[5].update();
				if(enemies[5].state == 1)
					checkHits(5);
				if(enemies[5].model.getPosition(2) > -4)
					Ground.scrollSpeed = 0;
			}
			controller.update();
			ground.update();
		}
		else
		{
			// No enemies left starts the landing. Controls are cleared every frame, and both shot
			// counts go to 0, so updateParticles draws no shots.
			landRocket();
			steerLeft = false;
			steerRight = false;
			firing = false;
			particleCount = 0;
			spawnIndex = 0;
		}
	}
	
	public final void render()
	{
		// The strips are drawn at x 0 and at screenWidth-80, the side columns that render3D leaves
		// outside its viewport.
		GameCanvas2.graphics.drawImage(vStripImg,0,0,20);
		GameCanvas2.graphics.drawImage(vStripImg,(GameCanvas2.screenWidth-80),0,20);
		
		// A drag is drawn only while inputFlags bit 0 is set and the press began in the central
		// area between the side columns.
		if(((MainCanvas.inputFlags&1)!=0)&&MainCanvas.dragX > 0 && MainCanvas.dragY < GameCanvas2.screenHeight && MainCanvas.pressX > 80 && MainCanvas.pressX < GameCanvas2.screenWidth-80)
		{
			GameCanvas2.graphics.setColor(0xB8,0xB8,0xB8);
			GameCanvas2.graphics.drawLine(MainCanvas.pressX+5,MainCanvas.pressY+5,MainCanvas.dragX+5,MainCanvas.dragY+5);
			GameCanvas2.graphics.drawLine(MainCanvas.pressX+7,MainCanvas.pressY+7,MainCanvas.dragX+7,MainCanvas.dragY+7);
			GameCanvas2.graphics.drawRoundRect(MainCanvas.pressX,MainCanvas.pressY,12,12,12,12);
			GameCanvas2.graphics.drawRoundRect(MainCanvas.dragX,MainCanvas.dragY,12,12,12,12);
			
			GameCanvas2.graphics.setColor(0xFF0000);
			GameCanvas2.graphics.fillRoundRect(MainCanvas.pressX+2,MainCanvas.pressY+2,10,10,10,10);
			GameCanvas2.graphics.fillRoundRect(MainCanvas.dragX+2,MainCanvas.dragY+2,10,10,10,10);
		}
		GameCanvas2.graphics.drawImage(fireImg,0,GameCanvas2.screenHeight>>1,20);
		// Only one action button acts per frame: mask 8 (fire) wins over 1 (flare), which wins
		// over 2 (missile). Fire goes through handleKey(-5); the flare and missile branches repeat
		// handleKey's cases 42 and 35.
		if(((MainCanvas.actionFlags&8)!=0))
		{
			GameCanvas2.graphics.drawImage(glowImg,-10,(GameCanvas2.screenHeight>>1)-((glowImg.getHeight()-fireImg.getHeight())>>1),20);
			handleKey(-5);
		}
		else if(((MainCanvas.actionFlags&1)!=0))
		{
			GameCanvas2.graphics.drawImage(glowImg,GameCanvas2.screenWidth-missileImg.getWidth()-3-10,(GameCanvas2.screenHeight>>1)-glowImg.getHeight()+5,20);
			// Starting from the 3 set by resetLevel, the first launch leaves 2 and flies, and the
			// second leaves 1 and flies. A third launch reaches 0 and disarms the flare without a
			// flight, though the flare is still moved to the rocket.
			if(flareReady && flareReadyAlt)
			{
				flare.setPosition(rocket.getPosition(0),rocket.getPosition(1),rocket.getPosition(2));
				flareAmmo --;
				if(flareAmmo != 0)
					flareActive = true;
				else
				{
					flareReady = false;
					flareReadyAlt = false;
					flareAmmo = 0;
					flareActive = false;
				}
			}
		}
		else if(((MainCanvas.actionFlags&2)!=0))
		{
			GameCanvas2.graphics.drawImage(glowImg,GameCanvas2.screenWidth-fireballImg.getWidth()-3-10,(GameCanvas2.screenHeight>>1)+5,20);
			// Missiles count down the same way, but reaching 0 leaves missileReady true and clears
			// only missileFiring.
			if(missileFiring && missileReady)
			{
				// The target is chosen once at launch. updateParticles then steers toward that
				// slot, or flies straight when the index is -1.
				targetIndex = findTargetIndex();
				missile.setPosition(rocket.getPosition(0),rocket.getPosition(1),rocket.getPosition(2));
				missileAmmo --;
				if(missileAmmo != 0)
					missileActive = true;
				else
				{
					missileActive = false;
					missileFiring = false;
					missileAmmo = 0;
				}
			}
		}
		//HUD overlays drawn after player actions
		GameCanvas2.graphics.drawImage(pauseImg,GameCanvas2.screenWidth-pauseImg.getWidth(),GameCanvas2.screenHeight-pauseImg.getHeight(),20);
		GameCanvas2.graphics.drawImage(radarImg,0,GameCanvas2.screenHeight-83,20);
		GameCanvas2.graphics.drawImage(scoreIcon,0,35,20);
		GameCanvas2.font.drawNumber(Actor.score, 80, 36);
		
		// Below 25, the fuel bar is drawn only in the first half of each blink cycle.
		if(fuel < 25 && blinkTimer>0 && blinkTimer<= 300)
		{
			GameCanvas2.graphics.drawImage(fuelImg,GameCanvas2.screenWidth-fuelImg.getWidth(),0,0);
			GameCanvas2.graphics.drawRegion(fuelLine,0,0,fuel, 27, 0, GameCanvas2.screenWidth-fuelImg.getWidth()+36, 3, 0);
		}
		else if(fuel>=25)
		{
			GameCanvas2.graphics.drawImage(fuelImg,GameCanvas2.screenWidth-fuelImg.getWidth(),0,0);
			GameCanvas2.graphics.drawRegion(fuelLine,0,0,fuel, 27, 0, GameCanvas2.screenWidth-fuelImg.getWidth()+36, 3, 0);
		}
		
		// The health gauge blinks below 25 in the same way.
		if(healthBar < 25 && blinkTimer>0 && blinkTimer<= 300)
		{
			GameCanvas2.graphics.drawImage(healthImg,0,0,20);
			GameCanvas2.graphics.drawRegion(healthLine,0,0,healthBar, 27, 0, 38, 4, 20);
		}
		else if(healthBar>=25)
		{
			GameCanvas2.graphics.drawImage(healthImg,0,0,20);
			GameCanvas2.graphics.drawRegion(healthLine,0,0,healthBar, 27, 0, 38, 4, 20);
		}
		
		GameCanvas2.graphics.drawImage(starImg,0,69,20);	
		GameCanvas2.font.drawNumber(HangarScreen.bonus, 62, 70);
		
		// The flare button and count show while the flare is armed, except at a count of 1. The
		// number drawn is flareAmmo - 1, so a count of 3 shows 2.
		if(flareReady){
			if(flareAmmo != 1)
			{
				GameCanvas2.graphics.drawImage(missileImg,GameCanvas2.screenWidth-missileImg.getWidth()-3,(GameCanvas2.screenHeight>>1)-(glowImg.getHeight()>>1)-(missileImg.getHeight()>>1)+5,20);
				GameCanvas2.graphics.drawImage(rocketsImg,GameCanvas2.screenWidth-rocketsImg.getWidth(),fuelImg.getHeight(),20);
				GameCanvas2.font.drawNumber((flareAmmo-1),GameCanvas2.screenWidth-rocketsImg.getWidth()+93,fuelImg.getHeight());
			}
		}
		
		if(missileFiring){
			if(missileAmmo != 1)
			{
				GameCanvas2.graphics.drawImage(fireballImg,GameCanvas2.screenWidth-fireballImg.getWidth()-3,(GameCanvas2.screenHeight>>1)+(glowImg.getHeight()>>1)-(fireballImg.getHeight()>>1)+5,20);
				GameCanvas2.graphics.drawImage(fireBallImg,GameCanvas2.screenWidth-fireBallImg.getWidth(),fuelImg.getHeight()+rocketsImg.getHeight(),0);
				GameCanvas2.font.drawNumber((missileAmmo-1),GameCanvas2.screenWidth-fireBallImg.getWidth()+28,fuelImg.getHeight()+rocketsImg.getHeight());
			}
		}
		
		// The rocket's radar dot is its projected position shifted into the radar image drawn at
		// the lower left.
		if(enemyCount>0)
		{
			rocketScreen = TextureAssets.projectPoint(rocket.getPosition(0),rocket.getPosition(1),rocket.getPosition(2));
			
			GameCanvas2.graphics.setColor(0x050952);
			GameCanvas2.graphics.fillRect(rocketScreen[0]-(GameCanvas2.screenWidth >> 1)+32, rocketScreen[1]+61, 5, 5);
		}
		
		GameCanvas2.graphics.setColor(0xFF,0x00,0x00);
		
		// Radar dots for slots 0..5 in state 1. Enemies below y 5.5 appear once past z -8 and
		// those above once past z -6, each with its own offset, and an enemy at exactly 5.5 shows
		// no dot.
		for(int i = 0; i < 6; i++)
		{
			if(enemies[i].state == 1)
			{						
				enemyScreen = TextureAssets.projectPointScaled(enemies[i].model.getPosition(0),enemies[i].model.getPosition(1),enemies[i].model.getPosition(2));
				
				if(enemies[i].model.getPosition(1) < 5.5f)
				{
					if(enemies[i].model.getPosition(2) > -8)
					{
						GameCanvas2.graphics.fillRect(enemyScreen[0]-285,enemyScreen[1]+127,5,5);
					}
				}
				else if(enemies[i].model.getPosition(1) > 5.5f)
				{
					if(enemies[i].model.getPosition(2) > -6)
					{
						GameCanvas2.graphics.fillRect(enemyScreen[0]-290,enemyScreen[1]+130,5,5);
					}
				}
			}
		}
		// Slot 6 is read only above level 1, so it is checked separately.
		if((level>1)&&enemies[6].state == 1)
		{
			enemyScreen = TextureAssets.projectPointScaled(enemies[6].model.getPosition(0),enemies[6].model.getPosition(1),enemies[6].model.getPosition(2));
			
			if(enemies[6].model.getPosition(1) < 5.5f)
			{
				if(enemies[6].model.getPosition(2) > -8)
				{
					GameCanvas2.graphics.fillRect(enemyScreen[0]-285,enemyScreen[1]+127,5,5);
				}
			}
			else if(enemies[6].model.getPosition(1) > 5.5f)
			{
				if(enemies[6].model.getPosition(2) > -6)
				{
					GameCanvas2.graphics.fillRect(enemyScreen[0]-290,enemyScreen[1]+130,5,5);
				}
			}
		}
		
		// Each slot from 0 to 5 is projected every frame, but the score pop-up is drawn only in
		// state 2 and while that enemy's animTime is under 2000.
		for(int i = 0; i < 6; i++)
		{
			enemyScreen = TextureAssets.projectPointUnscaled(enemies[i].model.getPosition(0),enemies[i].model.getPosition(1),enemies[i].model.getPosition(2));
			if(enemies[i].state == 2)
			{
				if(enemies[i].model.animTime < 2000)
				{
					GameCanvas2.graphics.drawRegion(FontRenderer.sheet, 115, 0, 10, 14, 0, enemyScreen[0]-50, enemyScreen[1]-35, 0);
					FontRenderer.drawNumber(scoreValue,enemyScreen[0],enemyScreen[1]-35);//showScore
				}
			}
		}
		if(level>1)
		{
			enemyScreen = TextureAssets.projectPointUnscaled(enemies[6].model.getPosition(0),enemies[6].model.getPosition(1),enemies[6].model.getPosition(2));
			if(enemies[6].state == 2)
			{
				if(enemies[6].model.animTime < 2000)
				{
					GameCanvas2.graphics.drawRegion(FontRenderer.sheet, 115, 0, 10, 14, 0, enemyScreen[0]-50, enemyScreen[1]-35, 0);
					FontRenderer.drawNumber(scoreValue,enemyScreen[0],enemyScreen[1]-35);//showScore
				}
			}
		}
		if(enemyCount == 1)
		{
			GameCanvas2.graphics.setColor(0xFF0000);
			// finalEnemyHealth 100 gives a 52-px fill, the width of the outline drawn next. enemyScreen
			// still holds the last projection, which is the final enemy: enemies[6] above level 1,
			// enemies[5] in level 1.
			GameCanvas2.graphics.fillRect(enemyScreen[0]+15, enemyScreen[1]-20,(finalEnemyHealth>>1)+2, 4);
			GameCanvas2.graphics.setColor(0xFFCCFF);
			GameCanvas2.graphics.drawRect(enemyScreen[0]+15,enemyScreen[1]-20,52,4);
			
		}
	}
	
	/**
	 * Filled from TextureAssets projections in render and read only within the same render call.
	 */
	public int rocketScreen[], enemyScreen[];
	
	public final void render3D()
	{
		try
		{
			// bindTarget is matched by releaseTarget in finally, so the target is released even
			// when drawing throws; any exception is printed and the frame continues.
			GameCanvas2.graphics3D.bindTarget(GameCanvas2.graphics);
			GameCanvas2.graphics3D.setViewport(80,0,GameCanvas2.screenWidth-160,GameCanvas2.screenHeight);
			GameCanvas2.graphics3D.clear(GameCanvas2.background);
			// Draw order is ground, enemies, shots with flare and missile, and the controller,
			// with the rocket last.
			ground.render();
			
			enemies[0].render();
			enemies[1].render();
			enemies[2].render();
			enemies[3].render();
			enemies[4].render();
			// Slot 5 renders in every level; slot 6 only above level 1.
			enemies[5].render();
			if(level>1)
			{
				enemies[6].render();
			}
			updateParticles();
			controller.render();
			
			// Three states by health and fuel. Above 20 the rocket loops its animation between 100
			// and 400. Between 1.2 and 21 it also trails exhaust. At 1.2 or less, or with no fuel,
			// the crash plays at half speed.
			if(rocketHealth > 20 && fuel>0)
			{
				if(rocket.animTime > 400)rocket.animTime = 100;
				rocket.renderAnimated();
				rocket.animTime += GameCanvas2.frameTime;
			}else if(rocketHealth<21 && rocketHealth>1.2f && fuel>0)
			{
				if(rocket.animTime > 400)rocket.animTime = 100;
				rocket.renderAnimated();
				rocket.animTime += GameCanvas2.frameTime;
				updateEffects();
			}
			else if(rocketHealth<=1.2f || fuel<=0)
			{
				// Starting from 100 with 50 ms frames, this adds 25 per frame, so the crash ends
				// after 53 frames, when animTime first exceeds 1400.
				rocket.animTime += GameCanvas2.frameTime*0.5f;
				rocket.renderAnimated();
				updateEffects();
				if(rocket.animTime>1400)
				{
					// The crash hands over to screen 22 with argument 51 and disarms the weapons.
					// It also sets resetPending, so resetLevel step 155 completes the reset for
					// the retry.
					Gauge.reset();
					HangarScreen.phase = 2;
					HangarScreen.menuState = 10;
					rocket.animTime = 100;
					GameCanvas2.nextScreen = 22;
					GameCanvas2.nextScreenArg = 51;
					tilt = 0;
					flareActive = false;
					missileActive = false;
					missileReady = true;
					flareAmmo = 0;
					missileAmmo = 0;
					flareReady = false;
					missileFiring = false;
					resetPending = true;
					// A touch made in play is not handed on to the screens after it.
					GameCanvas2.pointerHeld = false;
					MainCanvas.state = 3;
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("Object"+ e);
		}
		finally
		{
			GameCanvas2.graphics3D.releaseTarget();
		}
	}
	
	public final void handleKey(int keyCode)
	{
		// Codes 35, 42 and 50..56 are the MIDP keypad values for #, * and the digits 2 to 8; the
		// negative codes are device keys. The handler only sets flags or launches weapons, and the
		// movement itself happens in steerRocket.
		switch(keyCode)
		{
			// Leaving play resets the gauge, targets screen 69 and clears the movement flags so
			// that none is still held on return.
			case -22:
			case -7: {
				Gauge.reset();
				GameCanvas2.nextScreen = 69;
				HangarScreen.phase = 0;
				HangarScreen.menuState = 0;
				GameCanvas2.pointerHeld = false;
				MainCanvas.state = 3;
				thrusting = false;
				steerLeft = false;
				steerRight = false;
				return;
			}
			// Same launch and ammo logic as render's flare button.
			case 42:
				if(flareReady && flareReadyAlt)
				{
					flare.setPosition(rocket.getPosition(0),rocket.getPosition(1),rocket.getPosition(2));
					flareAmmo --;
					if(flareAmmo != 0)
						flareActive = true;
					else
					{
						flareReady = false;
						flareReadyAlt = false;
						flareAmmo = 0;
						flareActive = false;
					}
				}
				return;
				
			// These codes are accepted and ignored.
			case -2:
			case 56: {
				return;
			}
			
			case -3:
			case 52://left
				// A rocket with no health cannot start steering, firing or thrusting, while
				// releases still clear the flags.
				if(rocketHealth>0)
					steerLeft = true;	
				return;
				
			case -4:
			case 54://right
				if(rocketHealth>0)
					steerRight = true;
				break;
				
			case -5:
			case 53: { //fire
				if(!firing && rocketHealth>0)
				{
					firing = true;
					
					// Firing sets spawnLimit to 12, 18 or 6 as particleCount reaches 6, 12 or 18.
					if(particleCount == 6)
					{
						particleCount = 6;
						spawnLimit = 12;
					}
					else if(particleCount == 12)
					{
						particleCount = 12;
						spawnLimit = 18;
					}
					else if(particleCount == 18)
					{
						spawnLimit = 6;
					}
				}
				
				// Bursts cycle through slots 6..11, 12..17 and then 0..5. At 18, the counts start
				// over at 0 only once spawnIndex has caught up, meaning every shot has left.
				// Otherwise the press has set spawnLimit 6 while particleCount is 18, and
				// spawnShot clears firing on its first call without adding a shot.
				if(spawnIndex >= 18)
				{
					spawnIndex = 0;
					particleCount = 0;
				}
				
				return;
			}
			
			// Same launch and ammo logic as render's missile button.
			case 35:
				if(missileFiring && missileReady)
				{
					targetIndex = findTargetIndex();
					missile.setPosition(rocket.getPosition(0),rocket.getPosition(1),rocket.getPosition(2));
					missileAmmo --;
					if(missileAmmo != 0)
						missileActive = true;
					else
					{
						missileActive = false;
						missileFiring = false;
						missileAmmo = 0;
					}
				}
				return;
				
				
			case -1:
			case 50: {//up
				if(rocketHealth>0)
					thrusting = true;
				break;
			}
				
			case -6:
  			case -21:
				return;
				
		}
	}
	
	public final void onKeyReleased(int keyCode)
	{
		// Fire has no release case: firing ends when spawnShot reaches spawnLimit or when the
		// landing clears it.
		switch (keyCode)
		{
			// These codes, including -7, which quits in handleKey, do nothing on release.
			case -6:
			case -7: {
				return;
			}
			
			case -3:
			case 52://left
				steerLeft = false;
				return;
				
			case -4:
			case 54://right
				steerRight = false;
				break;
			case -1:
			case 50://up
			{
				thrusting = false;
				return;
			}
		}
	}
	
	private final void spawnShot()
	{
		// Called once per update while firing, so a burst adds one shot or one pair per frame
		// until particleCount reaches spawnLimit. From 6 with a limit of 12, for example, that
		// takes six frames.
		if(particleCount<spawnLimit)
		{
			// A single centred shot is fired when there are no shields or when twinShots is set.
			// Otherwise a pair is fired 0.08 to either side of the rocket, the right one in the
			// slot 12 higher, while particleCount still rises by only one. hardMode fires at
			// height 5.8 instead of 6.
			if(shieldCount == 0 || twinShots)
			{
				if(hardMode){
					particles[particleCount++].setPosition(rocket.getPosition(0),5.8f,rocket.getPosition(2));
				}
				else
					particles[particleCount++].setPosition(rocket.getPosition(0),6,rocket.getPosition(2));
			}
			else if(!twinShots){
				if(hardMode){
					particles[particleCount].setPosition(rocket.getPosition(0)-0.08f,5.8f,rocket.getPosition(2));
					particles[particleCount+12].setPosition(rocket.getPosition(0)+0.08f,5.8f,rocket.getPosition(2));
					particleCount++;
				}
				else
				{
					particles[particleCount].setPosition(rocket.getPosition(0)-0.08f,6,rocket.getPosition(2));
					particles[particleCount+12].setPosition(rocket.getPosition(0)+0.08f,6,rocket.getPosition(2));
					particleCount++;
				}
			}
		}
		else
		{
			firing = false;
		}
	}
	
	private void updateParticles()
	{
		// Each live shot is advanced by (0, 0, -11), and its twin too while shieldCount is
		// non-zero. Every shot found past z -5.5, including those that checkHits threw to -15,
		// raises spawnIndex by one. The loop's start is read once, so this pass still covers the
		// shots it began with.
		for(int spawn = spawnIndex;spawn< particleCount;spawn++)
		{
			particles[spawn].advance(0,0,-11.0f);
			if(shieldCount != 0)
				particles[(spawn+12)].advance(0,0,-11.0f);
			particles[spawn].render();
			if(shieldCount != 0)
				particles[(spawn+12)].render();
			if(particles[spawn].getPosition(2) < -5.5f)
				spawnIndex ++;
		}
		
		// A flare in flight blocks relaunch and moves 0.005 down and 0.2 forward per frame. Once
		// past z -6 it returns to the rocket and rearms, which takes about 31 frames when it
		// starts from z 0.
		if(flareActive)
		{
			flareReadyAlt = false;
			flare.translate(0.0f,-0.005f,-0.2f);
			flare.animTime +=GameCanvas2.frameTime;
			flare.renderAnimated();
			if(flare.getPosition(2)< -6)
			{
				flareActive = false;
				flareReadyAlt = true;
				flare.setPosition(rocket.getPosition(0),rocket.getPosition(1),rocket.getPosition(2));
			}
		}
		
		// A targeted missile is moved by isNear each frame and parked at (0, 8, 0) on arrival. An
		// untargeted one flies straight at 0.2 per frame, with a 0..200 animation loop, until it
		// passes z -3.5. Either way, the bounds test below also ends any flight that leaves z
		// -5.5..0 or drops below y 5.
		if(missileActive)
		{
			missileReady = false;
			if(targetIndex>-1)//Chase target
			{
				if(isNear(enemies[targetIndex].model))
				{
					missileActive = false;
					missileReady = true;
					missile.setPosition(0.0f,8.0f,0.0f);
				}
			}
			else if(targetIndex == -1)
			{
				missile.translate(0.0f,0.0f,-0.2f);
				missile.animTime +=GameCanvas2.frameTime;
				missile.renderAnimated();
				if(missile.animTime >= 200)
					missile.animTime = 0;
				if(missile.getPosition(2)<-3.5f)
				{
					missileActive = false;
					targetIndex = 0;
					missileReady = true;
					missile.setPosition(0.0f,8.0f,0.0f);
				}
			}
			missile.render();
			if(missile.getPosition(2)< -5.5f || missile.getPosition(2)>0 || missile.getPosition(1)< 5)
			{
				missileActive = false;
				targetIndex = 0;
				missileReady = true;
				missile.setPosition(0.0f,8.0f,0.0f);
			}
		}
	}
	
	private void checkHits(int i)
	{
		for(int spawn = spawnIndex;spawn< particleCount;spawn++)
		{//check the live particles against this enemy
			// A hit shot is thrown to z -15, past -5.5, so updateParticles counts it out of the
			// live range.
			if(shieldCount != 0 && enemies[i].hitsParticle(spawn+12))
				particles[spawn+12].setPosition(0,6,-15);
			if(enemies[i].hitsParticle(spawn))
				particles[spawn].setPosition(0,6,-15);
		}
		// Flares only do damage from level 3 and missiles from level 4, the levels where
		// resetLevel arms them. Callers pass only slots in state 1, so state 2 afterwards means
		// the enemy's state changed during this call.
		if(flareActive && (level == 3 || level == 4 || level == 5))
		{		
			enemies[i].checkFlareHit();			
			if(enemies[i].state == 2)
			{
				// A kill returns the flare to the rocket and rearms it; flareActive is left
				// unchanged here.
				flareReadyAlt = true;
				flare.setPosition(rocket.getPosition(0),rocket.getPosition(1),rocket.getPosition(2));//reset flare
			}
			if(enemyTotal == 1 && !flareActive)
				flareReadyAlt = true;
		}
		if(missileActive && (level == 4 || level == 5))
		{
			enemies[i].checkMissileHit();
			if(enemies[i].state == 2)
			{	
				// A kill ends the missile's flight and arms missileFiring and missileReady again.
				missileActive =false;
				missileFiring = true;
				missileReady = true;
				missile.setPosition(rocket.getPosition(0),rocket.getPosition(1),rocket.getPosition(2));//reset missile
			}
			if(enemyTotal == 1 && !missileActive)
			{
				missileReady = true;
				missileFiring = true;
			}
		}
	}
	
	private final void updateEffects()
	{
		// The trails are built on first use and kept until resetLevel drops them.
		if(effectA == null)
		{
			System.out.println();
			effectA = new ExhaustTrail();
			effectB = new ExhaustTrail();
			effectC = new ExhaustTrail();
		}
		effectA.draw();
		effectB.draw();
		effectC.draw();
	}
	
	private final void steerRocket()
	{
		
		// Each steering step moves the rocket 0.1 in x, turns it by 2 degrees and shifts the
		// camera by 0.03. tilt caps this at 10 steps from centre in either direction.
		if(steerLeft && tilt > -10)
		{
			tilt--;
			rocket.translate(-0.1f,0,0);
			rocket.rotate(-2,0,-0.3f,1);
			Camera.addParam(3,-0.03f);
			Camera.apply();
		}
		
		if(steerRight && tilt<10)
		{
			tilt++;
			rocket.translate(0.1f,0,0);
			rocket.rotate(2,0,-0.3f,1);
			Camera.addParam(3,0.03f);
			Camera.apply();
		}
		
		if(firing)
		{
			spawnShot();
		}
		// Thrust eases the rocket forward in 0.03 steps while z is above -0.5, and without thrust
		// it eases back while z is below 0. Seventeen steps from 0 reach -0.51, so the rocket can
		// end slightly past the limit.
		if(thrusting)
		{
			if(rocket.getPosition(2)> -0.5f)
				rocket.translate(0,0,-0.03f);
		}
		else if(rocket.getPosition(2)<0.0f)
			rocket.translate(0,0,0.03f);
	}
	
	private final void landRocket()
	{
		// Landing runs in z bands. Above -0.2 the rocket pitches and turns away. From -0.2 to -2
		// it pitches and wobbles. Between -2 and -3 it hands over to screen 22 with argument 32
		// and clears the level, and at -3 or below nothing happens.
		if(rocket.getPosition(2)> -0.2f){
			rocket.translate(0,0,-0.05f);
			rocket.rotate(1,1,0,0);
			rocket.translate(0.05f,0.01f,-0.05f);
			rocket.rotate(-3,0,1,0);
		}
		else if(rocket.getPosition(2)> -2)
		{
			wobbleYaw--;
			// Here wobbleYaw counts 3 down to 0 and serves as the yaw angle per frame.
			if(wobbleYaw <0)wobbleYaw = 3;
			rocket.rotate(1,1,0,0);
			rocket.translate(-0.03f,0.01f,-0.05f);
			rocket.rotate(wobbleYaw,0,1,0);
		}
		else if(rocket.getPosition(2)> -3)
		{
			
			Gauge.reset();
			HangarScreen.phase = 1;
			HangarScreen.menuState = 8;
			GameCanvas2.nextScreen = 22;
			GameCanvas2.nextScreenArg = 32;
			tilt = 0;
			clearEnemies();
			GameCanvas2.pointerHeld = false;
			MainCanvas.state = 3;
		}
	}
	
	/** Returns the last live enemy within missile range, or -1*/
	private static int findTargetIndex()
	{
		// The loop reads all seven slots, so each must hold an enemy whenever a missile is
		// launched; hardMode narrows the range from z -8 to -6.
		int x = -1;
		for (int i = 0; i <= 6; i++)
		{
			if(hardMode)
			{
				if((enemies[i].model.getPosition(2)>-6) && enemies[i].state == 1)
				{
					x = i;
				}
			}
			else if(!hardMode)
			{
				if((enemies[i].model.getPosition(2)>-8) && enemies[i].state == 1)
				{
					x = i;
				}
			}
		}
		return x;
	}
	
	private static boolean isNear(ModelSprite pointModel)
	{
		// Each call both steers and tests. Distance is measured in x and z only, before the move,
		// and the missile then closes 20% of the x gap and 10% of the y and z gaps. An x gap of
		// 0.1 and a z gap of 0.05 give 0.0125, inside the limit of about 0.02, so that counts as
		// arrival.
		float xDis = (pointModel.getPosition(0)-missile.getPosition(0));
		float yDis = (pointModel.getPosition(1)-missile.getPosition(1));
		float zDis = (pointModel.getPosition(2)-missile.getPosition(2));
		
		float distSq = ( (xDis*xDis) + (zDis*zDis));
		//steer the missile towards the target
		missile.translate((xDis)*0.2f,(yDis)*0.1f,(zDis)*0.1f);
		if(0.020000001f>=distSq)
		{
			return true;
		}
		return false;
	}
	
	public static final void addRocketHealth(float addValue)
	{
		rocketHealth+=addValue;
		if(rocketHealth > 100)rocketHealth = 100;
		// healthBar is the width in pixels of healthLine, 126 at full health, so health 50 gives 63.
		// Health is capped only at the top; a negative result is clamped on healthBar instead.
		healthBar =(int) (rocketHealth*126/100);
		if(healthBar < 0)healthBar = 0;
	}
	
	/** HangarScreen's return to the start drops the level's ground and enemies */
	public final void releaseResources()
	{
		clearEnemies();
	}
	
	public final void clearEnemies()
	{
		// ground is disposed before the enemies, even for level 0. Level 1 only owns slots 0..5.
		ground.dispose();
		// Each case disposes of the non-null slots and then nulls them, so the next load must run
		// reset step 65 before update or render touch the array again.
		switch(level)
		{
			case 0:
				return;
			case 1:
				if(enemies[0] != null)
				{
					enemies[0].dispose();
				}
				if(enemies[1] != null)
				{
					enemies[1].dispose();
				}
				if(enemies[2] != null)
				{
					enemies[2].dispose();
				}
				if(enemies[3] != null)
				{
					enemies[3].dispose();
				}
				if(enemies[4] != null)
				{
					enemies[4].dispose();
				}
				if(enemies[5] != null)
				{
					enemies[5].dispose();
				}
				enemies[0] = null;
				enemies[1] = null;
				enemies[2] = null;
				enemies[3] = null;
				enemies[4] = null;
				enemies[5] = null;
				break;
			case 2:
				if(enemies[0] != null)
				{
					enemies[0].dispose();
				}
				if(enemies[1] != null)
				{
					enemies[1].dispose();
				}
				if(enemies[2] != null)
				{
					enemies[2].dispose();
				}
				if(enemies[3] != null)
				{
					enemies[3].dispose();
				}
				if(enemies[4] != null)
				{
					enemies[4].dispose();
				}
				if(enemies[5] != null)
				{
					enemies[5].dispose();
				}
				if(enemies[6] != null)
				{
					enemies[6].dispose();
				}
				enemies[0] = null;
				enemies[1] = null;
				enemies[2] = null;
				enemies[3] = null;
				enemies[4] = null;
				enemies[5] = null;
				enemies[6] = null;
				break;
			case 3:
				if(enemies[0] != null)
				{
					enemies[0].dispose();
				}
				if(enemies[1] != null)
				{
					enemies[1].dispose();
				}
				if(enemies[2] != null)
				{
					enemies[2].dispose();
				}
				if(enemies[3] != null)
				{
					enemies[3].dispose();
				}
				if(enemies[4] != null)
				{
					enemies[4].dispose();
				}
				if(enemies[5] != null)
				{
					enemies[5].dispose();
				}
				if(enemies[6] != null)
				{
					enemies[6].dispose();
				}
				enemies[0] = null;
				enemies[1] = null;
				enemies[2] = null;
				enemies[4] = null;
				enemies[3] = null;
				enemies[5] = null;
				enemies[6] = null;
				break;
			case 4:
				if(enemies[0] != null)
				{
					enemies[0].dispose();
				}
				if(enemies[1] != null)
				{
					enemies[1].dispose();
				}
				if(enemies[2] != null)
				{
					enemies[2].dispose();
				}
				if(enemies[3] != null)
				{
					enemies[3].dispose();
				}
				if(enemies[4] != null)
				{
					enemies[4].dispose();
				}
				if(enemies[5] != null)
				{
					enemies[5].dispose();
				}
				if(enemies[6] != null)
				{
					enemies[6].dispose();
				}
				enemies[0] = null;
				enemies[1] = null;
				enemies[2] = null;
				enemies[3] = null;
				enemies[4] = null;
				enemies[5] = null;
				enemies[6] = null;
				break;
			case 5:
				if(enemies[0] != null)
				{
					enemies[0].dispose();
				}
				if(enemies[1] != null)
				{
					enemies[1].dispose();
				}
				if(enemies[2] != null)
				{
					enemies[2].dispose();
				}
				if(enemies[3] != null)
				{
					enemies[3].dispose();
				}
				if(enemies[4] != null)
				{
					enemies[4].dispose();
				}
				if(enemies[5] != null)
				{
					enemies[5].dispose();
				}
				if(enemies[6] != null)
				{
					enemies[6].dispose();
				}
				enemies[0] = null;
				enemies[1] = null;
				enemies[2] = null;
				enemies[3] = null;
				enemies[4] = null;
				enemies[5] = null;
				enemies[6] = null;
				break;
		}
	}
}
