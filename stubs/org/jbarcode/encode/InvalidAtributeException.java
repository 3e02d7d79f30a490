/*
 * Replaces JBarcode's class of this name, which no registry serves: thrown for content, sizes or
 * ratios that a barcode cannot take.
 */
package org.jbarcode.encode;

public class InvalidAtributeException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidAtributeException(String message) {
		super(message);
	}
}
