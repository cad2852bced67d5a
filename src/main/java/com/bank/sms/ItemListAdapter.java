package com.bank.sms;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter
{

    private Activity activity;
    public ArrayList items;
    /**
     * Static, so all instances share whichever inflater the most recent constructor set.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;

    public ItemListAdapter(Activity a, ArrayList d)
    {
        activity = a;
        items = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
        imageLoader.clearCache();

    }

    public int getCount()
    {

        // items must not be null; an empty list simply shows no rows.
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    @SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        ListRowHolder holder;

        // A new row is inflated without a parent, and its image and text views are cached in a
        // holder; a recycled row gets that holder back through getTag.
        if (convertView == null)
        {
            vi = inflater.inflate(R.layout.listview_row, null);

            holder = new ListRowHolder();
            holder.imageView = (ImageView) vi
                    .findViewById(R.id.imageView01);
            holder.textView = (TextView) vi
                    .findViewById(R.id.textView1);
            vi.setTag(holder);
        }
        else
        {
            holder = (ListRowHolder) vi.getTag();
        }
        TextPair textPair = (TextPair) items.get(position);
        holder.imageView.setTag(textPair.getFirst());
        imageLoader.showImage(textPair.getFirst(), activity, holder.imageView);
        
        // The second string is parsed as HTML, so any markup in it is rendered rather than shown
        // as text.
        holder.textView.setText(Html.fromHtml(textPair.getSecond()));
        return vi;
    }
}
