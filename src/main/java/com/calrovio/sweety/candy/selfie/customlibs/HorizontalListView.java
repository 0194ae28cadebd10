/*
 * Puts the adapter's item views side by side in one LinearLayout inside a horizontal scroll view.
 * setAdapter registers a DataSetObserver, and each data change or invalidation calls fill, which
 * drops all item views and asks the adapter for new ones, each wired to the item click listener.
 */
package com.calrovio.sweety.candy.selfie.customlibs;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the adapter's views. Rebuilt whenever the adapter's data changes.
 * onItemClick gets a null parent: this is not an AdapterView.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout items;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        addView(items, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The adapter must not be null, as it is registered at once; the old adapter is unregistered
     * first so its changes no longer rebuild this row.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void fill() {
        items.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView means no view is reused; each fill builds every item anew.
            View item = adapter.getView(i, null, items);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Copying position into a final local gives each click its own index; the
                        // id is read from the adapter at click time.
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            items.addView(item);
        }
    }
}
