/*
 * Replaces JBarcode's class of this name, which no registry serves: writes an image through
 * ImageIO with its resolution recorded.
 */
package org.jbarcode.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

public class ImageUtil {
	/**
	 * Writes img to out in format ("jpeg" or "png") with dpiX and dpiY recorded (JFIF density,
	 * PNG pHYs); out is left open.
	 */
	public static void encodeAndWrite(BufferedImage img, String format, OutputStream out, int dpiX, int dpiY)
			throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), param);
		String name = metadata.getNativeMetadataFormatName();
		IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(name);
		if ("png".equalsIgnoreCase(format)) {
			IIOMetadataNode phys = new IIOMetadataNode("pHYs");
			phys.setAttribute("pixelsPerUnitXAxis", String.valueOf(Math.round(dpiX / 0.0254)));
			phys.setAttribute("pixelsPerUnitYAxis", String.valueOf(Math.round(dpiY / 0.0254)));
			phys.setAttribute("unitSpecifier", "meter");
			root.appendChild(phys);
		} else {
			IIOMetadataNode jfif = (IIOMetadataNode) root.getElementsByTagName("app0JFIF").item(0);
			jfif.setAttribute("resUnits", "1");
			jfif.setAttribute("Xdensity", String.valueOf(dpiX));
			jfif.setAttribute("Ydensity", String.valueOf(dpiY));
		}
		metadata.setFromTree(name, root);
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(img, null, metadata), param);
		} finally {
			// Closing the image stream flushes it and leaves out open.
			ios.close();
			writer.dispose();
		}
	}
}
