import static org.junit.Assert.assertEquals;

import javax.microedition.m3g.Transform;
import org.junit.Test;

public class SceneTest
{
	private static float element(int i)
	{
		float[] m = new float[16];
		Camera.cameraTransform.get(m);
		return m[i];
	}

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

	@Test
	public void cameraElements()
	{
		Camera.reset();
		Camera.setPosition(1f, 2f, 3f);
		Camera.addParam(3, 0.5f);
		Camera.setMatrixElement(5, 0.7f);
		assertEquals(1.5f, element(3), 0f);
		assertEquals(2f, element(7), 0f);
		assertEquals(3f, element(11), 0f);
		assertEquals(0.7f, element(5), 0f);
		Camera.reset();
		float[] identity = new float[16];
		new Transform().get(identity);
		for (int i = 0; i < 16; i++)
		{
			assertEquals(identity[i], element(i), 0f);
		}
	}

	@Test
	public void spriteTransform()
	{
		ModelSprite s = new ModelSprite();
		s.setPosition(1f, 2f, 3f);
		s.translate(1f, 0f, -1f);
		s.rotate(90f, 0f, 1f, 0f);
		assertEquals(2f, s.getPosition(0), 1e-6f);
		assertEquals(2f, s.getCoordinate(1), 1e-6f);
		assertEquals(2f, s.getPosition(2), 1e-6f);
		// moveBy follows the model's axes and scale: its -z now points along world -x.
		s.setScale(0.5f, 0.5f, 0.5f);
		s.moveBy(0f, 0f, -1f);
		assertEquals(1.5f, s.getPosition(0), 1e-6f);
		assertEquals(2f, s.getPosition(2), 1e-6f);
		s.resetTransform();
		assertEquals(1.5f, s.getPosition(0), 1e-6f);
		s.reset();
		assertEquals(0f, s.getPosition(0), 0f);
		GameCanvas2.frameTime = 50;
		s.advance(0f, 0f, -11f);
		assertEquals(-0.55f, s.getPosition(2), 1e-6f);
	}
}
