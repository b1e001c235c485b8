import java.io.DataInputStream;
import javax.microedition.lcdui.Image;

/**
 * The bitmap font. Glyph code c is the CELL_W x CELL_H cell at x c * CELL_W of the sheet; row 0
 * is the plain look, row 1 the highlighted one. Digits are the glyph codes 16..25, the minus sign
 * 13. The texts of one language are loaded from /Text/lang<n>.dat: a count, then per text its id,
 * its length and its glyph codes.
 */
public final class FontRenderer
{
	private static final int CELL_W = 14, CELL_H = 28, LINE = 30;
	public static Image sheet;
	/** Glyph codes of each text id in the loaded language */
	private byte[][] texts;

	public FontRenderer()
	{
		try
		{
			sheet = Image.createImage("/Images/font.png");
		}
		catch (Exception ex)
		{
			System.out.println("Error: " + ex);
		}
	}

	public void loadFont(int language)
	{
		try
		{
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/Text/lang" + language + ".dat"));
			texts = new byte[256][];
			for (int n = in.readUnsignedByte(); n > 0; n--)
			{
				int id = in.readUnsignedByte();
				texts[id] = new byte[in.readUnsignedShort()];
				in.readFully(texts[id]);
			}
			in.close();
		}
		catch (Exception ex)
		{
			System.out.println("Error: " + ex);
		}
	}

	private static void glyph(int code, int x, int y, int row)
	{
		GameCanvas2.graphics.drawRegion(sheet, code * CELL_W, row * CELL_H, CELL_W, CELL_H, 0, x, y, 0);
	}

	/** Draws the glyphs from..to-1 of s, or of b when s is null */
	private static void draw(short[] s, byte[] b, int from, int to, int x, int y, int row)
	{
		for (int i = from; i < to; i++, x += CELL_W)
		{
			glyph(s != null ? s[i] : b[i] & 0xFF, x, y, row);
		}
	}

	public static int shortWidth(short[] s, int len)
	{
		return len * CELL_W;
	}

	public int byteWidth(byte[] b, int len)
	{
		return len * CELL_W;
	}

	public int getWidth(int id)
	{
		return byteWidth(texts[id], texts[id].length);
	}

	public void drawText(int id, int x, int y)
	{
		draw(null, texts[id], 0, texts[id].length, x, y, 0);
	}

	public void drawSelectedText(int id, int x, int y)
	{
		draw(null, texts[id], 0, texts[id].length, x, y, 1);
	}

	/** One glyph, not a text id */
	public void drawGlyph(byte glyph, int x, int y)
	{
		glyph(glyph & 0xFF, x, y, 0);
	}

	public void drawChars(short[] s, int x, int y, int len)
	{
		draw(s, null, 0, len, x, y, 0);
	}

	public void drawSelectedChars(short[] s, int x, int y, int len)
	{
		draw(s, null, 0, len, x, y, 1);
	}

	public void drawChars(byte[] b, int x, int y, int len)
	{
		draw(null, b, 0, len, x, y, 0);
	}

	/** Draws the value's digits; the kill popup uses it without an instance */
	public static void drawNumber(int value, int x, int y)
	{
		String digits = String.valueOf(value);
		for (int i = 0; i < digits.length(); i++, x += CELL_W)
		{
			glyph(digits.charAt(i) == '-' ? 13 : digits.charAt(i) - '0' + 16, x, y, 0);
		}
	}

	/** Breaks a text at spaces (glyph 0) into lines no wider than width: start and end of each line */
	private int[] wrap(byte[] t, int width)
	{
		int per = Math.max(1, width / CELL_W), n = 0, start = 0;
		int[] lines = new int[2 * t.length];
		while (start < t.length)
		{
			int end = Math.min(start + per, t.length), space = end;
			while (end < t.length && space > start && t[space] != 0)
			{
				space--;
			}
			if (end < t.length && space > start)
			{
				end = space;
			}
			lines[n++] = start;
			lines[n++] = end;
			for (start = end; start < t.length && t[start] == 0; start++)
			{
			}
		}
		int[] result = new int[n];
		System.arraycopy(lines, 0, result, 0, n);
		return result;
	}

	/** Draws the lines from firstLine on that fit in height; true once the last line is drawn */
	private boolean drawLines(int id, int x, int y, int width, int height, int firstLine)
	{
		int[] lines = wrap(texts[id], width);
		int i = firstLine;
		for (; 2 * i < lines.length && (i - firstLine) * LINE + CELL_H <= height; i++)
		{
			draw(null, texts[id], lines[2 * i], lines[2 * i + 1], x, y + (i - firstLine) * LINE, 0);
		}
		return 2 * i >= lines.length;
	}

	/** Wraps at the screen's right edge */
	public void drawWrapped(int id, int x, int y)
	{
		drawLines(id, x, y, GameCanvas2.screenWidth - x, Integer.MAX_VALUE, 0);
	}

	/** Wraps between x and screenWidth - x, from firstLine on, as many lines as fit in height */
	public boolean drawParagraph(int id, int x, int y, int height, int firstLine)
	{
		return drawLines(id, x, y, GameCanvas2.screenWidth - 2 * x, height, firstLine);
	}

	public void drawMultiline(int id, int x, int y)
	{
		drawParagraph(id, x, y, Integer.MAX_VALUE, 0);
	}

	public int getParagraphHeight(int id, int x)
	{
		return (wrap(texts[id], GameCanvas2.screenWidth - 2 * x).length >> 1) * LINE;
	}
}
