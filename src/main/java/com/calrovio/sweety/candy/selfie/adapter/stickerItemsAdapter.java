/*
 * Supplies AdapterView cells for a list of asset file names, loading each into an ImageView from
 * the asset folder named by path through the shared ImageLoader. items starts null, so setpath and
 * addList must run before the view asks for its count. Cells are reused through a ViewHolder kept
 * in the view's tag, and each ImageView is tagged with its file name so code holding the view can
 * read which sticker it shows. displayImage needs the ImageLoader singleton already initialised,
 * which this class does not do itself.
 */
package com.calrovio.sweety.candy.selfie.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrovio.sweety.candy.selfie.R;
import com.calrovio.sweety.candy.selfie.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class stickerItemsAdapter extends BaseAdapter {

    String path;
    int pos;
    DisplayImageOptions options = Constants.optionsadapter;
    Context context;
    private List<String> items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public stickerItemsAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = ImageLoader.getInstance();


    }


    @Override
    public int getCount() {
        // Requires addList to have run; before that items is null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned; the file name for a cell is available from the ImageView tag
        // set in getView or from getList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Only a fresh inflate creates a holder; a recycled view already carries one in its tag,
        // which the shared path below reads back.
        if (view == null) {
            final ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.sticker_item, null);
            holder.image = (ImageView) view.findViewById(R.id.ivSticker);
            view.setTag(holder);
        }

        Log.e("Shape Path", "assets://" + path + "/" + items.get(position));
        final ViewHolder holder = (ViewHolder) view.getTag();

        imageLoader.displayImage("assets://" + path + "/" + items.get(position), holder.image, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });


        // The tag is set on every bind, so a recycled ImageView always reports the file name of
        // its current position.
        holder.image.setTag(items.get(position));


        return view;
    }


    /**
     * Empties the existing list in place and leaves a null list null; no notifyDataSetChanged is
     * called, so an attached view refreshes only when something else triggers it.
     */
    public void clear() {
        if (items != null && items.size() > 0)
            items.clear();


    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it change what
     * the adapter shows; it is null before the first addList.
     */
    public List<String> getList() {
        return items;
    }

    public void addList(List<String> imaglist) {

        // A list with entries is cleared and reused; a null or empty one is replaced by a new
        // ArrayList, so a reference taken from getList while the list was empty is not the one
        // filled here.
        if (items != null && items.size() > 0)
            items.clear();
        else
            items = new ArrayList<String>();

        items.addAll(imaglist);
        notifyDataSetChanged();
    }


    public String getPath() {
        return path;
    }

    /**
     * The path is only stored and takes effect on the next getView, so it is set before addList,
     * whose notifyDataSetChanged triggers rebinding.
     */
    public void setpath(String path) {
        this.path = path;
    }


    public void setSel(int i) {

        pos = i;

    }

    static class ViewHolder {
        public ImageView image;
    }

}
