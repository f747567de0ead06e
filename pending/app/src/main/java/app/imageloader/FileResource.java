/*
 * Wraps a File by passing it unchanged to the v6.i_2 superclass constructor.
 */
package app.imageloader;

import java.io.File;

import v6.i_2;

public class FileResource extends i_2 {
    public FileResource(File file) {
        super(file);
    }
};
