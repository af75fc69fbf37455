// Stand-in for the PictureSelector library's PictureMimeType: the media kinds a LocalMedia can
// have, as small distinct ints.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }
}
