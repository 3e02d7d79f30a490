/*
 * Replaces JBarcode's class of this name, which no registry serves: EAN-8 of 7 digits and their
 * check digit.
 */
package org.jbarcode.encode;

import com.google.zxing.oned.EAN8Writer;

public class EAN8Encoder extends BarcodeEncoder {
	private static final EAN8Encoder INSTANCE = new EAN8Encoder();

	private EAN8Encoder() {
		super(new EAN8Writer());
	}

	public static EAN8Encoder getInstance() {
		return INSTANCE;
	}

	@Override
	public String computeCheckDigit(String content) throws InvalidAtributeException {
		return mod10(content, 7);
	}
}
