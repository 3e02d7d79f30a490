/*
 * Replaces JBarcode's class of this name, which no registry serves: UPC-E of the number system and
 * six digits, and the check digit of their UPC-A form.
 */
package org.jbarcode.encode;

import com.google.zxing.oned.UPCEReader;
import com.google.zxing.oned.UPCEWriter;

public class UPCEEncoder extends BarcodeEncoder {
	private static final UPCEEncoder INSTANCE = new UPCEEncoder();

	private UPCEEncoder() {
		super(new UPCEWriter());
	}

	public static UPCEEncoder getInstance() {
		return INSTANCE;
	}

	@Override
	public String computeCheckDigit(String content) throws InvalidAtributeException {
		if (!content.matches("[01][0-9]{6}"))
			throw new InvalidAtributeException("[" + content + "] is not a UPC-E number system and six digits");
		return mod10(UPCEReader.convertUPCEtoUPCA(content), 11);
	}
}
