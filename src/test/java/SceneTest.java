import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SceneTest
{
	@Test
	public void projectPointMapsThroughCamera()
	{
		GameCanvas2.screenWidth = 640;
		GameCanvas2.screenHeight = 360;
		Camera.reset();
		Camera.setPerspective(90f, 0.1f, 60f);
		// Straight ahead is the centre; x 2.5 (scaled 0.4 to 1) at depth 1 is 1 / aspect right.
		int[] p = TextureAssets.projectPoint(0f, 0f, -20f);
		assertEquals(320f, p[0], 1f);
		assertEquals(180f, p[1], 1f);
		p = TextureAssets.projectPoint(2.5f, 1f, -4f);
		assertEquals(500f, p[0], 1f);
		assertEquals(0f, p[1], 1f);
		// Moving the camera right moves the point left by as much.
		Camera.setPosition(1f, 0f, 0f);
		p = TextureAssets.projectPoint(2.5f, 0f, -4f);
		assertEquals(320f, p[0], 1f);
	}
}
