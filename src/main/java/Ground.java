/**
 * The scrolling ground under the rocket (LanderGame.ground): two land tiles, one behind the other,
 * come toward the camera at scrollSpeed. When the front tile has passed, it goes back behind the
 * other and direction flips between 0 and 1.
 */
public final class Ground
{
	private static final float TILE = 8f;
	public static float scrollSpeed = 0f;
	public static int direction = 0;
	private ModelSprite[] tiles = { new ModelSprite("/Land/7s_Land1.m3g", 1), new ModelSprite("/Land/7s_Land2.m3g", 1) };

	public static void resetScroll()
	{
		direction = 0;
		scrollSpeed = 0f;
	}

	public final void reset()
	{
		tiles[0].setPosition(0f, 5f, 0f);
		tiles[1].setPosition(0f, 5f, -TILE);
	}

	public final void update()
	{
		tiles[0].translate(0f, 0f, scrollSpeed);
		tiles[1].translate(0f, 0f, scrollSpeed);
		if (tiles[direction].getPosition(2) > TILE)
		{
			tiles[direction].translate(0f, 0f, -2 * TILE);
			direction ^= 1;
		}
	}

	public final void render()
	{
		tiles[0].render();
		tiles[1].render();
	}

	public final void dispose()
	{
		tiles = null;
	}
}
