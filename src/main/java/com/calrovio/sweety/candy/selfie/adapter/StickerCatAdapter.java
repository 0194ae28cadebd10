/*
 * Shows sticker thumbnails in round image views. Each name is loaded from the asset folder given
 * at construction, and the selected item is marked with an accent border. The list is held by
 * reference, so its size and contents always follow the caller's list, and clear empties the
 * caller's list too.
 */
package com.calrovio.sweety.candy.selfie.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrovio.sweety.candy.selfie.R;
import com.calrovio.sweety.candy.selfie.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StickerCatAdapter extends BaseAdapter {


    /**
     * The caller's own list, not a copy. Changes made on either side show up in getCount and in
     * later binds.
     */
    private List<String> list;
    private LayoutInflater inflater;
    DisplayImageOptions options =  Constants.optionsadapter;
    private ImageLoader imageLoader;
    String[] text;
    /**
     * Selected index, 0 by default, so the first sticker is bordered until setSel is called.
     */
    int pos;
    String path;

    Context context;
    String selFolderName;
    int selectedTextColor;

    static class ViewHolder {
        public CircleImageView image;
    }

    public StickerCatAdapter(Context context, List<String> list, String selFolderName, int selectedTextColor) {
        this.context = context;
        this.list = list;
        this.selFolderName = selFolderName;
        this.selectedTextColor = selectedTextColor;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        text = context.getResources().getStringArray(R.array.stickerText);

    }

    public int getCount() {
        return list.size();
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
            view = inflater.inflate(R.layout.item_stickers_editor, null);
            holder.image = (CircleImageView) view.findViewById(R.id.iv_back_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        imageLoader.displayImage("assets://" + selFolderName + "/" + list.get(position), holder.image, options);
        holder.image.setTag(list.get(position));

        // Every bind sets a border colour, transparent for unselected items, so a recycled view
        // never keeps an old accent border.
        if (pos == position) {
            holder.image.setBorderColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.image.setBorderColor(ContextCompat.getColor(context, android.R.color.transparent));

        }

        return view;
    }

    /**
     * Empties the shared list in place without notifying. A redraw happens only on a later notify.
     */
    public void clear() {
        if (list != null && list.size() > 0) {
            list.clear();
        }
    }


    /**
     * Stores the index and redraws, which moves the accent border to that item.
     */
    public void setSel(int pos) {

        this.pos = pos;
        notifyDataSetChanged();
    }
}
