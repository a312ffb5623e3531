/*
 * Produces a copy of an image with rounded corners and a transparent border, for Picasso to apply
 * while it loads the image.
 */
package transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** A Picasso transformation that rounds an image's corners (radius and margin in pixels). */
public class ImageResizeOptions implements Transformation {
    public enum ResizeMode { ALL }

    private final int radius;
    private final int margin;
    private final ResizeMode mode;

    public ImageResizeOptions(int radius, int margin, ResizeMode mode) {
        this.radius = radius;
        this.margin = margin;
        this.mode = mode;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader is not shifted, so the margin crops the image rather than shrinking it. A
        // 100x80 image with margin 4 keeps its pixels from (4,4) to (96,76), and everything
        // outside the rounded rectangle stays transparent.
        new Canvas(bitmap).drawRoundRect(new RectF(margin, margin, source.getWidth() - margin,
                source.getHeight() - margin), radius, radius, paint);
        // Picasso expects the source to be recycled when a new bitmap is returned.
        if (bitmap != source) source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "rounded(" + radius + "," + margin + "," + mode + ")";
    }
}
