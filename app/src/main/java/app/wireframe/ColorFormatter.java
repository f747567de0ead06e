package app.wireframe;

/**
 * Both methods give the same shape: formatArgb(0xFFFF0000) and formatRgb(0xFF0000, 255) both yield
 * '#FF0000FF' for opaque red.
 */
public interface ColorFormatter {
    /**
     * Formats an ARGB color value to the #RRGGBBAA format.
     *
     * @param colorValue The color value including alpha as per Android Color definition.
     * @return String formatted color value in format '#RRGGBBAA'
     */
    String formatArgb(int colorValue);

    /**
     * Formats an RGB color value with a separate alpha to the #RRGGBBAA format.
     *
     * @param rgbValue The color value excluding alpha as per Android Color definition.
     * @param alpha The alpha channel value in range '0'-'255'.
     * @return String formatted color value in format '#RRGGBBAA'
     */
    String formatRgb(int rgbValue, int alpha);
}
