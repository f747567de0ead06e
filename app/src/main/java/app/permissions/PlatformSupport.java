/*
 * Support check whose isSupported method returns true on every call.
 */
package app.permissions;

public abstract class PlatformSupport {
    public static boolean isSupported() {
        return true;
    }
}
