/*
 * Binds a list of sticker file names to RecyclerView cells, loading each image from the sticker
 * asset folder through the Universal Image Loader singleton, and highlights one selected cell. A
 * tap reports the holder's position to the listener, then stores it in pos and redraws the list.
 * setSel changes the selection from outside without notifying the listener. The constructor
 * configures the shared ImageLoader, so it runs before any cell is bound.
 */
package com.calrovio.sweety.candy.selfie.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrovio.sweety.candy.selfie.Interface.stickersMenuItemClickListener;
import com.calrovio.sweety.candy.selfie.R;
import com.calrovio.sweety.candy.selfie.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class StickersMenuAdapter extends RecyclerView.Adapter<StickersMenuAdapter.MenuViewHolder> {

    private List<String> BottomMenuList;

    Context context;

    int pos = -1;
    stickersMenuItemClickListener listener;

    private ImageLoader imageLoader;
    /**
     * The options object is a shared static from Constants, also used by stickerItemsAdapter, so
     * changing it there changes how both adapters display images.
     */
    DisplayImageOptions options = Constants.optionsadapter;

    public StickersMenuAdapter(Context context, List<String> albumList, stickersMenuItemClickListener listener) {

        this.BottomMenuList = albumList;
        this.context = context;
        this.listener = listener;
        //init image loader to show the stickers
        imageLoader = ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        // init configures the process-wide singleton with defaults for this context; in this
        // library a repeated init after the first leaves the existing configuration in place.
        imageLoader.init(config);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item_stickers, parent, false);

        final MenuViewHolder mViewHolder = new MenuViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before pos is updated, so it sees the old selection if it
                // reads the adapter.
                listener.onItemClick(v, mViewHolder.getPosition());

                pos = mViewHolder.getPosition();
                notifyDataSetChanged();

            }
        });

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {


        imageLoader.displayImage("assets://sticker/" + BottomMenuList.get(position), holder.imageView, options);

        // Only the background marks the selection; the image is never tinted. Both branches set a
        // color so a recycled cell does not keep a stale highlight.
        if (pos == position) {
            holder.iv_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.Stickers_Background));
        } else {
            holder.iv_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    public void setSel(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return BottomMenuList.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {


        ImageView imageView;


        RelativeLayout iv_bg;

        public MenuViewHolder(View view) {
            super(view);


            imageView = (ImageView) view.findViewById(R.id.iv_image);
            iv_bg = (RelativeLayout) view.findViewById(R.id.iv_bg);
        }
    }


}
