/*
 * Keeps pending bitmap requests in a stack, so BitmapLoaderThread pops the newest request first.
 */
package com.bank.sms;

import android.widget.ImageView;

import java.util.Stack;

class BitmapRequestQueue
{
    BitmapRequestQueue(ImageLoader p_imageLoader)
    {
        this.loader = p_imageLoader;
        requests = new Stack<BitmapRequest>();
    }

    public void removeRequestsFor(ImageView imageView) 
    {
        int i = 0;
        while (i < requests.size())
        {
            // Views are compared by identity. i is not advanced after a removal because the next
            // element shifts into slot i, so adjacent matches are all removed.
            if (((BitmapRequest) requests.get(i)).imageView == imageView) 
            {
                requests.remove(i);
                continue;
            }
            i++;
        }
    }

    private final ImageLoader loader;
    Stack requests;
}
