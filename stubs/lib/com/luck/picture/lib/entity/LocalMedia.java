// Stand-in for PictureSelector (com.luck.picture.lib.entity.LocalMedia): one picked file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    /** No compressing here: the picked file itself. */
    public String getCompressPath() {
        return path;
    }

    /** No cropping here: the picked file itself. */
    public String getCutPath() {
        return path;
    }

    /** The MIME type, e.g. image/jpeg. */
    public String getPictureType() {
        return pictureType;
    }
}
