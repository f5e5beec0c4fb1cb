import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Information screen class.
 */
public final class InfoScreen {
	private static Font font = Font.getFont(
		Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Every character is assumed to be as wide as this one glyph, so wrapping counts characters
	 * instead of measuring strings.
	 */
	private static int glyphWidth = font.charWidth('\u597d');
	private static int lineHeight = font.getHeight();

	private int width = 176;
	private int height = 208;
	public int scrollIndex = 0;
	public int infoLineCount = 0;
	public int helpLineCount = 0;
	private final int charsPerLine;
	
	private final String[] infoLines = {
		// Game title: Resident Evil 4
		"Название игры",
		"Resident Evil 4 (Kestrel Soft Подлинная)",
		// Version: 1.0
		"Версия", "1.0",
		// Developer
		"Разработчиков", "Kestrel Soft",
		// Publisher
		"Издателя",
		"Kestrel Soft Blue Harbor Games в Китае занимаются коммерческой эксплуатации игры. Blue Harbor Games является также отвечает за запуск игры связанных с обслуживанием клиентов и техническую поддержку.",
		// Customer care number
		"Телефон обслуживания клиентов", "000-00000000",
		// Customer care e-mail
		"Электронная почта службы", "support@publisher.example"
	};

	private final String[] helpLines = {
		// Aim
		"Цель",
		// Joystick left / right or numeric keys 4 / 6
		"Джойстик влево / вправо или цифровые клавиши 4 / 6",
		// Shooting: number key 5
		"Съемка】 ", "Количество ключ 5",
		// Reload ammunition
		"Нагрузка боеприпасов",
		// Navigation key or number key 8
		"В навигационной клавиши или цифровой ключ 8",
		// Hand grenade
		"Ручная граната",
		// Key 1
		"1 ключ",
		// Emergency spray
		"Спрей чрезвычайным",
		// Numeric keypad key 0
		"Цифровые клавиши 0",
		// Green
		"зеленью",
		// Number key 3
		"3 ключа номер"
	};

	public InfoScreen (int width, int height) {
		this.width = width;
		this.height = height;
		// Characters per row, less one glyph of slack. For example, width 176 with 12 px glyphs
		// gives 14 - 1 = 13. This must stay above zero, since countLines divides by it.
		this.charsPerLine = width / glyphWidth - 1;
		// This is the same band the paint methods clip to: height minus two bands of lineHeight +
		// 2. With height 208 and lineHeight 14 that is 176 px, or 12 rows.
		int textHeight = this.height - (lineHeight << 1) - 4;
		// These counts are the rows beyond the visible band, and the scroll bar uses them as the
		// scroll range.
		this.infoLineCount = countLines(infoLines, charsPerLine, textHeight);
		this.helpLineCount = countLines(helpLines, charsPerLine, textHeight);
	}

	/**
	 * Paints the information screen into the Graphics instance.
	 * @param g Graphics to paint to.
	 */
	public final void paintInfo (Graphics g) {
		int screenEdge = lineHeight + 2;
		int textHeight = height - (screenEdge << 1);
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(-1);
		g.drawString("О", width >> 1, 1, Graphics.TOP | Graphics.HCENTER);
		g.setColor(65280);
		g.drawLine(0, height - screenEdge, width, height - screenEdge);
		g.drawLine(0, screenEdge, width, screenEdge);
		// Clip to the band between the two green rules so scrolled text cannot cover the title or
		// footer. The scroll bar below is drawn under this clip too.
		g.setClip(0, screenEdge, width, textHeight);
		drawWrapped(g, infoLines, 1,
			screenEdge - scrollIndex * lineHeight, charsPerLine, -1);
		int scrollBarHeight = (height > 250) ? 200 : 100;
		g.setColor(13421772);
		g.fillRect(width - 6, ((height - scrollBarHeight) >> 1) - 1,
			4, scrollBarHeight + 3);
		g.setColor(39168);
		// The thumb is half the track and slides by (track / 2) * scrollIndex / infoLineCount, so
		// it reaches the bottom when scrollIndex equals infoLineCount. For example, 50 * 3 / 6 =
		// 25 px. A zero count fills the whole track and avoids dividing by zero.
		if (infoLineCount > 0) {
			g.fillRect(width - 5, ((height - scrollBarHeight) >> 1) +
				((scrollBarHeight >> 1) * scrollIndex / infoLineCount) + 1,
				2, scrollBarHeight >> 1);
		} else {
			g.fillRect(width - 5,
				((height - scrollBarHeight) >> 1) + 1, 2, scrollBarHeight);
		}
		// Restore the full-screen clip so later drawing on this Graphics is not cut to the text
		// band.
		g.setClip(0, 0, width, height);
	}

	/**
	 * Paints the help screen into the Graphics instance.
	 * @param g Graphics to paint to.
	 */
	public final void paintHelp (Graphics g) {
		int screenEdge = lineHeight + 2;
		int textHeight = height - (screenEdge << 1);
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(-1);
		g.drawString("Справка", width >> 1, 1, Graphics.TOP | Graphics.HCENTER);
		g.setColor(65280);
		g.drawLine(0, height - screenEdge, width, height - screenEdge);
		g.drawLine(0, screenEdge, width, screenEdge);
		g.setClip(0, screenEdge, width, textHeight);
		drawWrapped(g, helpLines, 1,
			screenEdge - scrollIndex * lineHeight, charsPerLine, -1);
		int scrollBarHeight = (height > 250) ? 200 : 100;
		g.setColor(13421772);
		g.fillRect(width - 6, ((height - scrollBarHeight) >> 1) - 1,
			4, scrollBarHeight + 3);
		g.setColor(39168);
		// This uses the same thumb rule as paintInfo, scaled by helpLineCount.
		if (helpLineCount > 0) {
			g.fillRect(width - 5, ((height - scrollBarHeight) >> 1) +
				((scrollBarHeight >> 1) * scrollIndex / helpLineCount) + 1,
				2, scrollBarHeight >> 1);
		} else {
			g.fillRect(width - 5,
				((height - scrollBarHeight) >> 1) + 1, 2, scrollBarHeight);
		}
		g.setClip(0, 0, width, height);
	}

	/**
	 * Draws a text block into the Graphics instance by lines.
	 * @param g Graphics to draw to.
	 * @param lines Lines to draw.
	 * @param x Left edge of wrapped lines.
	 * @param y Top of the first line.
	 * @param maxPerLine Maximum of characters per line.
	 * @param color Text color; ignored, text is always drawn white.
	 */
	private void drawWrapped (Graphics g, String[] lines, int x, int y,
		int maxPerLine, int color)
	{
		// Get a number of entries of the text block
		int count = lines.length;
		g.setColor(-1);
		g.setFont(font);
		int len = 0;
		int lineCount = 0;
		// Draw each entry, wrapping long ones
		for (int i = 0; i < count; ++i) {
			len = lines[i].length();
			// Entries starting with a space always take the single-row path. charAt(0) requires
			// every entry to be non-empty.
			if (lines[i].charAt(0) == ' ') len = 0;
			if (len < maxPerLine) {
				// A row is drawn only when its top lies strictly between 0 and height, and the
				// clip trims the rest. Single rows ignore x and start at 1.
				if (y + (lineCount * lineHeight) > 0 &&
					y + (lineCount * lineHeight) < height)
				{
					g.drawString(lines[i], 1, y + (lineCount * lineHeight),
						0);
				}
				++lineCount;
			} else {
				String line = lines[i];
				int yp = y + (lineCount * lineHeight);
				// Draw text block
				{
					int len2 = line.length();
					if (len2 != 0) {
						// Rows needed, rounded up. For example, 40 characters at 13 per row need 4
						// rows, and the last holds 40 - 39 = 1 character.
						int count2 = len2 / maxPerLine;
						if (len2 % maxPerLine != 0) ++count2;
						g.setColor(-1);
						if (len2 < maxPerLine) {
							g.drawSubstring(line, 0, len2, x, yp,
								0);
						} else if (len2 % maxPerLine == 0) {
							for (int j = 0; j < count2; ++j) {
								if (yp + (j * lineHeight) > 0 &&
									yp + (j * lineHeight) < height)
								{
									g.drawSubstring(line, j * maxPerLine,
										maxPerLine, x, yp + (j * lineHeight),
										0);
								}
							}
						} else if (len2 % maxPerLine != 0) {
							int j;
							for (j = 0; j < count2 - 1; ++j) {
								if (yp + (j * lineHeight) > 0 &&
									yp + (j * lineHeight) < height)
								{
									g.drawSubstring(line, j * maxPerLine,
										maxPerLine, x, yp + (j * lineHeight),
										0);
								}
							}
							// Draw the shorter remainder on the last line
							if (yp + (j * lineHeight) > 0 &&
								yp + (j * lineHeight) < height)
							{
								g.drawSubstring(line, (count2 - 1) * maxPerLine,
									len2 - ((count2 - 1) * maxPerLine), x,
									yp + (j * lineHeight),
									0);
							}
						}
					}
				}
				// This advances len / maxPerLine + 1 rows, the same rule countLines uses, so
				// scrolling stays in step. An exact multiple, such as 26 characters at 13 per row,
				// reserves 3 rows for 2 drawn.
				lineCount += (len / maxPerLine + 1);
			}
		}
	}

	/**
	 * Calculates the total number of lines minus the number of lines shown.
	 * If the difference is negative, then 0 is returned.
	 * @param lines Line block.
	 * @param maxPerLine Maximum of characters per line.
	 * @param height Height of the visible portion of the text block.
	 */
	private static int countLines (String[] lines, int maxPerLine, int height) {
		int count = lines.length;
		int lineCount = 0;
		int len = 0;
		for (int i = 0; i < count; ++i) {
			len = lines[i].length();
			if (len < maxPerLine) {
				++lineCount;
			} else {
				lineCount += (len / maxPerLine + 1);
			}
		}
		// Subtract the number of lines that fit in the visible area
		lineCount = lineCount - (height / lineHeight);
		if (lineCount < 0) lineCount = 0;
		return lineCount;
	}

} // end of class
