/*
 * Replaces JBarcode's class of this name, which no registry serves: UPC-A of 11 digits and their
 * check digit.
 */
package org.jbarcode.encode;

import com.google.zxing.oned.EAN13Writer;

public class UPCAEncoder extends BarcodeEncoder {
	private static final UPCAEncoder INSTANCE = new UPCAEncoder();

	private UPCAEncoder() {
		super(new EAN13Writer());
	}

	public static UPCAEncoder getInstance() {
		return INSTANCE;
	}

	@Override
	public String computeCheckDigit(String content) throws InvalidAtributeException {
		return mod10(content, 11);
	}

	@Override
	public boolean[] encode(String content) throws InvalidAtributeException {
		// UPC-A is EAN-13 with a leading 0, which leaves the check digit as it is.
		return write("0" + content + computeCheckDigit(content));
	}

	/**
	 * The UPC-E form (number system and six digits) of 11 UPC-A digits, by the zero-suppression
	 * rules; a number that has none throws.
	 */
	public String convertUPCAtoUPCE(String upca) throws InvalidAtributeException {
		mod10(upca, 11);
		String maker = upca.substring(1, 6);
		String product = upca.substring(6);
		char system = upca.charAt(0);
		if (system <= '1') {
			if (maker.endsWith("00") && maker.charAt(2) <= '2' && product.startsWith("00"))
				return system + maker.substring(0, 2) + product.substring(2) + maker.charAt(2);
			if (maker.endsWith("00") && product.startsWith("000"))
				return system + maker.substring(0, 3) + product.substring(3) + "3";
			if (maker.endsWith("0") && product.startsWith("0000"))
				return system + maker.substring(0, 4) + product.substring(4) + "4";
			if (product.startsWith("0000") && product.charAt(4) >= '5')
				return system + maker + product.substring(4);
		}
		throw new InvalidAtributeException("[" + upca + "] has no UPC-E form");
	}
}
