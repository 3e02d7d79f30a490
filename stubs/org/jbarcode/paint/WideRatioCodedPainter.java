/*
 * Replaces JBarcode's class of this name, which no registry serves: narrow bars and spaces are one
 * narrow width, wide ones the wide ratio times it.
 */
package org.jbarcode.paint;

public class WideRatioCodedPainter implements BarPainter {
	private static final WideRatioCodedPainter INSTANCE = new WideRatioCodedPainter();

	public static WideRatioCodedPainter getInstance() {
		return INSTANCE;
	}

	@Override
	public int width(int modules, int narrowest, int xDimension, double wideRatio) {
		return modules == narrowest ? xDimension : (int) Math.round(xDimension * wideRatio);
	}
}
