import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Transform;

/**
 * Holds the music player and the saved game together with the textures and images
 * used by the menus and the game, and projects points onto the screen.
 */
public final class TextureAssets
{
	// The music
	public static MusicPlayer musicPlayer = null;
	
	// The saved language, progress and high scores
	public static Levels savedGame = null;
	
	// 3D Assets
	public static Image2D alphaTexture = null;
	
	// Button images
    public static Image button1Image = null;
    public static Image button2Image = null;
    public static Image button3Image = null;
    public static Image button4Image = null;
    public static Image button5Image = null;
    public static Image button6Image = null;
	
	// Screen images
    public static Image backgroundImage = null;
    public static Image buttonImage = null;
    public static Image buttonAltImage = null;
    public static Image noImage = null;
    public static Image menuImage = null;
    
    // Creates the music player and the saved game and loads all of the images into memory
	public TextureAssets() 
	{
		// Both are created before the images load, so they exist even if an image fails.
		musicPlayer = new MusicPlayer();
		savedGame = new Levels();
		savedGame.init();
		try
		{
			alphaTexture = new Image2D( Image2D.RGBA,
					Image.createImage( "/Images/7s_AlphaTexture.png" ) );
			
			// If any image fails to load, the remaining loads are skipped and those fields stay
			// null.
			button1Image = Image.createImage( "/Images/button1.png" );
			button2Image = Image.createImage( "/Images/button2.png" );
		    button3Image = Image.createImage( "/Images/button3.png" );
		    button4Image = Image.createImage( "/Images/button4.png" );
		    button5Image = Image.createImage( "/Images/button5.png" );
		    button6Image = Image.createImage( "/Images/button6.png" );
			
			backgroundImage = Image.createImage( "/Images/backscreen.png" );
			buttonImage = Image.createImage( "/Images/butten.png" );
			buttonAltImage = Image.createImage( "/Images/butten-01.png" );
			noImage = Image.createImage( "/Images/no-01.png" );
			menuImage = Image.createImage( "/Images/menuImg.png" );
		}
		catch( Exception e )
		{
			System.out.println( "Texture exception " + e );
		}
	}
	
	// Projects a point, scaled by 0.4 on x and 0.25 on z, and maps it
	// to the screen dimensions
	public static int[] projectPoint( float x, float y, float z )
	{
		// The shift halves as an integer, so a width of 241 gives 120.
		float halfWidth = ( GameCanvas2.screenWidth >> 1 );
		float halfHeight = ( GameCanvas2.screenHeight >> 1 );
		Transform projection = new Transform();
		// Copy the camera transform before inverting, so Camera.cameraTransform keeps its
		// value; the inverse is the view matrix.
		Transform camera = new Transform( Camera.cameraTransform );
		camera.invert();

		Camera.camera.getProjection( projection );
		// Order matters: the vertex goes through the view first and the projection second.
		projection.postMultiply( camera );

		float[] vertex = new float[4];
		vertex[0] = x * 0.4f;
		vertex[1] = y;
		vertex[2] = z * 0.25f;
		vertex[3] = 1;

		projection.transform( vertex );
		
		// Perspective divide. A point on the camera plane gives w = 0, so the coordinates become
		// infinite or NaN and the int casts clamp or give 0.
		float finalW = 1f / vertex[3];
		float finalX = -vertex[0] * finalW;
		float finalY = vertex[1] * finalW;

		int[] re = new int[2];
		// The two negations cancel, so x = 0 maps to the centre. For a width of 240 and x = 0.5,
		// the result is 0.5 * 120 + 120 = 180.
		re[0] = ( int )( ( -finalX * halfWidth ) + halfWidth );
		// Screen y grows downward, so y = 1 maps to row 0 (the top) and y = -1 maps to the full
		// height.
		re[1] = ( int )( ( -finalY * halfHeight ) + halfHeight );
		
		return re;
	}

	// Projects a point with scale factors chosen by its height and maps it
	// to the screen dimensions using fixed divisors instead of w
	public static int[] projectPointScaled( float x, float y, float z )
	{
		float halfWidth = ( GameCanvas2.screenWidth >> 1 );
		float halfHeight = ( GameCanvas2.screenHeight >> 1 );
		Transform projection = new Transform();
		Transform camera = new Transform( Camera.cameraTransform );
		camera.invert();

		Camera.camera.getProjection( projection );
		projection.postMultiply( camera );

		float[] vertex = new float[4];
		
		// The same 5.5 threshold is checked again for the divisors below; keep both checks in
		// step.
		if (y<5.5f)
		{
			vertex[0] = x * 0.37f;
			vertex[2] = z * 0.35f;
		}
		else 
		{
			vertex[0] = x * 0.6f;
			vertex[2] = z * 0.25f;
		}
		vertex[1] = y;
		vertex[3] = 1;

		projection.transform( vertex );
		
		float finalX, finalY;
		if (y< 5.5f)
		{
		// Fixed divisors replace the divide by w, so the result does not shrink with distance.
		finalX = -vertex[0]/10.0f;
		finalY = vertex[1]/8.0f;
		}
		else 
		{
			finalX = -vertex[0]/6.0f;
			finalY = vertex[1]/5.0f;
		}
		

		int[] re = new int[2];
		re[0] = ( int )( ( -finalX * halfWidth ) + halfWidth );
		re[1] = ( int )( ( -finalY * halfHeight ) + halfHeight );

		return re;
	}
	
	/**
	 * Like projectPoint, but with no per-axis scaling of the input.
	 */
	public static int[] projectPointUnscaled( float x, float y, float z )
	{
		float halfWidth = ( GameCanvas2.screenWidth >> 1 );
		float halfHeight = ( GameCanvas2.screenHeight >> 1 );
		Transform projection = new Transform();
		Transform camera = new Transform( Camera.cameraTransform );
		camera.invert();

		Camera.camera.getProjection( projection );
		projection.postMultiply( camera );

		float[] vertex = new float[4];
		vertex[0] = x ;
		vertex[1] = y;
		vertex[2] = z ;
		vertex[3] = 1;

		projection.transform( vertex );
		
		float finalW = 1f / vertex[3];
		float finalX = -vertex[0] * finalW;
		float finalY = vertex[1] * finalW;

		int[] re = new int[2];
		re[0] = ( int )( ( -finalX * halfWidth ) + halfWidth );
		re[1] = ( int )( ( -finalY * halfHeight ) + halfHeight );
		
		return re;
	}

	public static void releaseImages()
	{
		// alphaTexture, the music player and the saved game are not cleared here.
		button1Image = null;
		button2Image = null;
		button3Image = null;
		button4Image = null;
		button5Image = null;
		button6Image = null;
		backgroundImage = null;
		buttonImage = null;
		buttonAltImage = null;
		noImage = null;
		menuImage = null;
		
	}
}
