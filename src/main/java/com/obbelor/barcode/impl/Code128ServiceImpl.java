/*
 * Produces Code128 barcodes with JBarcode using a width-coded painter. createBarCode renders the
 * image, and the other two methods build on it. write streams the image as JPEG. print saves the
 * JPEG to a time-named file and prints it through javax.print on the printer whose name matches
 * exactly, asking for the given number of copies. It then closes the input stream and deletes the
 * file. Errors are wrapped in RuntimeException with step-specific messages.
 */
package com.obbelor.barcode.impl;

import com.obbelor.barcode.BaseBarCodeService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

import org.jbarcode.JBarcode;
import org.jbarcode.encode.Code128Encoder;
import org.jbarcode.encode.InvalidAtributeException;
import org.jbarcode.paint.BaseLineTextPainter;
import org.jbarcode.paint.WidthCodedPainter;
import org.jbarcode.util.ImageUtil;

public class Code128ServiceImpl implements BaseBarCodeService {
	@Override
	public void print(String printServiceName, String barCodeStr, Integer xDimension, Double barHeight, Integer amount) {
		BufferedImage img = createBarCode(barCodeStr, xDimension, barHeight);
		
		// The temp file lands in the working directory; the finally below deletes it.
		String fileName = System.currentTimeMillis() + ".jpg";
		// The output stream must be closed in this finally block before the file is read back
		// below. Otherwise the reader could see incomplete data.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			ImageUtil.encodeAndWrite(img, "jpeg", fos, 96, 96);
		} catch (Exception e) {
			throw new RuntimeException("生成条形码图片失败!", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					throw new RuntimeException("关闭条形码的流失败!", e);
				}
			}
		}
		FileInputStream fin = null;
		try {
			// fin is opened before the try whose finally closes it, so that finally block never
			// sees a null stream.
			fin = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			throw new RuntimeException("打开条形码文件失败!", e);
		}
		try {
			Doc doc = new SimpleDoc(fin, DocFlavor.INPUT_STREAM.JPEG, null);// 加载数据流

			// The printer lookup runs after the file exists, so a missing printer still reaches
			// the cleanup below.
			PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
			DocPrintJob job = null;
			for (PrintService service : services) {// 查询打印机名称
				if (service.getName().equals(printServiceName)) {
					job = service.createPrintJob();
					break;
				}
			}
			if (job == null)
				throw new RuntimeException("找不到名称为[" + printServiceName + "]的打印机!");
			PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();// 可设置双面打印,彩色,纸张大小等属性
			// amount must be at least 1, or Copies throws IllegalArgumentException. A null amount
			// throws a NullPointerException on unboxing.
			pras.add(new Copies(amount));// 份数
			try {
				job.print(doc, pras);// 打印
			} catch (PrintException e) {
				throw new RuntimeException("打印失败!", e);
			}
		} finally {
			// 打印读取完数据流后再关闭
			try {
				// The stream is closed only after job.print returns, and only then is the file
				// deleted.
				fin.close();
			} catch (IOException e) {
				throw new RuntimeException("关闭条形码输入流失败！", e);
			}
			File file = new File(fileName);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	@Override
	public void write(String barCodeStr, Integer xDimension, Double barHeight, OutputStream out) {
		BufferedImage img = createBarCode(barCodeStr, xDimension, barHeight);
		try {
			ImageUtil.encodeAndWrite(img, "jpeg", out, 96, 96);
		} catch (IOException e) {
			throw new RuntimeException("创建条形码的图片失败!", e);
		}
	}

	@Override
	public BufferedImage createBarCode(String barCodeStr, Integer xDimension, Double barHeight) {
		// Unlike Codabar, no wide ratio is set. Only the module width and bar height are
		// configured.
		JBarcode jbcode = new JBarcode(Code128Encoder.getInstance(), WidthCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
		jbcode.setShowCheckDigit(false);
		// Same scaling as xDimension. For example, barHeight 60.0 becomes about 15.875.
		jbcode.setBarHeight(barHeight * 0.264583333);
		try {
			jbcode.setXDimension(0.264583333 * xDimension);
		} catch (InvalidAtributeException e) {
			throw new RuntimeException("设置条形码分辨率失败!", e);
		}
		try {
			// Content the Code128 encoder cannot encode throws, and is reported separately from a
			// bad xDimension.
			return jbcode.createBarcode(barCodeStr);
		} catch (InvalidAtributeException e) {
			throw new RuntimeException("生成条形码失败!", e);
		}
	}
}
