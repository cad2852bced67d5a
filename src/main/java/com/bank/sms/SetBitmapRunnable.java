/*
 * Puts a loaded bitmap into its ImageView, or the app icon when loading returned null.
 * BitmapLoaderThread posts it with runOnUiThread because views may only be changed on the UI
 * thread.
 */
package com.bank.sms;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetBitmapRunnable implements Runnable
{
    public SetBitmapRunnable(ImageLoader p_imageLoader, Bitmap p_bitmap, ImageView p_imageView)
    {
        this.loader = p_imageLoader;
        this.bitmap = p_bitmap;
        this.imageView = p_imageView;
    }

    //Runnable implementation
    public void run()
    {
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
        else
            imageView.setImageResource(R.drawable.icon);
    }

    private final ImageLoader loader;
    Bitmap bitmap;
    ImageView imageView;
}
