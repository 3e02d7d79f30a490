/*
 * Replaces JBarcode's class of this name, which no registry serves: draws the bars that the
 * encoder gives, sized by the bar painter, and the text under them. Sizes come in millimetres and
 * are drawn at 96 dpi.
 */
package org.jbarcode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jbarcode.encode.BarcodeEncoder;
import org.jbarcode.encode.InvalidAtributeException;
import org.jbarcode.paint.BarPainter;
import org.jbarcode.paint.TextPainter;

public class JBarcode {
	/** Millimetres a pixel at 96 dpi. */
	private static final double MM_PER_PIXEL = 25.4 / 96;
	/** The white margin on every side, in narrow modules. */
	private static final int QUIET_ZONE = 10;

	private final BarcodeEncoder encoder;
	private final BarPainter barPainter;
	private final TextPainter textPainter;
	private boolean showCheckDigit;
	private double barHeight;
	private double xDimension;
	private double wideRatio = 2;

	public JBarcode(BarcodeEncoder encoder, BarPainter barPainter, TextPainter textPainter) {
		this.encoder = encoder;
		this.barPainter = barPainter;
		this.textPainter = textPainter;
	}

	public void setShowCheckDigit(boolean showCheckDigit) {
		this.showCheckDigit = showCheckDigit;
	}

	public void setBarHeight(double barHeight) {
		this.barHeight = barHeight;
	}

	public void setXDimension(double xDimension) throws InvalidAtributeException {
		if (!(xDimension > 0))
			throw new InvalidAtributeException("xDimension must be above zero: " + xDimension);
		this.xDimension = xDimension;
	}

	public void setWideRatio(double wideRatio) throws InvalidAtributeException {
		if (!(wideRatio >= 2 && wideRatio <= 3))
			throw new InvalidAtributeException("wideRatio must be from 2 to 3: " + wideRatio);
		this.wideRatio = wideRatio;
	}

	/**
	 * An RGB image: white, the quiet zones, the bars and the text centred under them.
	 */
	public BufferedImage createBarcode(String content) throws InvalidAtributeException {
		boolean[] modules = encoder.encode(content);
		String text = showCheckDigit ? content + encoder.computeCheckDigit(content) : content;
		int x = Math.max(1, (int) Math.round(xDimension / MM_PER_PIXEL));
		int height = (int) Math.round(barHeight / MM_PER_PIXEL);

		// Runs of like modules are the bars and spaces; the first module is a bar.
		List<Integer> runs = new ArrayList<Integer>();
		int narrowest = Integer.MAX_VALUE;
		for (int i = 0, j; i < modules.length; i = j) {
			for (j = i; j < modules.length && modules[j] == modules[i]; j++)
				;
			runs.add(j - i);
			narrowest = Math.min(narrowest, j - i);
		}
		int[] widths = new int[runs.size()];
		int barsWidth = 0;
		for (int i = 0; i < widths.length; i++)
			barsWidth += widths[i] = barPainter.width(runs.get(i), narrowest, x, wideRatio);

		Font font = new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(12, 6 * x));
		LineMetrics metrics = font.getLineMetrics(text, new FontRenderContext(null, true, true));
		int margin = QUIET_ZONE * x;
		int ascent = (int) Math.ceil(metrics.getAscent());
		BufferedImage img = new BufferedImage(barsWidth + 2 * margin,
				2 * margin + height + ascent + (int) Math.ceil(metrics.getDescent()), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(Color.BLACK);
		for (int i = 0, left = margin; i < widths.length; left += widths[i++])
			if (i % 2 == 0)
				g.fillRect(left, margin, widths[i], height);
		g.setFont(font);
		textPainter.paintText(g, text, margin, barsWidth, margin + height + ascent);
		g.dispose();
		return img;
	}
}
