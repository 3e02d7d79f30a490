/*
 * Renders a UPC-A barcode with JBarcode, then either prints it on a named printer or writes it as
 * JPEG to a caller's stream. Both print and write get their image from createBarCode, so the
 * sizing and text settings are kept in one place. print routes the image through a temporary JPEG
 * file because the print document is read from a file input stream. Every checked failure is
 * rethrown as a RuntimeException with the cause attached.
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
import org.jbarcode.paint.UPCATextPainter;
import org.jbarcode.paint.WidthCodedPainter;
import org.jbarcode.util.ImageUtil;

/**
 * UPCA条形码实现.
 * 
 */
public class UPCAServiceImpl implements BaseBarCodeService
{

	@Override
	public BufferedImage createBarCode(String barCodeStr, Integer xDimension, Double barHeight)
	{
		// The UPC-A encoder, width-coded bar painter and UPC-A text painter together draw the bars
		// and the digits beneath them.
		JBarcode jbcode = new JBarcode(UPCAEncoder.getInstance(), WidthCodedPainter.getInstance(),
				UPCATextPainter.getInstance());
		jbcode.setShowCheckDigit(false);
		// Sizes arrive in pixels and are multiplied by 0.264583333 (25.4/96, millimetres per pixel
		// at the 96 dpi used when encoding). For example, barHeight 50 becomes about 13.23 and
		// xDimension 2 becomes about 0.529. A null argument fails on unboxing.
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

		// The temporary JPEG is named by the current time in milliseconds and is created relative
		// to the working directory.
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
				// fos stays null if the file could not be opened, so only a stream that was
				// actually opened is closed.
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
				// Passing null flavor and attributes to the lookup returns every installed
				// printer. The first one whose name equals printServiceName exactly gets the job.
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
				// Closes the input stream before the outer finally deletes the file it reads from.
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
			// Runs whether printing succeeded or threw, so the temporary image is removed in both
			// cases.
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
			// Writes JPEG at 96 dpi straight to the caller's stream, which is left open.
			ImageUtil.encodeAndWrite(img, "jpeg", out, 96, 96);
		} catch (IOException e)
		{
			throw new RuntimeException("创建条形码的图片失败!", e);
		}
	}

}
