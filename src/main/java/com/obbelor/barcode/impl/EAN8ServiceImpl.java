/*
 * Creates EAN-8 barcode images with JBarcode and either writes them as JPEG to a stream or prints
 * them. Every path begins with createBarCode, which sets up the encoder and painters, scales the
 * size arguments and renders the image. print saves that image to a temporary file, then looks up
 * the named print service and submits the file's contents as a JPEG document. write skips the file
 * and encodes into the caller's stream. Checked failures come back as RuntimeException, with the
 * cause attached.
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
import org.jbarcode.encode.EAN8Encoder;
import org.jbarcode.encode.InvalidAtributeException;
import org.jbarcode.paint.EAN8TextPainter;
import org.jbarcode.paint.WidthCodedPainter;
import org.jbarcode.util.ImageUtil;

/**
 * EAN8条码服务实现类
 */
public class EAN8ServiceImpl implements BaseBarCodeService {

	@Override
	public BufferedImage createBarCode(String barCodeStr, Integer xDimension,
			Double barHeight) {
		JBarcode jbcode = new JBarcode(EAN8Encoder.getInstance(),
				WidthCodedPainter.getInstance(),
				EAN8TextPainter.getInstance());
		jbcode.setShowCheckDigit(false);
		// Both size inputs pass through the same factor: barHeight 30.0 yields about 7.938, and
		// xDimension 1 yields about 0.265. A null argument throws on unboxing.
		jbcode.setBarHeight(barHeight*0.264583333);
		try {
			// JBarcode may refuse the scaled width, and this is rethrown before encoding is
			// attempted.
			jbcode.setXDimension(xDimension*0.264583333);
		} catch (InvalidAtributeException e) {
			throw new RuntimeException("设置条形码分辨率失败!", e);
		}

		try {
			// EAN8Encoder raises InvalidAtributeException for text it cannot encode, and it is
			// wrapped unchecked.
			return jbcode.createBarcode(barCodeStr);
		} catch (InvalidAtributeException e) {
			throw new RuntimeException("生成条形码失败!", e);
		}
	}

	/**
	 * Writes a temporary JPEG named by the current millisecond, prints amount copies on the
	 * exactly named printer and deletes the file.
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
				// Any exception while creating or encoding is wrapped; fos is always closed first,
				// so the file is complete before it is read back.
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
			// The flavor must stay JPEG to match the "jpeg" encoding above, and the document has
			// no attributes of its own.
			Doc doc = new SimpleDoc(fin, DocFlavor.INPUT_STREAM.JPEG, null);
			PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
			DocPrintJob job = null;
			// All installed services are scanned, and the first one whose name equals
			// printServiceName exactly is chosen.
			for (PrintService service : services) {
				if (service.getName().equals(printServiceName)) {
					job = service.createPrintJob();
					break;
				}
			}
			// A missing printer throws here, and the finally block still closes fin and deletes
			// the file.
			if(null == job){
				throw new RuntimeException("找不到名称为["+ printServiceName +"]的打印机!");
			}
			PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet(); 
			// Copies needs a value of at least 1, or it throws IllegalArgumentException; a null
			// amount throws on unboxing.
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
			// The file may not exist if opening fos failed, which is why existence is checked
			// first.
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
			// This writes to out directly without a temporary file and leaves closing out to the
			// caller.
			ImageUtil.encodeAndWrite(img, "jpeg", out, 96, 96);
		} catch (IOException e) {
			throw new RuntimeException("创建条形码的图片失败!",e);
		}
	}

}
