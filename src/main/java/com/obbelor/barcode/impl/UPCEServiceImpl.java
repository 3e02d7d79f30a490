/*
 * Renders a UPC-E barcode from a UPC-A input string with JBarcode, then prints it on a named
 * printer or writes it as JPEG to a caller's stream. createBarCode first converts the UPC-A digits
 * to their UPC-E form and then encodes them. print and write both reuse that image, and print
 * saves it to a temporary JPEG file, reads it back as a print document and deletes the file
 * afterwards. All checked failures become RuntimeExceptions carrying their cause.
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
import org.jbarcode.encode.InvalidAtributeException;
import org.jbarcode.encode.UPCAEncoder;
import org.jbarcode.encode.UPCEEncoder;
import org.jbarcode.paint.UPCETextPainter;
import org.jbarcode.paint.WidthCodedPainter;
import org.jbarcode.util.ImageUtil;

/**
 * UPCE条形码的实现.
 * 
 */
public class UPCEServiceImpl implements BaseBarCodeService
{

	@Override
	public BufferedImage createBarCode(String barCodeStr, Integer xDimension, Double barHeight)
	{
		// The UPC-E encoder and text painter are used, so the string handed to createBarcode must
		// already be in UPC-E form.
		JBarcode jbcode = new JBarcode(UPCEEncoder.getInstance(), WidthCodedPainter.getInstance(),
				UPCETextPainter.getInstance());
		jbcode.setShowCheckDigit(false);
		// Pixel sizes are scaled by 0.264583333 (25.4/96, millimetres per pixel at 96 dpi). For
		// example, xDimension 3 gives about 0.794 and barHeight 40 gives about 10.58.
		jbcode.setBarHeight(barHeight * 0.264583333);
		try
		{
			jbcode.setXDimension(0.264583333 * xDimension);
		} catch (InvalidAtributeException e)
		{
			throw new RuntimeException("设置条形码分辨率失败!", e);
		}
		try
		{
			// Callers pass UPC-A digits, which are converted here. A value with no UPC-E
			// equivalent throws, and that exception is wrapped as the generation failure below.
			barCodeStr = UPCAEncoder.getInstance().convertUPCAtoUPCE(barCodeStr);
			return jbcode.createBarcode(barCodeStr);
		} catch (InvalidAtributeException e)
		{
			throw new RuntimeException("生成条形码失败!", e);
		}
	}

	@Override
	public void print(String printServiceName, String barCodeStr, Integer xDimension, Double barHeight, Integer amount)
	{
		BufferedImage img = createBarCode(barCodeStr, xDimension, barHeight);
		// The temporary file name comes from the current millisecond time and resolves against the
		// working directory.
		String fileName = System.currentTimeMillis() + ".jpg";
		try
		{
			// 创建图片
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(fileName);
				ImageUtil.encodeAndWrite(img, "jpeg", fos, 96, 96);
			} catch (Exception e)
			{
				throw new RuntimeException("生成条形码图片失败!", e);
			} finally
			{
				// A null fos means opening the file failed, so there is nothing to close.
				if (fos != null)
				{
					try
					{
						fos.close();
					} catch (IOException e)
					{
						throw new RuntimeException("关闭条形码的流失败!", e);
					}
				}
			}

			// 读图片
			FileInputStream fin = null;
			try
			{
				fin = new FileInputStream(fileName);
			} catch (FileNotFoundException e)
			{
				throw new RuntimeException("打开条形码文件失败!", e);
			}
			try
			{
				// 解析文档类型和打印数据格式文档
				@SuppressWarnings("deprecation")
				Doc doc = new SimpleDoc(fin, DocFlavor.INPUT_STREAM.JPEG, null);

				// 定位捕获客户端安装的打印机
				PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
				DocPrintJob job = null;
				// The scan covers all installed printers and picks the first whose name matches
				// exactly. If none matches, job stays null and the method throws.
				for (PrintService service : services)
				{
					if (service.getName().equals(printServiceName))
					{
						// 得到一个打印作业
						job = service.createPrintJob();
						break;
					}
				}
				if (job == null)
				{
					throw new RuntimeException("找不到名称为[" + printServiceName + "]的打印机!");
				}
				// 设置打印属性
				PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
				pras.add(new Copies(amount));
				try
				{
					job.print(doc, pras);
				} catch (PrintException e)
				{
					throw new RuntimeException("打印失败!", e);
				}
			} finally
			{
				// The input stream must be closed before the outer finally deletes the file.
				if (fin != null)
				{
					try
					{
						fin.close();
					} catch (IOException e)
					{
						throw new RuntimeException("关闭条形码输入流失败！", e);
					}
				}
			}
		} finally
		{
			// Removes the temporary image whether printing succeeded or failed.
			File file = new File(fileName);
			if (file.exists())
			{
				file.delete();
			}
		}
	}

	@Override
	public void write(String barCodeStr, Integer xDimension, Double barHeight, OutputStream out)
	{
		BufferedImage img = createBarCode(barCodeStr, xDimension, barHeight);
		try
		{
			// Encodes at 96 dpi into the caller's stream and leaves it open for the caller to
			// close.
			ImageUtil.encodeAndWrite(img, "jpeg", out, 96, 96);
		} catch (IOException e)
		{
			throw new RuntimeException("创建条形码的图片失败!", e);
		}
	}

}
