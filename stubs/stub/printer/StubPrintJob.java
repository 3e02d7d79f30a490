/*
 * A stand-in printer for runs and tests on machines without one: each page it is sent is saved
 * as a numbered file in the folder named by the system property stub.printer.dir (default
 * "printed"), once for each copy. An image stream is saved as it comes; a Pageable page is drawn
 * onto a white page the size of its PageFormat, one point to a pixel, and saved as PNG.
 */
package stub.printer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;

public class StubPrintJob implements DocPrintJob {
	private final PrintService service;

	public StubPrintJob(PrintService service) {
		this.service = service;
	}

	@Override
	public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
		Copies copies = attributes == null ? null : (Copies) attributes.get(Copies.class);
		int count = copies == null ? 1 : copies.getValue();
		File dir = new File(System.getProperty("stub.printer.dir", "printed"));
		dir.mkdirs();
		DocFlavor flavor = doc.getDocFlavor();
		try {
			if (flavor.equals(DocFlavor.SERVICE_FORMATTED.PAGEABLE)) {
				Pageable pageable = (Pageable) doc.getPrintData();
				for (int i = 0; i < pageable.getNumberOfPages(); i++) {
					BufferedImage page = draw(pageable, i);
					for (int c = 0; c < count; c++)
						ImageIO.write(page, "png", next(dir, ".png"));
				}
			} else if (flavor.equals(DocFlavor.INPUT_STREAM.JPEG) || flavor.equals(DocFlavor.INPUT_STREAM.PNG)) {
				String ext = flavor.equals(DocFlavor.INPUT_STREAM.PNG) ? ".png" : ".jpg";
				File first = next(dir, ext);
				Files.copy(doc.getStreamForBytes(), first.toPath());
				for (int c = 1; c < count; c++)
					Files.copy(first.toPath(), next(dir, ext).toPath());
			} else {
				throw new PrintException("the stand-in printer saves no " + flavor);
			}
		} catch (IOException e) {
			throw new PrintException(e);
		}
	}

	private static BufferedImage draw(Pageable pageable, int index) throws PrintException {
		PageFormat format = pageable.getPageFormat(index);
		BufferedImage page = new BufferedImage((int) Math.ceil(format.getWidth()), (int) Math.ceil(format.getHeight()),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		try {
			pageable.getPrintable(index).print(g, format, index);
		} catch (PrinterException e) {
			throw new PrintException(e);
		} finally {
			g.dispose();
		}
		return page;
	}

	/** The first free numbered file name in dir. */
	private static File next(File dir, String ext) {
		for (int n = dir.list().length + 1;; n++) {
			File file = new File(dir, "page-" + n + ext);
			if (!file.exists())
				return file;
		}
	}

	@Override
	public PrintService getPrintService() {
		return service;
	}

	@Override
	public PrintJobAttributeSet getAttributes() {
		return new HashPrintJobAttributeSet();
	}

	@Override
	public void addPrintJobListener(PrintJobListener listener) {
	}

	@Override
	public void removePrintJobListener(PrintJobListener listener) {
	}

	@Override
	public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
	}

	@Override
	public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
	}
}
