/*
 * Produces Codabar barcodes with JBarcode, using a wide-ratio painter with a wide ratio of 3.0.
 * createBarCode builds the image, and both write and print start from it. write encodes the image
 * as JPEG into the caller's stream. print writes the JPEG to a temporary file in the working
 * directory and reopens that file as the input of a javax.print job on the named printer, with a
 * Copies attribute. It then closes the stream and deletes the file in a finally block. Every
 * failure is rethrown as a RuntimeException.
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
import org.jbarcode.encode.CodabarEncoder;
import org.jbarcode.encode.InvalidAtributeException;
import org.jbarcode.paint.BaseLineTextPainter;
import org.jbarcode.paint.WideRatioCodedPainter;
import org.jbarcode.util.ImageUtil;

public class CodabarServiceImpl implements BaseBarCodeService{
	@Override
	public BufferedImage createBarCode(String barCodeStr, Integer xDimension, Double barHeight) {
		// A new JBarcode is built on each call, so no settings carry over between calls.
		JBarcode jbcode = new JBarcode(CodabarEncoder.getInstance(), WideRatioCodedPainter.getInstance(),BaseLineTextPainter.getInstance());
		jbcode.setShowCheckDigit(false);
		// The height is scaled by the same factor as the module width. For example, barHeight 60.0
		// becomes about 15.875.
		jbcode.setBarHeight(barHeight*0.264583333);
		try {
			// Wide elements are three times the narrow module. With xDimension 2, narrow is about
			// 0.529 and wide about 1.588.
			jbcode.setWideRatio(3.0);
			// xDimension 1 gives 0.2646 mm per narrow module.
			jbcode.setXDimension(0.264583333*xDimension);
		} catch (InvalidAtributeException e) {
			throw new RuntimeException("设置条形码分辨率失败!",e);
		}
		// Content the Codabar encoder rejects gets a different message from the setup step above,
		// so the two failure causes can be told apart.
		try {
			return jbcode.createBarcode(barCodeStr);
		} catch (InvalidAtributeException e) {
			throw new RuntimeException("生成条形码失败!",e);
		}
	}
	
	@Override
	public void print(String printServiceName,String barCodeStr,Integer xDimension,Double barHeight,Integer amount){
		BufferedImage img=this.createBarCode(barCodeStr, xDimension, barHeight);
		String fileName=System.currentTimeMillis()+".jpg";
		FileInputStream fin=null;
		try{
			// fos lives only in this inner block so it is closed before the file is reopened for
			// reading.
			FileOutputStream fos=null;
			try {
				fos = new FileOutputStream(fileName);
				// Catching Exception also wraps a failure to create the file.
				ImageUtil.encodeAndWrite(img, "jpeg", fos, 96, 96);
			}catch(Exception e){
				throw new RuntimeException("生成条形码图片失败!",e);
			}finally {
				if(fos!=null){
					try {
						fos.close();
					} catch (IOException e) {
						throw new RuntimeException("关闭条形码的流失败!",e);
					}
				}
			}
			try {
				// fin is assigned inside the outer try so the finally block still runs the cleanup
				// if any later step fails. The null check there covers a failed open.
				fin = new FileInputStream(fileName);
			} catch (FileNotFoundException e) {
				throw new RuntimeException("打开条形码文件失败!",e);
			}
			Doc doc=new SimpleDoc(fin, DocFlavor.INPUT_STREAM.JPEG, null);//加载数据流
			
			PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
			DocPrintJob job=null;
			for (PrintService service : services) {//查询打印机名称
	            if(service.getName().equals(printServiceName)){
	                job=service.createPrintJob();
	                break;
	            }
	        }
			if(job==null)throw new RuntimeException("找不到名称为["+printServiceName+"]的打印机!");
			PrintRequestAttributeSet pras=new HashPrintRequestAttributeSet();//可设置双面打印,彩色,纸张大小等属性
			// Copies rejects values below 1 with IllegalArgumentException, and a null amount fails
			// on unboxing. All copies go out as one job.
			pras.add(new Copies(amount));//份数
			try {
				job.print(doc, pras);//打印
			} catch (PrintException e) {
				throw new RuntimeException("打印失败!",e);
			}
		}finally{
			//打印读取完数据流后再关闭
			if(fin!=null)
				try {
					fin.close();
				} catch (IOException e) {
					throw new RuntimeException("关闭条形码输入流失败！",e);
				}
			// The temporary file is deleted whether printing succeeded or failed.
			File file = new File(fileName);
			if(file.exists()){
				file.delete();
			}
		}
	}
	
	@Override
	public void write(String barCodeStr, Integer xDimension, Double barHeight, OutputStream out) {
		// write uses the same JPEG encoding as print, so a preview matches the printed image.
		BufferedImage img=this.createBarCode(barCodeStr, xDimension, barHeight);
		try {
			ImageUtil.encodeAndWrite(img, "jpeg", out, 96, 96);
		} catch (IOException e) {
			throw new RuntimeException("创建条形码的图片失败!",e);
		}
	}
}
