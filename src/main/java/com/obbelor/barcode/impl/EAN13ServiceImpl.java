/*
 * Produces EAN-13 barcode images through JBarcode, using EAN13TextPainter for the digits, and
 * outputs them as JPEG. createBarCode builds the image that both other methods start from. write
 * encodes it directly into the caller's stream. print goes through a temporary JPEG file, which is
 * reopened as a print document and sent to the printer matched by name. Checked exceptions are
 * converted to RuntimeException, keeping the cause.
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
import org.jbarcode.encode.EAN13Encoder;
import org.jbarcode.encode.InvalidAtributeException;
import org.jbarcode.paint.EAN13TextPainter;
import org.jbarcode.paint.WidthCodedPainter;
import org.jbarcode.util.ImageUtil;

/**
 * EAN13条码服务实现类
 */
public class EAN13ServiceImpl implements BaseBarCodeService {

	@Override
	public BufferedImage createBarCode(String barCodeStr, Integer xDimension,
			Double barHeight) {
		JBarcode jbcode = new JBarcode(EAN13Encoder.getInstance(),
				WidthCodedPainter.getInstance(),
				EAN13TextPainter.getInstance());

		jbcode.setShowCheckDigit(false);
		// The same multiplier scales height and module width: barHeight 40.0 gives about 10.583
		// and xDimension 3 gives about 0.794. Null arguments throw on unboxing.
		jbcode.setBarHeight(barHeight*0.264583333);
		try {
			// A module width the library rejects stops here, before the encoder sees barCodeStr.
			jbcode.setXDimension(xDimension*0.264583333);
		} catch (InvalidAtributeException e) {
			throw new RuntimeException("设置条形码分辨率失败!", e);
		}

		try {
			// Input that is invalid for EAN-13, such as a wrong digit count or non-digits, is
			// reported by JBarcode as InvalidAtributeException.
			return jbcode.createBarcode(barCodeStr);
		} catch (InvalidAtributeException e) {
			throw new RuntimeException("生成条形码失败!", e);
		}
	}

	/**
	 * Prints amount copies through a temporary JPEG in the working directory that is always
	 * deleted afterwards.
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
				// The inner finally closes fos before the file is reopened, so the reader sees the
				// fully written JPEG.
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
			// JPEG flavor matches the "jpeg" encoding used above; changing one without the other
			// would send the printer mismatched data.
			Doc doc = new SimpleDoc(fin, DocFlavor.INPUT_STREAM.JPEG, null);
			PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
			DocPrintJob job = null;
			// The match uses exact, case-sensitive equals, and only the first matching service is
			// used.
			for (PrintService service : services) {
				if (service.getName().equals(printServiceName)) {
					job = service.createPrintJob();
					break;
				}
			}
			// If no printer matches, this throws, but the finally below still runs cleanup.
			if(null == job){
				throw new RuntimeException("找不到名称为["+ printServiceName +"]的打印机!");
			}
			PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet(); 
			// A null amount fails on unboxing, and an amount below 1 makes Copies throw
			// IllegalArgumentException.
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
			// The check matters when FileOutputStream failed and no file exists.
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
			// The encoding is the same as print's temporary file, but written straight to out,
			// which stays open for the caller.
			ImageUtil.encodeAndWrite(img, "jpeg", out, 96, 96);
		} catch (IOException e) {
			throw new RuntimeException("创建条形码的图片失败!",e);
		}
	}

}
