/*
 * Abstract subclass of n0.c_2 that adds no members of its own.
 */
package app.image;

import n0.c_2;

public abstract class BasePainterNode extends c_2 {
}
