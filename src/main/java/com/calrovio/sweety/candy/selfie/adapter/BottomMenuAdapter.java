/*
 * Binds a list of BottomMenuModel entries to RecyclerView rows showing an icon and a title, and
 * highlights at most one row. The selection index pos is shared by the click handler, setSel and
 * onBindViewHolder. A tap reports its position to the listener, records it as pos, then rebinds
 * every row so the old highlight is cleared and the new one drawn.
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

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.MenuViewHolder> {

    private List<BottomMenuModel> BottomMenuList;
    Context context;
    bottomMenuItemClickListener listener;
    /**
     * Index of the highlighted row. -1 matches no position, so no row is highlighted until a tap
     * or a setSel call.
     */
    int pos = -1;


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


    public BottomMenuAdapter(Context context, List<BottomMenuModel> bottomMenuList, bottomMenuItemClickListener listener) {
        this.BottomMenuList = bottomMenuList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item_bottom, parent, false);

        final MenuViewHolder mViewHolder = new MenuViewHolder(itemView);

        // The click handler is attached once per holder, not once per bind. It reads the position
        // from the holder at click time, so a recycled holder reports the row it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before pos changes, so during onItemClick the previous row is
                // still the highlighted one.
                listener.onItemClick(v, mViewHolder.getPosition());
                pos = mViewHolder.getPosition();
                notifyDataSetChanged();
            }
        });

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {

        holder.imageView.setImageResource(BottomMenuList.get(position).getImage());
        holder.txtview.setText(BottomMenuList.get(position).getTitle());


        // Both branches set the background, the icon tint and the text colour, so a recycled
        // holder never carries over the previous row's styling.
        if (pos == position) {
            holder.iv_bg.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_menu_selected));
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.white));
            holder.txtview.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.iv_bg.setBackgroundDrawable(null);
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.black_87));
            holder.txtview.setTextColor(ContextCompat.getColor(context, R.color.black_87));
        }


    }

    /**
     * Moves the highlight without a tap and redraws all rows. Pass -1, or any index outside the
     * list, to show no highlight.
     */
    public void setSel(int pos) {

        this.pos = pos;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        return BottomMenuList.size();
    }


}
