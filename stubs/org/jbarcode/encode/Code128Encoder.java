/*
 * Stand-in for org.jbarcode.encode.Code128Encoder (not served by any registry): hands the encoding
 * on to zxing's Code128Writer. Code 128's own check symbol is always among the bars.
 */
package org.jbarcode.encode;

import com.google.zxing.oned.Code128Writer;

public class Code128Encoder implements BarcodeEncoder {
    private static final Code128Encoder INSTANCE = new Code128Encoder();

    public static Code128Encoder getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean[] encode(String text) {
        return new Code128Writer().encode(text);
    }

    @Override
    public String checkCharacter(String text) {
        return "";
    }
}
