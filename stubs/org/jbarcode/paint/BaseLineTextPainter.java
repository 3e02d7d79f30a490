/*
 * Replaces JBarcode's class of this name, which no registry serves: the text centred under the
 * bars on one base line.
 */
package org.jbarcode.paint;

import java.awt.Graphics2D;

public class BaseLineTextPainter implements TextPainter {
	private static final BaseLineTextPainter INSTANCE = new BaseLineTextPainter();

	protected BaseLineTextPainter() {
	}

	public static BaseLineTextPainter getInstance() {
		return INSTANCE;
	}

	@Override
	public void paintText(Graphics2D g, String text, int left, int width, int baseLine) {
		g.drawString(text, left + (width - g.getFontMetrics().stringWidth(text)) / 2, baseLine);
	}
}
