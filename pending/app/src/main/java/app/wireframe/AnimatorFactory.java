/*
 * Declares fade-in and fade-out creation for a view and a duration, with each returning a
 * ViewBounds.
 */
package app.wireframe;

import android.view.View;

public interface AnimatorFactory {
    ViewBounds createFadeIn(View view, float duration);

    ViewBounds createFadeOut(View view, float duration);
}
