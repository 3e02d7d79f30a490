/*
 * These tests check BarCodeUtil.preview against ZXing and ImageIO. Each supported type must stream
 * an image in its expected format with 96 dpi recorded, and it must decode to the content, plus
 * any check digit. Bar height and width must follow the size arguments, and bad input must fail
 * with fixed messages. decode is shared with PrintTest.
 */
package com.obbelor.barcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.jbarcode.encode.InvalidAtributeException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

class BarCodeUtilTest {
	/** The text that a ZXing reader finds in img. */
	static String decode(BufferedImage img) throws NotFoundException {
		// TRY_HARDER makes the reader spend more time on a symbol it would otherwise miss, such as
		// a JPEG with soft edges.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(img))),
				Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
	}

	/**
	 * Every preview here asks for a bar height of 60.0, so only the type, content and xDimension
	 * vary between cases.
	 */
	static byte[] preview(String type, String content, int xDimension) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BarCodeUtil.preview(type, content, xDimension, 60.0, out);
		return out.toByteArray();
	}

	/**
	 * The decoded column adds what the symbology adds. For example, the EAN-13 check digit of
	 * 690123456789 is mod 10 with weights 3,1 from the right: the sum is 128, so the digit is (10
	 * - 8) % 10 = 2. Codabar loses its A and B start and stop characters, and UPC-E decodes to its
	 * expanded form.
	 */
	@ParameterizedTest
	@CsvSource({ "Code128, asdfdsf, asdfdsf, jpeg", "Code93, CODE93 TEST, CODE93 TEST, png",
			"Code39, CODE39-1, CODE39-1, png", "Codabar, A40156B, 40156, jpeg", "EAN13, 690123456789, 6901234567892, jpeg",
			"EAN8, 1234567, 12345670, jpeg", "UPCA, 01234567890, 012345678905, jpeg", "UPCE, 04210000052, 04205218, jpeg",
			"Interleaved2Of5, 1234567, 12345670, jpeg" })
	void previewStreamsAReadableImageAt96Dpi(String type, String content, String decoded, String format) throws Exception {
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(preview(type, content, 2)))) {
			// The reader is chosen from the bytes themselves, so the format name shows which
			// encoding preview used.
			ImageReader reader = ImageIO.getImageReaders(in).next();
			reader.setInput(in);
			assertEquals(format, reader.getFormatName().toLowerCase());
			IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_1.0");
			IIOMetadataNode size = (IIOMetadataNode) root.getElementsByTagName("HorizontalPixelSize").item(0);
			// In the standard metadata tree, HorizontalPixelSize is millimetres per pixel, so 25.4
			// / 96 (about 0.265) means 96 dpi.
			assertEquals(25.4 / 96, Double.parseDouble(size.getAttribute("value")), 0.001);
			assertEquals(decoded, decode(reader.read(0)));
		}
	}

	@Test
	void barsAreBarHeightTallAndXDimensionWide() throws IOException {
		BufferedImage one = ImageIO.read(new ByteArrayInputStream(preview("Code39", "CODE39-1", 1)));
		BufferedImage two = ImageIO.read(new ByteArrayInputStream(preview("Code39", "CODE39-1", 2)));
		int[] bars1 = darkBox(one);
		int[] bars2 = darkBox(two);
		// The first dark column is bar height tall, and 60 is expected at xDimension 2.
		assertEquals(60, bars2[1]);
		// The same content at twice the xDimension must span exactly twice the pixels from the
		// first bar to the last.
		assertEquals(2 * bars1[0], bars2[0]);
	}

	/**
	 * The width from the first to the last dark column of a row through the bars, and the dark
	 * pixels in the first dark column.
	 */
	private static int[] darkBox(BufferedImage img) {
		int first = -1, last = -1, run = 0;
		int row = 50;
		for (int x = 0; x < img.getWidth(); x++)
			if ((img.getRGB(x, row) & 0xff) < 128) {
				if (first < 0)
					first = x;
				last = x;
			}
		for (int y = 0; y < img.getHeight(); y++)
			if ((img.getRGB(first, y) & 0xff) < 128)
				run++;
		// If row 50 crosses no dark pixel, first stays -1 and the column loop's getRGB throws.
		return new int[] { last - first + 1, run };
	}

	@Test
	void refusesUnknownTypesAndContentAndSizesWithItsOwnMessages() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		RuntimeException e = assertThrows(RuntimeException.class, () -> BarCodeUtil.preview("QR", "x", 2, 60.0, out));
		assertEquals("没有条码类型为[QR]的实现!", e.getMessage());
		// An unknown type fails before any byte reaches the stream.
		assertEquals(0, out.size());

		for (String[] bad : new String[][] { { "EAN13", "69012345678X" }, { "UPCE", "01234567890" } }) {
			e = assertThrows(RuntimeException.class, () -> preview(bad[0], bad[1], 2));
			assertEquals("生成条形码失败!", e.getMessage());
			// Bad content is wrapped with the encoder's exception as the cause.
			assertInstanceOf(InvalidAtributeException.class, e.getCause());
		}
		e = assertThrows(RuntimeException.class, () -> preview("Code128", "asdfdsf", 0));
		// An xDimension of 0 fails with a message of its own, apart from bad content.
		assertEquals("设置条形码分辨率失败!", e.getMessage());
	}
}
