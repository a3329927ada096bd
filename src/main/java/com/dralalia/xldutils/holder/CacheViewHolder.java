/*
 * A RecyclerView holder that caches child view lookups in a SparseArray stored as the item view's
 * tag. Each id is then found only once per item view, even across rebinds.
 */
package com.dralalia.xldutils.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class CacheViewHolder extends RecyclerView.ViewHolder {

    public CacheViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * itemView's tag holds the cache and is cast to SparseArray, so it must not hold other data.
     */
    public <T extends View> T findView(int id) {
        // 子View缓存在itemView的tag中
        SparseArray<View> views = (SparseArray<View>) itemView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            itemView.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /**
     * Does nothing if the id is not a TextView or is not found.
     */
    public void setText(int id, CharSequence text) {
        if (findView(id) instanceof TextView) {
            ((TextView) findView(id)).setText(text);
        }
    }
}
