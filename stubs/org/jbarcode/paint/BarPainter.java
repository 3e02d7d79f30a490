/*
 * The bar painter type that the replacement of JBarcode (which no registry serves) takes in its
 * constructor: it sizes each bar and space.
 */
package org.jbarcode.paint;

public interface BarPainter {
	/**
	 * The width in pixels of a bar or space of the given modules, narrowest being the fewest
	 * modules that any element of the barcode has.
	 */
	int width(int modules, int narrowest, int xDimension, double wideRatio);
}
