/*
 * Replaces JBarcode's class of this name, which no registry serves: draws the text as
 * BaseLineTextPainter does.
 */
package org.jbarcode.paint;

public class EAN13TextPainter extends BaseLineTextPainter {
	private static final EAN13TextPainter INSTANCE = new EAN13TextPainter();

	public static EAN13TextPainter getInstance() {
		return INSTANCE;
	}
}
