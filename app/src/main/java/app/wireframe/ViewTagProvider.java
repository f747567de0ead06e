package app.wireframe;

import android.view.View;

/**
 * Interface responsible for extracting metadata from views.
 */
public interface ViewTagProvider {
    /**
     * Returns an identifier for a view.
     *
     * @param view The view to get an ID for
     * @return An identifier for the view
     */
    long getViewId(View view);

    /**
     * Retrieves a Long value for a view and a tag name.
     *
     * @param view The view to retrieve the value for
     * @param tagName The name of the tag to retrieve
     * @return Long value for the tag, may be null
     */
    Long getTagValue(View view, String tagName);
}
