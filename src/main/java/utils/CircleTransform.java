/*
 * Crops a bitmap to a circle for Picasso: transform cuts the largest centred square, frees the
 * input, then paints the square through a shader as a filled circle on a new bitmap.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops an image to a circle: the largest centred square, with its
 * corners cut away.
 */
public class CircleTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // A 300x200 image gives size 200, x 50, y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
        // The source is freed only when createBitmap made a new bitmap, since the square may be
        // the source itself.
        if (square != source) source.recycle();
        // A null config falls back to ARGB_8888.
        Bitmap.Config config = square.getConfig() != null ? square.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap circle = Bitmap.createBitmap(size, size, config);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        new Canvas(circle).drawCircle(radius, radius, radius, paint);
        square.recycle();
        return circle;
    }

    @Override
    public String key() {
        return "circle";
    }
}
