/*
 * Replaces JBarcode's class of this name, which no registry serves: EAN-13 of 12 digits and their
 * check digit.
 */
package org.jbarcode.encode;

import com.google.zxing.oned.EAN13Writer;

public class EAN13Encoder extends BarcodeEncoder {
	private static final EAN13Encoder INSTANCE = new EAN13Encoder();

	private EAN13Encoder() {
		super(new EAN13Writer());
	}

	public static EAN13Encoder getInstance() {
		return INSTANCE;
	}

	@Override
	public String computeCheckDigit(String content) throws InvalidAtributeException {
		return mod10(content, 12);
	}
}
