// Stand-in for the HERE Android SDK (not served here): a marker image from a resource or a bitmap; only its size matters.
package com.here.android.mpa.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class Image {
    private int resourceId;
    private Bitmap bitmap;
    private long width;
    private long height;

    /**
     * Reads the drawable through the engine's context. Fails when the engine has no context yet or
     * the resource does not exist.
     */
    public void setImageResource(int resourceId) throws IOException {
        Context context = MapEngine.getContext();
        if (context == null) throw new IOException("The map engine is not initialised");
        Drawable drawable;
        try {
            drawable = context.getResources().getDrawable(resourceId, context.getTheme());
        } catch (Resources.NotFoundException e) {
            throw new IOException("No drawable " + resourceId, e);
        }
        this.resourceId = resourceId;
        this.bitmap = null;
        this.width = Math.max(drawable.getIntrinsicWidth(), 0);
        this.height = Math.max(drawable.getIntrinsicHeight(), 0);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.resourceId = 0;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}
