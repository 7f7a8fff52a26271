/*
 * Stand-in for org.jbarcode.paint.WidthCodedPainter (not served by any registry): paints the bars.
 */
package org.jbarcode.paint;

import java.awt.Graphics2D;

public class WidthCodedPainter {
    private static final WidthCodedPainter INSTANCE = new WidthCodedPainter();

    public static WidthCodedPainter getInstance() {
        return INSTANCE;
    }

    /** one filled column of moduleWidth pixels a bar module, from x on */
    public void paint(Graphics2D g, boolean[] modules, int x, int moduleWidth, int height) {
        for (int i = 0; i < modules.length; i++) {
            if (modules[i]) {
                g.fillRect(x + i * moduleWidth, 0, moduleWidth, height);
            }
        }
    }
}
