package app.wireframe;

/**
 * Both callbacks are empty, so passing this disables any start and stop reaction.
 */
public final class NoOpListener implements WireframeListener {
    @Override
    public void onStart() {
        // no op
    }

    @Override
    public void onStop() {
        // no op
    }
}
