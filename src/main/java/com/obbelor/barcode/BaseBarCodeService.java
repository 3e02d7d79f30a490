package com.obbelor.barcode;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

/**
 * One implementation per symbology; each converts pixel sizes into JBarcode millimetres.
 */
public interface BaseBarCodeService {
	/**
	 * amount is the number of copies the printer is asked for.
	 */
	public void print(String printServiceName,String barCodeStr,Integer xDimension,Double barHeight,Integer amount);
	public void write(String barCodeStr,Integer xDimension,Double barHeight,OutputStream out);
	public BufferedImage createBarCode(String barCodeStr,Integer xDimension,Double barHeight);
}
