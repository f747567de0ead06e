/*
 * Formats colors as lowercase #RRGGBBAA hex through one shared INSTANCE. Both methods build a
 * 32-bit value with alpha in the lowest byte, print it with Long.toHexString and left-pad it to
 * eight digits.
 */
package app.wireframe;

import kotlin.text.StringsKt;

public final class HexColorFormatter implements ColorFormatter {
    public static final HexColorFormatter INSTANCE = new HexColorFormatter();

    private HexColorFormatter() {
    }

    @Override
    public String formatArgb(int colorValue) {
        // Moves the alpha byte from the top to the bottom: AARRGGBB -> RRGGBBAA.
        String hex = Long.toHexString((((long) colorValue << 8) | ((((long) colorValue) & 4278190080L) >> 24)) & 4294967295L);
        // padStart restores the leading zeros that toHexString drops. For 0x00000010 the shifted
        // value 0x1000 prints as 1000 and becomes #00001000, and 0x80FF0000 gives #ff000080.
        String padded = StringsKt.padStart(hex, 8, '0');
        return "#" + padded;
    }

    @Override
    public String formatRgb(int rgbValue, int alpha) {
        // alpha is ORed in without masking, so it must stay within 0-255 or it runs into the blue
        // byte. The final mask drops the top byte of rgbValue; for example, formatRgb(0x00FF00,
        // 255) gives #00ff00ff.
        String hex = Long.toHexString((((long) rgbValue << 8) | ((long) alpha)) & 4294967295L);
        String padded = StringsKt.padStart(hex, 8, '0');
        return "#" + padded;
    }
}
