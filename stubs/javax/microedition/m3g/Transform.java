// Stand-in for JSR-184 (M3G) that draws no models: only the members the game calls.
package javax.microedition.m3g;

/**
 * A 4x4 float matrix stored row by row, so elements 3, 7 and 11 are the translation. The post*
 * methods multiply on the right: this = this * other.
 */
public class Transform
{
	private final float[] m = new float[16];

	public Transform()
	{
		setIdentity();
	}

	public Transform(Transform transform)
	{
		set(transform.m);
	}

	public void setIdentity()
	{
		for (int i = 0; i < 16; i++)
		{
			m[i] = (i % 5 == 0) ? 1f : 0f;
		}
	}

	public void get(float[] matrix)
	{
		System.arraycopy(m, 0, matrix, 0, 16);
	}

	public void set(float[] matrix)
	{
		System.arraycopy(matrix, 0, m, 0, 16);
	}

	/** Gauss-Jordan elimination with partial pivoting; a singular matrix throws ArithmeticException */
	public void invert()
	{
		float[] a = new float[16];
		get(a);
		setIdentity();
		for (int c = 0; c < 4; c++)
		{
			int p = c;
			for (int r = c + 1; r < 4; r++)
			{
				if (Math.abs(a[r * 4 + c]) > Math.abs(a[p * 4 + c]))
				{
					p = r;
				}
			}
			if (a[p * 4 + c] == 0f)
			{
				throw new ArithmeticException("Transform is not invertible");
			}
			for (int k = 0; k < 4; k++)
			{
				float t = a[c * 4 + k]; a[c * 4 + k] = a[p * 4 + k]; a[p * 4 + k] = t;
				t = m[c * 4 + k]; m[c * 4 + k] = m[p * 4 + k]; m[p * 4 + k] = t;
			}
			float d = a[c * 4 + c];
			for (int k = 0; k < 4; k++)
			{
				a[c * 4 + k] /= d;
				m[c * 4 + k] /= d;
			}
			for (int r = 0; r < 4; r++)
			{
				float f = a[r * 4 + c];
				if (r != c && f != 0f)
				{
					for (int k = 0; k < 4; k++)
					{
						a[r * 4 + k] -= f * a[c * 4 + k];
						m[r * 4 + k] -= f * m[c * 4 + k];
					}
				}
			}
		}
	}

	public void postMultiply(Transform transform)
	{
		multiply(transform.m);
	}

	public void postTranslate(float tx, float ty, float tz)
	{
		multiply(new float[] { 1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1 });
	}

	public void postScale(float sx, float sy, float sz)
	{
		multiply(new float[] { sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0, 0, 0, 0, 1 });
	}

	/** Rotates counter-clockwise by angle degrees about the axis, which is normalized first */
	public void postRotate(float angle, float ax, float ay, float az)
	{
		if (angle == 0f)
		{
			return;
		}
		float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
		if (len == 0f)
		{
			throw new IllegalArgumentException("Zero rotation axis");
		}
		float x = ax / len, y = ay / len, z = az / len;
		double rad = Math.toRadians(angle);
		float c = (float) Math.cos(rad), s = (float) Math.sin(rad), t = 1f - c;
		multiply(new float[] {
			t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
			t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
			t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
			0, 0, 0, 1 });
	}

	/** Multiplies each 4-element vector (x, y, z, w) of the array by this matrix, in place */
	public void transform(float[] vectors)
	{
		for (int v = 0; v + 3 < vectors.length; v += 4)
		{
			float x = vectors[v], y = vectors[v + 1], z = vectors[v + 2], w = vectors[v + 3];
			for (int r = 0; r < 4; r++)
			{
				vectors[v + r] = m[r * 4] * x + m[r * 4 + 1] * y + m[r * 4 + 2] * z + m[r * 4 + 3] * w;
			}
		}
	}

	private void multiply(float[] b)
	{
		float[] a = new float[16];
		get(a);
		for (int r = 0; r < 4; r++)
		{
			for (int c = 0; c < 4; c++)
			{
				m[r * 4 + c] = a[r * 4] * b[c] + a[r * 4 + 1] * b[4 + c] + a[r * 4 + 2] * b[8 + c] + a[r * 4 + 3] * b[12 + c];
			}
		}
	}
}
