/*
 * Replaces JBarcode's class of this name, which no registry serves: Code 93 of the text as given,
 * its two check characters added by the writer.
 */
package org.jbarcode.encode;

import com.google.zxing.oned.Code93Writer;

public class Code93Encoder extends BarcodeEncoder {
	private static final Code93Encoder INSTANCE = new Code93Encoder();

	private Code93Encoder() {
		super(new Code93Writer());
	}

	public static Code93Encoder getInstance() {
		return INSTANCE;
	}
}
