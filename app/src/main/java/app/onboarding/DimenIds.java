/*
 * Holds integer identifiers under spacing, icon, corner radius and elevation names. The fields are
 * public static and not final, so any code can reassign them.
 */
package app.onboarding;

public abstract class DimenIds {
    public static int spacingSmall = 2131166108;

    public static int spacingMedium = 2131166110;

    public static int spacingLarge = 2131166111;

    public static int iconSize = 2131166206;

    public static int iconSizeLarge = 2131166207;

    public static int cornerRadius = 2131166295;

    public static int elevation = 2131166308;
}
