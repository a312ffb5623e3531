package helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import utils.FileOpenUtils;

/**
 * Takes a photo (request 901) or picks one from the gallery (request 902) for a fragment, stores
 * it as a JPEG in the app's cache and hands its file and bitmap to the listener.
 */
public class ImagePicker {
    public static final int CAMERA_REQUEST = 901;
    public static final int GALLERY_REQUEST = 902;
    private final Context context;
    private final Fragment fragment;
    private final ImagePickerListener listener;
    private Bitmap bitmap;
    private File photoFile;

    public ImagePicker(Context context, Fragment fragment, ImagePickerListener listener) {
        this.context = context;
        this.fragment = fragment;
        this.listener = listener;
    }

    /** The camera writes the photo into a file of the app's cache that it is handed. */
    public void takePhoto() {
        photoFile = new File(context.getCacheDir(), "CAM_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileOpenUtils.contentUri(context, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, CAMERA_REQUEST);
    }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, GALLERY_REQUEST);
    }

    /** The camera's result comes without its intent: the photo is read from the file it was handed. */
    public void onCaptureResult() {
        Bitmap taken = photoFile == null ? null : BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        if (taken != null) store(taken);
    }

    public void onGalleryResult(Intent data) {
        if (data == null || data.getData() == null) return;
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            Bitmap picked = BitmapFactory.decodeStream(in);
            if (picked != null) store(picked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private void store(Bitmap picked) {
        bitmap = picked;
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (listener != null) {
            listener.onImageSaved(file.getAbsolutePath(), name, "jpg");
            listener.onBitmapReady(picked);
        }
    }
}
