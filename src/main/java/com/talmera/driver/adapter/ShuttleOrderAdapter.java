package com.talmera.driver.adapter;

import com.talmera.driver.R;
import com.talmera.driver.model.Order;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the shuttle order list, with the shuttle state labels; a tap opens the order detail.
 */
public class ShuttleOrderAdapter extends HeaderFooterRecyclerAdapter<Order> {
    public ShuttleOrderAdapter(List<Order> items) {
        super(items, R.layout.item_shuttle_order_layout);
    }

    @Override
    public void bindView(int position, Order order, CacheViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_time, order.getTime());
        // Uses the shuttle state labels, not getStateStr.
        viewHolder.setText(R.id.tv_status, order.getShuttleStateStr());
        viewHolder.setText(R.id.tv_start_address, order.getStartAddress());
        viewHolder.setText(R.id.tv_end_address, order.getEndAddress());
        // Shows the total, not getSeeMoney, with two decimals, so 8 shows as "8.00元".
        viewHolder.setText(R.id.tv_price, String.format(Locale.CHINA, "%.2f元", order.getTotalMoney()));
    }
}
