/*
 * Adapts File models to the i_2 contract. Methods a and b cast the untyped model to File and
 * delegate to loadFile and canHandleFile, so a non-null model of another type throws
 * ClassCastException at the cast.
 */
package app.imageloader;

import java.io.File;

import n6.g_2;
import n6.i_2;

import p6.c_2;

/**
 * Implementation of {@link i_2} that handles loading data from {@link File}s.
 */
public class FileModelLoader implements i_2 {

    @Override
    public c_2 a(
            Object model,
            int width,
            int height,
            g_2 options
    ) {
        return loadFile((File) model, width, height, options);
    }

    @Override
    public boolean b(Object model, g_2 options) {
        return canHandleFile((File) model, options);
    }

    /**
     * width, height and options are not used; the file goes straight into a new FileResource.
     */
    public c_2 loadFile(File file, int width, int height, g_2 options) {
        return new FileResource(file);
    }

    /**
     * Returns true without looking at the file or the options, so b never rejects a File model.
     */
    public boolean canHandleFile(File file, g_2 options) {
        return true;
    }
};
