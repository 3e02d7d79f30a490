/*
 * Replaces JBarcode's class of this name, which no registry serves: draws the text as
 * BaseLineTextPainter does.
 */
package org.jbarcode.paint;

public class UPCATextPainter extends BaseLineTextPainter {
	private static final UPCATextPainter INSTANCE = new UPCATextPainter();

	public static UPCATextPainter getInstance() {
		return INSTANCE;
	}
}
