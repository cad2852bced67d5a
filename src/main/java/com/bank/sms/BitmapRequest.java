/*
 * Pairs a URL with its target ImageView. BitmapLoaderThread loads the URL and shows the result
 * only if the view's tag still equals that URL.
 */
package com.bank.sms;

import android.widget.ImageView;

class BitmapRequest
{
    public BitmapRequest(ImageLoader p_imageLoader, String p_url, ImageView p_imageView)
    {
        loader = p_imageLoader;
        url = p_url;
        imageView = p_imageView;
    }

    private final ImageLoader loader;
    public String url;
    public ImageView imageView;
}
