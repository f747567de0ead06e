/*
 * Holds integer identifiers under onboarding text names such as titles, button labels and
 * messages. The fields are public static and not final, so a reassignment anywhere changes the
 * value that every later reader sees.
 */
package app.onboarding;

public abstract class StringIds {
    public static int onboardingTitle = 2131820574;

    public static int skipLabel = 2131820663;

    public static int nextLabel = 2131820678;

    public static int backLabel = 2131820681;

    public static int doneLabel = 2131820686;

    public static int errorMessage = 2131820687;

    public static int retryLabel = 2131820688;

    public static int permissionRationale = 2131820689;

    public static int quitMessage = 2131820690;

    public static int privacyNote = 2131820691;

    public static int learnMoreLabel = 2131820954;

    public static int footerText = 2131821005;

    public static int closeLabel = 2131821058;
}
