package model;

import android.net.Uri;

/** A photo taken on the device: where it is stored. */
public class CapturedImage {
    private Uri value;

    public CapturedImage(Uri value) {
        this.value = value;
    }

    public Uri getValue() {
        return value;
    }
}
