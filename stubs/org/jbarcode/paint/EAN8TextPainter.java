/*
 * Replaces JBarcode's class of this name, which no registry serves: draws the text as
 * BaseLineTextPainter does.
 */
package org.jbarcode.paint;

public class EAN8TextPainter extends BaseLineTextPainter {
	private static final EAN8TextPainter INSTANCE = new EAN8TextPainter();

	public static EAN8TextPainter getInstance() {
		return INSTANCE;
	}
}
