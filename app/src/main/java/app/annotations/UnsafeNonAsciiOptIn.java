/*
 * Runtime-retained annotation holding one boolean flag that defaults to false.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UnsafeNonAsciiOptIn {
    boolean allowUnsafeNonAsciiValues() default false;
}
