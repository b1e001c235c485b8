/**
 * Integer helpers for the touch code.
 */
public final class MathUtil
{
	/** atan2 of the quotient y / x, in radians, -PI..PI */
	public static double atan2(int y, int x)
	{
		return Math.atan2(y, x);
	}
}
