/*
 * Stand-in for org.jbarcode.encode.Code39Encoder (not served by any registry): hands the encoding
 * on to zxing's Code39Writer; the optional check character is the modulo-43 one.
 */
package org.jbarcode.encode;

import com.google.zxing.oned.Code39Writer;

public class Code39Encoder implements BarcodeEncoder {
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
    private static final Code39Encoder INSTANCE = new Code39Encoder();

    public static Code39Encoder getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean[] encode(String text) {
        return new Code39Writer().encode(text);
    }

    @Override
    public String checkCharacter(String text) {
        int sum = 0;
        for (char c : text.toCharArray()) {
            int value = CHARS.indexOf(c);
            if (value < 0) {
                throw new IllegalArgumentException("not a Code 39 character: " + c);
            }
            sum += value;
        }
        return String.valueOf(CHARS.charAt(sum % 43));
    }
}
