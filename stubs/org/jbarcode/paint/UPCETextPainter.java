/*
 * Replaces JBarcode's class of this name, which no registry serves: draws the text as
 * BaseLineTextPainter does.
 */
package org.jbarcode.paint;

public class UPCETextPainter extends BaseLineTextPainter {
	private static final UPCETextPainter INSTANCE = new UPCETextPainter();

	public static UPCETextPainter getInstance() {
		return INSTANCE;
	}
}
