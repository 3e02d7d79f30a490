/*
 * Replaces JBarcode's class of this name, which no registry serves: each bar and space is its
 * module count times the narrow width.
 */
package org.jbarcode.paint;

public class WidthCodedPainter implements BarPainter {
	private static final WidthCodedPainter INSTANCE = new WidthCodedPainter();

	public static WidthCodedPainter getInstance() {
		return INSTANCE;
	}

	@Override
	public int width(int modules, int narrowest, int xDimension, double wideRatio) {
		return modules * xDimension;
	}
}
