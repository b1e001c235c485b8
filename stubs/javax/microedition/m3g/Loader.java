// Stand-in for JSR-184 (M3G) that draws no models: only the members the game calls.
package javax.microedition.m3g;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a named resource. It fails as the specification says when the resource is missing or
 * does not start with the M3G file identifier; the rest of the file is not read, and the one
 * root object returned stands for the model.
 */
public class Loader
{
	private static final byte[] IDENTIFIER = { (byte) 0xAB, 'J', 'S', 'R', '1', '8', '4', (byte) 0xBB, 0x0D, 0x0A, 0x1A, 0x0A };

	private Loader()
	{
	}

	public static Object3D[] load(String name) throws IOException
	{
		InputStream in = Loader.class.getResourceAsStream(name);
		if (in == null)
		{
			throw new IOException("No resource " + name);
		}
		try
		{
			byte[] head = new byte[IDENTIFIER.length];
			new DataInputStream(in).readFully(head);
			for (int i = 0; i < head.length; i++)
			{
				if (head[i] != IDENTIFIER[i])
				{
					throw new IOException("Not an M3G file: " + name);
				}
			}
		}
		finally
		{
			in.close();
		}
		return new Object3D[] { new Mesh() };
	}
}
