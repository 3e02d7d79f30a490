/*
 * Replaces JBarcode's class of this name, which no registry serves: Interleaved 2 of 5 of the
 * digits and their mod-10 check digit.
 */
package org.jbarcode.encode;

import com.google.zxing.oned.ITFWriter;

public class Interleaved2of5Encoder extends BarcodeEncoder {
	private static final Interleaved2of5Encoder INSTANCE = new Interleaved2of5Encoder();

	private Interleaved2of5Encoder() {
		super(new ITFWriter());
	}

	public static Interleaved2of5Encoder getInstance() {
		return INSTANCE;
	}

	@Override
	public String computeCheckDigit(String content) throws InvalidAtributeException {
		return mod10(content, 0);
	}
}
