/*
 * An enum with two constants, All and Sampled, and no fields or methods of its own.
 */
package app.sampling;

public enum SamplingMode {
    All,
    Sampled
}
