/*
 * Replaces JBarcode's class of this name, which no registry serves: Code 39 of the text as given.
 */
package org.jbarcode.encode;

import com.google.zxing.oned.Code39Writer;

public class Code39Encoder extends BarcodeEncoder {
	private static final Code39Encoder INSTANCE = new Code39Encoder();

	private Code39Encoder() {
		super(new Code39Writer());
	}

	public static Code39Encoder getInstance() {
		return INSTANCE;
	}
}
