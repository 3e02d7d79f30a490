/*
 * Builds Code 93 barcode images with JBarcode and either streams them as PNG to a caller's stream
 * or prints them. createBarCode is the shared first step. write encodes its image straight into
 * the given stream. print instead writes the image to a temporary PNG file, reopens that file as a
 * print document, finds the printer by name and submits the job. Checked failures are rethrown as
 * RuntimeException with the cause attached.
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
import org.jbarcode.encode.Code93Encoder;
import org.jbarcode.encode.InvalidAtributeException;
import org.jbarcode.paint.BaseLineTextPainter;
import org.jbarcode.paint.WidthCodedPainter;
import org.jbarcode.util.ImageUtil;

/**
 * Code93条码服务实现类
 */
public class Code93ServiceImpl implements BaseBarCodeService {

	/**
	 * Renders the barcode to a temporary file in the working directory, sends it to the named
	 * printer, then closes and deletes the file; amount copies are printed.
	 */
	@Override
	public void print(String printServiceName,String barCodeStr, Integer xDimension,
			Double barHeight, Integer amount) {
		BufferedImage img = createBarCode(barCodeStr, xDimension, barHeight);
		// The name is kept in fileName so that the outer finally block can delete this same file,
		// whichever later step fails.
		String fileName = System.currentTimeMillis() + ".png";
		FileInputStream fin = null;
		try{
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(fileName);
				ImageUtil.encodeAndWrite(img, "png", fos, 96, 96);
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
			// The flavor has to match the "png" format written above; the attribute argument is
			// null, so the document carries no attributes of its own.
			Doc doc = new SimpleDoc(fin, DocFlavor.INPUT_STREAM.PNG, null);
			// With null flavor and null attributes every print service is listed; the loop takes
			// the first one whose name equals printServiceName exactly, including case.
			PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
			DocPrintJob job = null;
			for (PrintService service : services) {
				if (service.getName().equals(printServiceName)) {
					job = service.createPrintJob();
					break;
				}
			}
			// Reached when no service matches or none exists; the outer finally still closes fin
			// and removes the file.
			if(null == job){
				throw new RuntimeException("找不到名称为["+ printServiceName +"]的打印机!");
			}
			PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet(); 
			// Copies rejects values below 1, and a null amount fails on unboxing; both happen
			// before any job is sent.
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
			// exists() covers the case where the file was never created, for example when opening
			// fos failed.
			File file = new File(fileName);
			if(file.exists()){
				file.delete();
			}
		}
	}

	@Override
	public void write(String barCodeStr, Integer xDimension,Double barHeight, OutputStream out) {
		// The image goes straight into out with no temporary file; out is not closed here, so the
		// caller still owns it.
		BufferedImage img = createBarCode(barCodeStr, xDimension, barHeight);
		try {
			ImageUtil.encodeAndWrite(img, "png", out, 96, 96);
		} catch (IOException e) {
			throw new RuntimeException("创建条形码的图片失败!",e);
		}
	}

	@Override
	public BufferedImage createBarCode(String barCodeStr, Integer xDimension,
			Double barHeight) {
		JBarcode jbcode = new JBarcode(Code93Encoder.getInstance(),
				WidthCodedPainter.getInstance(),
				BaseLineTextPainter.getInstance());

		jbcode.setShowCheckDigit(false);
		// Both sizes are scaled by the same factor. A barHeight of 50.0 becomes about 13.229 and
		// an xDimension of 2 becomes about 0.529; a null argument fails on unboxing.
		jbcode.setBarHeight(barHeight*0.264583333);
		try {
			jbcode.setXDimension(xDimension*0.264583333);
		} catch (InvalidAtributeException e) {
			throw new RuntimeException("设置条形码分辨率失败!", e);
		}

		try {
			// Text that the Code 93 encoder cannot accept surfaces here as
			// InvalidAtributeException and is rethrown unchecked.
			return jbcode.createBarcode(barCodeStr);
		} catch (InvalidAtributeException e) {
			throw new RuntimeException("生成条形码失败!", e);
		}
	}
}
