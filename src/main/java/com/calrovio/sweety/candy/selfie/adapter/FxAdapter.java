/*
 * Lists effect thumbnails from an asset folder and marks the selected one with an overlay. The
 * folder and the names come from setpath and addList. These must run before the view reads
 * getCount, because items starts null.
 */
package com.calrovio.sweety.candy.selfie.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrovio.sweety.candy.selfie.R;
import com.calrovio.sweety.candy.selfie.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FxAdapter extends BaseAdapter {


    private List<String> items;
    private LayoutInflater inflater;
    DisplayImageOptions options = Constants.optionsadapter;
    private ImageLoader imageLoader;
    int drawableId;
    int pos;
    String path;

    Context context;

    static class ViewHolder {
        public ImageView image, select;
    }

    public FxAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        drawableId = R.drawable.original_icon;

    }

    public int getCount() {
        // Reports one fewer row than the list holds, so the list's last name is never shown. Five
        // names give four rows.
        return items.size() - 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_fx_editor, null);
            holder.image = (ImageView) view.findViewById(R.id.iv_back_item);
            holder.select = (ImageView) view.findViewById(R.id.iv_back_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        imageLoader.displayImage("assets://" + path + "/" + items.get(position), holder.image, options);
        holder.image.setTag(items.get(position));

        // Setting or clearing the overlay on every bind stops a recycled cell from keeping a
        // previous selection.
        if (pos == position) {
            holder.select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_fx_live));
        } else {
            holder.select.setImageDrawable(null);
        }

        return view;
    }

    /**
     * Empties the list in place without notifying, so nothing redraws until a later notify.
     */
    public void clear() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    public List<String> getList() {
        return items;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents with postList's elements and redraws. The caller's list object is not
     * kept, and a null or empty items becomes a new ArrayList.
     */
    public void addList(List<String> postList) {
        if (items != null && items.size() > 0)
            items.clear();
        else
            items = new ArrayList<String>();
        items.addAll(postList);
        notifyDataSetChanged();
    }

    public String getPath() {
        return path;
    }

    /**
     * Does not trigger a redraw. Call it before addList or setSel so their redraw loads from the
     * new folder.
     */
    public void setpath(String path) {
        this.path = path;
    }


    /**
     * Selecting index 0, the default, marks the first cell.
     */
    public void setSel(int pos) {

        this.pos = pos;
        notifyDataSetChanged();
    }
}
