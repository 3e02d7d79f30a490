/*
 * Replaces JBarcode's class of this name, which no registry serves: Codabar of the text as given,
 * start and stop characters included.
 */
package org.jbarcode.encode;

import com.google.zxing.oned.CodaBarWriter;

public class CodabarEncoder extends BarcodeEncoder {
	private static final CodabarEncoder INSTANCE = new CodabarEncoder();

	private CodabarEncoder() {
		super(new CodaBarWriter());
	}

	public static CodabarEncoder getInstance() {
		return INSTANCE;
	}
}
