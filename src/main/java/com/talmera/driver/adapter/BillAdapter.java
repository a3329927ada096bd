/*
 * Fills each item_bill_view row with a bill's time and a signed amount in yuan.
 */
package com.talmera.driver.adapter;

import com.talmera.driver.R;
import com.talmera.driver.model.Bill;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;
import java.util.Locale;

public class BillAdapter extends HeaderFooterRecyclerAdapter<Bill> {
    public BillAdapter(List<Bill> items) {
        super(items, R.layout.item_bill_view);
    }

    @Override
    public void bindView(int position, Bill item, CacheViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_time, item.getTime());
        // Type 1 is shown as income and every other type as spending: money 12.5 gives +¥12.50
        // with type 1 and -¥12.50 with type 2.
        viewHolder.setText(R.id.tv_money, String.format(Locale.CHINA, "%s¥%.2f", item.getType() == 1 ? "+" : "-", item.getMoney()));
    }
}
