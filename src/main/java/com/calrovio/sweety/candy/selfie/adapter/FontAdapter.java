/*
 * Feeds a list view with one row per font file name. Each row shows the same sample text drawn in
 * that font, loaded from the app's assets. Rows reuse recycled views through a ViewHolder stored
 * as the view's tag.
 */
package com.calrovio.sweety.candy.selfie.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovio.sweety.candy.selfie.R;

public class FontAdapter extends BaseAdapter {

    Activity context;
    private String[] items;
    int pos;
    private LayoutInflater inflater;

    static class ViewHolder {
        TextView txt;
    }

    public FontAdapter(Activity activity, String[] fontId) {
        context = activity;
        items = fontId;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.custom_font_view, null);
            holder.txt = (TextView) view.findViewById(R.id.itemfont);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            holder.txt.setText(context.getResources().getString(R.string.font));
            // The typeface path is the folder from R.string.fontfilepath, then "/", then the item
            // name, so folder "f" and item "x.ttf" give "f/x.ttf". Any failure is printed and the
            // view is returned with whatever text and typeface it already had.
            holder.txt.setTypeface(Typeface.createFromAsset(
                    context.getAssets(), context.getString(R.string.fontfilepath) + "/"
                            + items[position]));
            // The font file name is kept as the TextView's tag, so code holding the row's view can
            // tell which font it shows.
            holder.txt.setTag(items[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Only stores the index. getView never reads pos, and no redraw is requested.
     */
    public void setSel(int pos) {
        this.pos = pos;

    }

}
