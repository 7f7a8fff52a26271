/*
 * Stand-in for the barcode library org.jbarcode, which no registry serves: the members the CodeUtils
 * call. The bars come from zxing's writers (see the encoders); this class paints them and the text.
 */
package org.jbarcode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.jbarcode.encode.BarcodeEncoder;
import org.jbarcode.paint.BaseLineTextPainter;
import org.jbarcode.paint.WidthCodedPainter;

public class JBarcode {
    private static final int MODULE = 2, QUIET = 10, BAR_HEIGHT = 60, TEXT_HEIGHT = 16;

    private final BarcodeEncoder encoder;
    private final WidthCodedPainter painter;
    private final BaseLineTextPainter textPainter;
    private boolean checkDigit, showText, showCheckDigit;

    public JBarcode(BarcodeEncoder encoder, WidthCodedPainter painter, BaseLineTextPainter textPainter) {
        this.encoder = encoder;
        this.painter = painter;
        this.textPainter = textPainter;
    }

    public void setCheckDigit(boolean checkDigit) {
        this.checkDigit = checkDigit;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setShowCheckDigit(boolean showCheckDigit) {
        this.showCheckDigit = showCheckDigit;
    }

    /** the barcode of text, with its check character when that is on, and the text under the bars */
    public BufferedImage createBarcode(String text) {
        String check = checkDigit ? encoder.checkCharacter(text) : "";
        boolean[] modules = encoder.encode(text + check);
        int width = (modules.length + 2 * QUIET) * MODULE;
        int height = BAR_HEIGHT + (showText ? TEXT_HEIGHT : 0);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        painter.paint(g, modules, QUIET * MODULE, MODULE, BAR_HEIGHT);
        if (showText) {
            textPainter.paintText(g, showCheckDigit ? text + check : text, width, height - 3);
        }
        g.dispose();
        return image;
    }
}
