/*
 * The encoder type that the replacement of JBarcode (which no registry serves) takes in its
 * constructor: it adds the symbology's check digit and hands the content to a ZXing writer, which
 * gives the bar pattern.
 */
package org.jbarcode.encode;

import com.google.zxing.oned.OneDimensionalCodeWriter;

public abstract class BarcodeEncoder {
	private final OneDimensionalCodeWriter writer;

	protected BarcodeEncoder(OneDimensionalCodeWriter writer) {
		this.writer = writer;
	}

	/**
	 * The check digit that this symbology appends to content, or "" where it appends none of its
	 * own.
	 */
	public String computeCheckDigit(String content) throws InvalidAtributeException {
		return "";
	}

	/**
	 * The modules of content and its check digit, one narrow module each, true for a bar.
	 */
	public boolean[] encode(String content) throws InvalidAtributeException {
		return write(content + computeCheckDigit(content));
	}

	/**
	 * The modules that the writer gives for checked, the content with its check digit.
	 */
	protected boolean[] write(String checked) throws InvalidAtributeException {
		try {
			return writer.encode(checked);
		} catch (IllegalArgumentException e) {
			throw new InvalidAtributeException("[" + checked + "]: " + e.getMessage());
		}
	}

	/**
	 * The mod-10 check digit of digits (weights 3 and 1 from the right); length is the number of
	 * digits required, or 0 for any.
	 */
	protected static String mod10(String digits, int length) throws InvalidAtributeException {
		if (!digits.matches("[0-9]+") || (length > 0 && digits.length() != length))
			throw new InvalidAtributeException("[" + digits + "] is not " + (length > 0 ? length + " " : "") + "digits");
		int sum = 0;
		for (int i = 0; i < digits.length(); i++)
			sum += (digits.charAt(digits.length() - 1 - i) - '0') * (i % 2 == 0 ? 3 : 1);
		return String.valueOf((10 - sum % 10) % 10);
	}
}
