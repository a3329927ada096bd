package com.talmera.driver.adapter;

import com.talmera.driver.R;
import com.talmera.driver.model.Order;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;
import com.dralalia.xldutils.utils.AppUtils;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the paged order list; a tap opens the order detail, where payment and rating happen.
 */
public class OrderPageAdapter extends HeaderFooterRecyclerAdapter<Order> {
    /**
     * Read once when the adapter is made; a later role change needs a new adapter.
     */
    private int userRole;

    public OrderPageAdapter(List<Order> items) {
        super(items, R.layout.item_order_page_layout);
        userRole = AppUtils.getInt("userRole");
    }

    @Override
    public void bindView(int position, Order order, CacheViewHolder viewHolder) {
        // The state text and the end-address column both depend on the role.
        viewHolder.setText(R.id.tv_time, order.getTime());
        String state = order.getStateStr();
        // Role 3 sees the "司机代付" state shown as "商家代付", as in the order detail.
        if (userRole == 3 && state.equals("司机代付")) {
            state = "商家代付";
        }
        viewHolder.setText(R.id.tv_status, state);
        viewHolder.setText(R.id.tv_start_address, order.getStartAddress());
        // Role 3 shows sname in place of the end address.
        if (userRole == 3) {
            viewHolder.setText(R.id.tv_end_address, order.getSname());
        } else {
            viewHolder.setText(R.id.tv_end_address, order.getEndAddress());
        }
        // A fixed locale keeps the decimal point, so 12.5 shows as "12.50元". This list shows
        // getSeeMoney, not the total.
        viewHolder.setText(R.id.tv_price, String.format(Locale.CHINA, "%.2f元", order.getSeeMoney()));
    }
}
