/*
 * Binds a list of BottomMenuModel entries to RecyclerView rows, each showing an image and a title,
 * and keeps one highlighted row in pos. A tap on a row first reports the holder's position to the
 * listener, then makes that row the highlighted one and redraws the whole list. setSel lets
 * outside code move the highlight the same way without calling the listener. onBindViewHolder
 * reads pos to choose each row's tint and background, so pos and the list are the only state the
 * rows depend on.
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
import android.widget.TextView;

import com.calrovio.sweety.candy.selfie.Interface.bottomMenuItemClickListener;
import com.calrovio.sweety.candy.selfie.R;
import com.calrovio.sweety.candy.selfie.model.BottomMenuModel;

import java.util.List;

public class StickersCatMenuAdapter extends RecyclerView.Adapter<StickersCatMenuAdapter.MenuViewHolder> {

    private List<BottomMenuModel> BottomMenuList;

    Context context;


    /**
     * -1 matches no adapter position, so every row is drawn in the unselected colors until a row
     * is tapped or setSel is called.
     */
    int pos = -1;
    bottomMenuItemClickListener listener;

    public StickersCatMenuAdapter(Context context, List<BottomMenuModel> albumList, bottomMenuItemClickListener listener) {
        this.BottomMenuList = albumList;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public MenuViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item_bottom, parent, false);

        final MenuViewHolder mViewHolder = new MenuViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before pos changes, so inside onItemClick the adapter still
                // holds the previous selection.
                listener.onItemClick(v, mViewHolder.getPosition());

                pos = mViewHolder.getPosition();
                // A full refresh is needed because both the newly tapped row and the previously
                // highlighted one must be rebound to swap colors, and the old index is not kept
                // anywhere.
                notifyDataSetChanged();

            }
        });

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {


        holder.imageView.setImageResource(BottomMenuList.get(position).getImage());
        holder.txtview.setText(BottomMenuList.get(position).getTitle());
        // Example: after a tap on row 2, pos is 2, so row 2 gets the black_87 tint on a black_02
        // background and every other row gets black_40 on white. Both branches set both properties
        // because a recycled holder keeps the colors from its last binding.
        if (pos == position) {
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.black_87));
            holder.iv_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.black_02));
        } else {
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.black_40));
            holder.iv_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * Any value that is not a valid position, such as -1, clears the highlight.
     */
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
        TextView txtview;
        RelativeLayout iv_bg;

        public MenuViewHolder(View view) {
            super(view);


            imageView = (ImageView) view.findViewById(R.id.iv_image);
            txtview = (TextView) view.findViewById(R.id.iv_text);
            iv_bg = (RelativeLayout) view.findViewById(R.id.iv_bg);
        }
    }


}
