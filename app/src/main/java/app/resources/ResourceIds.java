/*
 * Holds two mutable static resource ids that differ by one.
 */
package app.resources;

public abstract class ResourceIds {
    public static int firstResourceId = 2131296626;
    public static int secondResourceId = 2131296627;
}
