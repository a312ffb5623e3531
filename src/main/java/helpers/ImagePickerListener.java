package helpers;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * What an ImagePicker hands back: the stored photo's file, then its bitmap.
 */
public interface ImagePickerListener {
    void onImageSaved(@NonNull String filePath, @NonNull String fileName, @NonNull String data);

    void onBitmapReady(@NonNull Bitmap bitmap);
}
