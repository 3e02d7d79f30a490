/*
 * These tests print through BarCodeUtil.print, each service's print and BarCodeUtil.main, to a
 * printer chosen by the system properties stub.printer.name and stub.printer.dir. Each test gets a
 * fresh temporary folder, where the printed pages land as numbered files. The pages are read back
 * with ImageIO and decoded with BarCodeUtilTest.decode. The working directory's images are also
 * compared before and after, to show that no temporary file is left.
 */
package com.obbelor.barcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import com.obbelor.barcode.impl.Code128ServiceImpl;
import com.obbelor.barcode.impl.Code39ServiceImpl;
import com.obbelor.barcode.impl.EAN13ServiceImpl;

/** Prints on the stand-in printer in stubs/, which saves its pages in a temporary folder. */
class PrintTest {
	/**
	 * Before each test this is set as the only printer's name, so calls that give another name
	 * find no printer.
	 */
	private static final String PRINTER = "Microsoft XPS Document Writer";

	@TempDir
	Path printed;

	@BeforeEach
	void standInPrinter() {
		System.setProperty("stub.printer.name", PRINTER);
		System.setProperty("stub.printer.dir", printed.toString());
	}

	@AfterEach
	void noPrinter() {
		System.clearProperty("stub.printer.name");
		System.clearProperty("stub.printer.dir");
	}

	/**
	 * Sorting is by path, so page-10 would come before page-2; the tests here stay under ten
	 * pages.
	 */
	private File[] pages() {
		File[] pages = printed.toFile().listFiles();
		Arrays.sort(pages);
		return pages;
	}

	/** The images in the working directory, where the services write their temporary files. */
	private static String[] images() {
		String[] images = new File(".").list((dir, name) -> name.endsWith(".jpg") || name.endsWith(".png"));
		Arrays.sort(images);
		return images;
	}

	@Test
	void printSavesAmountPagesOfTheBarcode() throws Exception {
		// An amount of 3 yields three pages, and the last copy must still decode.
		BarCodeUtil.print(PRINTER, "EAN13", "690123456789", 2, 60.0, 3);
		File[] pages = pages();
		assertEquals(3, pages.length);
		assertEquals("6901234567892", BarCodeUtilTest.decode(ImageIO.read(pages[2])));
	}

	@Test
	void serviceSendsAmountCopiesOfItsImageStreamAndRemovesItsTemporaryFile() throws Exception {
		// This snapshot is compared at the end to prove the services delete their temporary
		// images.
		String[] before = images();
		new EAN13ServiceImpl().print(PRINTER, "690123456789", 2, 60.0, 3);
		new Code39ServiceImpl().print(PRINTER, "CODE39-1", 2, 60.0, 3);
		new Code128ServiceImpl().print(PRINTER, "asdfdsf", 2, 60.0, 1);
		File[] pages = pages();
		String[] names = new String[pages.length];
		for (int i = 0; i < pages.length; i++)
			names[i] = pages[i].getName();
		// Numbering continues across the three services in one folder: 3 EAN-13 copies as JPEG, 3
		// Code 39 copies as PNG, then 1 Code 128 copy as JPEG.
		assertEquals(Arrays.asList("page-1.jpg", "page-2.jpg", "page-3.jpg", "page-4.png", "page-5.png", "page-6.png",
				"page-7.jpg"), Arrays.asList(names));
		assertEquals("6901234567892", BarCodeUtilTest.decode(ImageIO.read(pages[2])));
		assertEquals("CODE39-1", BarCodeUtilTest.decode(ImageIO.read(pages[5])));
		assertEquals("asdfdsf", BarCodeUtilTest.decode(ImageIO.read(pages[6])));
		assertEquals(Arrays.asList(before), Arrays.asList(images()));
	}

	@Test
	void mainPrintsTwoPagesWithTheCode128AtTheImageableOrigin() throws IOException {
		// Pages are drawn one point per pixel, so the default one-inch margin puts the barcode at
		// 72, 72. It must match, pixel for pixel, a Code 128 image at xDimension 1 and 60.0.
		BarCodeUtil.main(new String[0]);
		BufferedImage barcode = new Code128ServiceImpl().createBarCode("asdfdsf", 1, 60.0);
		File[] pages = pages();
		assertEquals(2, pages.length);
		for (File file : pages) {
			BufferedImage page = ImageIO.read(file);
			for (int y = 0; y < barcode.getHeight(); y++)
				for (int x = 0; x < barcode.getWidth(); x++)
					assertEquals(barcode.getRGB(x, y), page.getRGB(72 + x, 72 + y));
		}
	}

	@Test
	void refusesAPrinterThatNoPrinterHas() {
		String[] before = images();
		Executable[] prints = { () -> BarCodeUtil.print("Other", "Code128", "asdfdsf", 2, 60.0, 1),
				() -> new Code128ServiceImpl().print("Other", "asdfdsf", 2, 60.0, 1) };
		for (Executable print : prints)
			assertEquals("找不到名称为[Other]的打印机!", assertThrows(RuntimeException.class, print).getMessage());
		// With the name cleared, even PRINTER is unknown, so BarCodeUtil must refuse it too.
		System.clearProperty("stub.printer.name");
		assertEquals("找不到名称为[" + PRINTER + "]的打印机!",
				assertThrows(RuntimeException.class, () -> BarCodeUtil.print(PRINTER, "Code128", "asdfdsf", 2, 60.0, 1)).getMessage());
		// A refused print leaves no page and no temporary image behind.
		assertEquals(0, pages().length);
		assertEquals(Arrays.asList(before), Arrays.asList(images()));
	}
}
