package com.bank.sms;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Single consumer of loader.queue.requests. It loads each bitmap, caches it, and shows it only if
 * the view still wants that url.
 */
class BitmapLoaderThread extends Thread
{
    BitmapLoaderThread(ImageLoader p_imageLoader)
    {
        this.loader = p_imageLoader;
    }

    //Thread implementation
    public void run()
    {
        try 
        {
            while (true) 
            {

                // thread waits until there are any images to load in the queue
                synchronized (loader.queue.requests) 
                {
                    // wait needs the monitor of requests; producers must notify on that same
                    // object to wake this thread. The check is made under it, so no push is missed.
                    if (loader.queue.requests.size() == 0)
                        loader.queue.requests.wait();
                }
                // Checked again because wait can return with nothing queued.
                if (loader.queue.requests.size() != 0) 
                {
                    BitmapRequest bitmapRequest;
                    synchronized (loader.queue.requests) 
                    {
                        // requests is a Stack, so the newest request is served first.
                        bitmapRequest = (BitmapRequest) loader.queue.requests.pop();
                    }

                    Bitmap bmp = loader.loadBitmap(bitmapRequest.url);
                    // The shared cache is created on first use.
                    if (AppConstants.cache == null)
                        AppConstants.cache = new HashMap<String, Bitmap>();
                    AppConstants.cache.put(bitmapRequest.url, bmp);
                    // The view's tag must be a non-null String. A view reused for another url gets
                    // no bitmap, though the cache still keeps it.
                    if (((String) bitmapRequest.imageView.getTag()).equals( bitmapRequest.url)) 
                    {
                        SetBitmapRunnable bmpToDisplay = new SetBitmapRunnable(loader, bmp, bitmapRequest.imageView);
                        // The view's context must be an Activity to reach its UI thread.
                        Activity a = (Activity) bitmapRequest.imageView.getContext();
                        a.runOnUiThread(bmpToDisplay);
                    }
                }
                // interrupted also clears the flag. An interrupt during wait ends the loop through
                // the catch instead.
                if (Thread.interrupted()) 
                    break;
            }
        } 
        catch (InterruptedException e) 
        {
        }
    }

    private final ImageLoader loader;
}
