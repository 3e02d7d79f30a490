/*
 * Renders Interleaved 2 of 5 barcodes with JBarcode, drawn by WideRatioCodedPainter with the check
 * digit shown, and delivers them as JPEG. createBarCode is the common step. write encodes the
 * image into a caller-supplied stream. print stores it in a temporary file, reopens it as a print
 * document, picks the printer by name and sends the requested number of copies, then cleans up.
 * Checked exceptions from the library, file and print calls are turned into RuntimeException,
 * keeping the cause.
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
import org.jbarcode.encode.Interleaved2of5Encoder;
import org.jbarcode.encode.InvalidAtributeException;
import org.jbarcode.paint.BaseLineTextPainter;
import org.jbarcode.paint.WideRatioCodedPainter;
import org.jbarcode.util.ImageUtil;

/**
 * Interleaved2Of5条码服务实现类
 */
public class Interleaved2Of5ServiceImpl implements BaseBarCodeService {

	@Override
	public BufferedImage createBarCode(String barCodeStr, Integer xDimension,
			Double barHeight) {
		JBarcode jbcode = new JBarcode(Interleaved2of5Encoder.getInstance(),
				WideRatioCodedPainter.getInstance(),
				BaseLineTextPainter.getInstance());

		// The check digit is set to be shown here, while the other barcode types in this package
		// turn it off.
		jbcode.setShowCheckDigit(true);
		// Height and module width use one shared multiplier: barHeight 60.0 becomes about 15.875
		// and xDimension 2 becomes about 0.529. Null inputs fail on unboxing.
		jbcode.setBarHeight(barHeight*0.264583333);
		try {
			jbcode.setXDimension(xDimension*0.264583333);
		} catch (InvalidAtributeException e) {
			throw new RuntimeException("设置条形码分辨率失败!", e);
		}

		try {
			// Text that this encoder rejects, such as non-digits, comes back as
			// InvalidAtributeException and is wrapped.
			return jbcode.createBarcode(barCodeStr);
		} catch (InvalidAtributeException e) {
			throw new RuntimeException("生成条形码失败!", e);
		}
	}

	/**
	 * Prints amount copies via a temporary JPEG in the working directory, removed in the finally
	 * block.
	 */
	@Override
	public void print(String printServiceName,String barCodeStr, Integer xDimension,
			Double barHeight, Integer amount) {
		BufferedImage img = createBarCode(barCodeStr, xDimension, barHeight);
		String fileName = System.currentTimeMillis() + ".jpg";
		FileInputStream fin = null;
		try{
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(fileName);
				// Encoding failures of any kind are wrapped, and the inner finally closes fos so
				// the file is flushed before the read below.
				ImageUtil.encodeAndWrite(img, "jpeg", fos, 96, 96);
			} catch (Exception e) {
				throw new RuntimeException("生成条形码图片失败!", e);
			} finally {
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						throw new RuntimeException("关闭条形码的流失败!", e);
					}
				}
			}
			try {
				fin = new FileInputStream(fileName);
			} catch (FileNotFoundException e) {
				throw new RuntimeException("打开条形码文件失败!", e);
			}
			// This flavor is paired with the "jpeg" format used when writing the file; the two
			// must change together.
			Doc doc = new SimpleDoc(fin, DocFlavor.INPUT_STREAM.JPEG, null);
			PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
			DocPrintJob job = null;
			// Only the first service whose name matches exactly, including case, receives the job.
			for (PrintService service : services) {
				if (service.getName().equals(printServiceName)) {
					job = service.createPrintJob();
					break;
				}
			}
			// When no printer matches, the exception still passes through the finally that removes
			// the file.
			if(null == job){
				throw new RuntimeException("找不到名称为["+ printServiceName +"]的打印机!");
			}
			PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet(); 
			// Amounts below 1 make Copies throw IllegalArgumentException, and null throws on
			// unboxing, so no job is submitted.
			pras.add(new Copies(amount));//打印份数
			try {//打印
				job.print(doc, pras); 
			} catch (PrintException e) {
				throw new RuntimeException("打印失败!", e);
			}
		}finally{
			if (null != fin) {
				try {
					fin.close();
				} catch (IOException e) {
					throw new RuntimeException("关闭条形码输入流失败！", e);
				}
			}
			File file = new File(fileName);
			// The file might never have been created if FileOutputStream failed, which is why its
			// existence is checked.
			if(file.exists()){
				file.delete();
			}
		}
	}

	@Override
	public void write(String barCodeStr, Integer xDimension, Double barHeight,
			OutputStream out) {
		BufferedImage img = createBarCode(barCodeStr, xDimension, barHeight);
		try {
			// The image is encoded into out without a temporary file, and out remains open for the
			// caller to close.
			ImageUtil.encodeAndWrite(img, "jpeg", out, 96, 96);
		} catch (IOException e) {
			throw new RuntimeException("创建条形码的图片失败!",e);
		}
	}

}
