/*
 * Stand-in for org.jbarcode.paint.BaseLineTextPainter (not served by any registry): the text under
 * the bars.
 */
package org.jbarcode.paint;

import java.awt.Font;
import java.awt.Graphics2D;

public class BaseLineTextPainter {
    private static final BaseLineTextPainter INSTANCE = new BaseLineTextPainter();

    public static BaseLineTextPainter getInstance() {
        return INSTANCE;
    }

    /** the text centred on the baseline y */
    public void paintText(Graphics2D g, String text, int width, int baseline) {
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        int textWidth = g.getFontMetrics().stringWidth(text);
        g.drawString(text, (width - textWidth) / 2, baseline);
    }
}
