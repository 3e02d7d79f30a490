/*
 * The text painter type that the replacement of JBarcode (which no registry serves) takes in its
 * constructor: it draws the human-readable text under the bars.
 */
package org.jbarcode.paint;

import java.awt.Graphics2D;

public interface TextPainter {
	/**
	 * Draws text in the graphics' font and colour under the bars that span width pixels from
	 * left, on the base line baseLine.
	 */
	void paintText(Graphics2D g, String text, int left, int width, int baseLine);
}
