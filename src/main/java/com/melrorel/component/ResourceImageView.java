/*
 * Shows a ResourceEntity's image. setFeatureImage starts a new thread that opens the entity's URL
 * and decodes it into a Bitmap, then hands the bitmap back to the view. A read failure is only
 * logged.
 */
package com.melrorel.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melrorel.entities.ResourceEntity;
import com.melrorel.utils.LLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ResourceImageView extends ImageView {

    public ResourceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image from its address off the UI thread, then shows it.
     */
    public void setFeatureImage(ResourceEntity resource) {
        new Thread(() -> {
            try (InputStream in = new URL(resource.getUrl()).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // post moves setImageBitmap onto the UI thread, because views may only be changed
                // there.
                post(() -> setImageBitmap(bitmap));
            } catch (IOException e) {
                LLog.INSTANCE.e("ResourceImageView", resource.getUrl() + ": " + e);
            }
        }).start();
    }
}
