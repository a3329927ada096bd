package com.talmera.driver.adapter;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.R;
import com.talmera.driver.model.DesignatedDriver;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

/**
 * Rows of the shuttle list. tv_action1 (navigate) and tv_action (drop off) both go to the
 * ActionListener, which tells them apart by the view id.
 */
public class ShuttleAdapter extends HeaderFooterRecyclerAdapter<DesignatedDriver> {
    private ActionListener actionListener;

    public ShuttleAdapter(List<DesignatedDriver> items) {
        super(items, R.layout.item_shuttle_layout);
    }

    /**
     * Despite the name, this sets the ActionListener for the two row buttons. It may be set after
     * binding, because it is read at click time.
     */
    public void setOnItemClickListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void bindView(int position, final DesignatedDriver item, CacheViewHolder viewHolder) {
        SimpleDraweeView headImage = viewHolder.findView(R.id.headImage);
        headImage.setImageURI(Uri.parse(item.getUrl()));
        viewHolder.setText(R.id.tv_name, item.getName());
        viewHolder.setText(R.id.tv_start_address, item.getStartAddress());
        viewHolder.setText(R.id.tv_end_address, item.getEndAddress());
        // A new listener on each bind captures this row's item, so a recycled row reports the item
        // it now shows.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAction(v, item);
                }
            }
        };
        // One listener serves both buttons; the receiver tells them apart by v.getId().
        viewHolder.findView(R.id.tv_action1).setOnClickListener(listener);
        viewHolder.findView(R.id.tv_action).setOnClickListener(listener);
    }

    /**
     * Called with the button that was tapped and the row's driver.
     */
    public interface ActionListener {
        void onAction(View view, DesignatedDriver designatedDriver);
    }
}
