/*
 * Replaces JBarcode's class of this name, which no registry serves: Code 128 of the text as given.
 */
package org.jbarcode.encode;

import com.google.zxing.oned.Code128Writer;

public class Code128Encoder extends BarcodeEncoder {
	private static final Code128Encoder INSTANCE = new Code128Encoder();

	private Code128Encoder() {
		super(new Code128Writer());
	}

	public static Code128Encoder getInstance() {
		return INSTANCE;
	}
}
