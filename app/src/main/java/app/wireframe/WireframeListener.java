/*
 * Two callbacks, one for each edge of a recording.
 */
package app.wireframe;

/**
 * Told when wireframe recording starts and stops.
 */
public interface WireframeListener {
    void onStart();

    void onStop();
}
