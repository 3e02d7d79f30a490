/*
 * Renders barcodes of a named symbology and sends them to a stream or a printer. A static map,
 * filled once when the class loads and only read afterwards, routes a type name to one shared
 * service instance. preview hands the work to that service's write. print does not use the
 * service's own print method. It finds the printer by exact name, renders the image through
 * createBarCode, and submits one java.awt PrinterJob per copy. Each job draws the image at the
 * page's imageable origin. An unknown type name or printer name ends in a RuntimeException.
 */
package com.obbelor.barcode;

import com.obbelor.barcode.impl.CodabarServiceImpl;
import com.obbelor.barcode.impl.Code128ServiceImpl;
import com.obbelor.barcode.impl.Code39ServiceImpl;
import com.obbelor.barcode.impl.Code93ServiceImpl;
import com.obbelor.barcode.impl.EAN13ServiceImpl;
import com.obbelor.barcode.impl.EAN8ServiceImpl;
import com.obbelor.barcode.impl.Interleaved2Of5ServiceImpl;
import com.obbelor.barcode.impl.UPCAServiceImpl;
import com.obbelor.barcode.impl.UPCEServiceImpl;
import com.keypoint.PngEncoder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class BarCodeUtil {
	/**
	 * Keys are exact, case-sensitive strings, so "code128" matches nothing and leads to the
	 * exception below.
	 */
	private static final Map<String,BaseBarCodeService> barCodeMap=new HashMap<String,BaseBarCodeService>();
	static{
		barCodeMap.put("Code128", new Code128ServiceImpl());
		barCodeMap.put("Code93", new Code93ServiceImpl());
		barCodeMap.put("Code39", new Code39ServiceImpl());
		barCodeMap.put("EAN13", new EAN13ServiceImpl());
		barCodeMap.put("EAN8", new EAN8ServiceImpl());
		barCodeMap.put("UPCA", new UPCAServiceImpl());
		barCodeMap.put("UPCE", new UPCEServiceImpl());
		barCodeMap.put("Codabar", new CodabarServiceImpl());
		barCodeMap.put("Interleaved2Of5", new Interleaved2Of5ServiceImpl());
	}
	
	public static void preview(String barCodeType,String barCodeStr,Integer xDimension,Double barHeight,OutputStream out){
		// The containsKey test comes first so that an unknown type produces a message naming that
		// type rather than a NullPointerException from get.
		if(barCodeMap.containsKey(barCodeType))
			barCodeMap.get(barCodeType).write(barCodeStr, xDimension, barHeight, out);
		else
			throw new RuntimeException("没有条码类型为["+barCodeType+"]的实现!");
	}
	
	public static void print(String printServiceName,String barCodeType,String barCodeStr,Integer xDimension,Double barHeight,Integer amount){
		if(barCodeMap.containsKey(barCodeType)){
			// Passing null for both arguments returns every print service. The loop keeps the
			// first service whose name equals the argument exactly.
			PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
			
			PrintService printService = null;
			for (PrintService service : services) {//查询打印机名称
	            if(service.getName().equals(printServiceName)){
	                printService = service;
	                break;
	            }
	        }
			// The printer is resolved before anything is rendered, so a wrong printer name fails
			// without drawing a barcode.
			if(printService==null)throw new RuntimeException("找不到名称为["+printServiceName+"]的打印机!");
			BufferedImage img=barCodeMap.get(barCodeType).createBarCode(barCodeStr, xDimension, barHeight);
			PngEncoder pngEncoder = new PngEncoder(img);//图片缓冲区流
			// The image is declared final so the anonymous Printable can capture it. Every copy
			// reuses this one image.
			final Image printImage = pngEncoder.getImage();
			// Each copy is a separate print job. An amount of 0 or less prints nothing, and a null
			// amount throws a NullPointerException when it is unboxed.
			for (int i = 0; i < amount; i++) {
				// A default PageFormat and Paper are used, so the page size and margins are the
				// library defaults.
				PageFormat pf = new PageFormat(); 
				Paper paper = new Paper(); 
				pf.setPaper(paper);
				
				PrinterJob job = PrinterJob.getPrinterJob(); 
				Book book = new Book();
				// The Book holds only this page, so print is called only for page index 0, which
				// is why it can return PAGE_EXISTS unconditionally.
				Printable printable = new Printable() {    
					@Override
					public int print(Graphics graphics, PageFormat pf, int pageIndex) throws PrinterException {   
						Graphics2D g2 = (Graphics2D) graphics;//画笔与打印类无关系, 只需要Graphic.   
						g2.setColor(Color.black);    
						double x = pf.getImageableX();    
						double y = pf.getImageableY();    
						// The casts to int drop any fractional part of the margin offsets.
						g2.drawImage(printImage, (int)x, (int)y, null);//dpi=72, 同样1/72英寸  
						return PAGE_EXISTS;    
					}   
				};
				book.append(printable, pf);
				job.setPageable(book);
				try{//可能发生打印错误
					// setPrintService can also throw PrinterException. If a later copy fails,
					// copies already submitted stay printed.
					job.setPrintService(printService);
					job.print();
				}catch(PrinterException e){
					throw new RuntimeException("打印失败!",e);
				}
			}
		}else{
			throw new RuntimeException("没有条码类型为["+barCodeType+"]的实现!");
		}
	}
	/**
	 * Prints two copies of a Code128 barcode with xDimension 1 and barHeight 60.0 on the printer
	 * named by the literal. It throws if no printer has that name.
	 */
	public static void main(String[] args) {
		print("Microsoft XPS Document Writer", "Code128", "asdfdsf", 1, 60.0, 2);
	}
}
