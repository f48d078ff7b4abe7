// Stand-in for TakePhoto's com.jph.takephoto.model.TImage: one picked picture.
package com.jph.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** Path of the compressed copy; the original path when compression is off or not needed. */
    public String getCompressPath() {
        return compressPath;
    }
}
