/*
 * Stand-in for org.jbarcode.encode.BarcodeEncoder (not served by any registry): a symbology.
 */
package org.jbarcode.encode;

public interface BarcodeEncoder {
    /** the modules of the symbol, true for a bar */
    boolean[] encode(String text);

    /** the optional check character appended to the text, "" where the symbology has none */
    String checkCharacter(String text);
}
