/*
 * Equality contract supplied from outside the objects: equals compares two values, hashCode hashes
 * one.
 */
package app.image;

public interface Equivalence {

    boolean equals(Object obj, Object obj2);

    int hashCode(Object obj);
}
