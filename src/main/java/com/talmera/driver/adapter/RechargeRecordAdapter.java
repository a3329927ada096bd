package com.talmera.driver.adapter;

import com.talmera.driver.R;
import com.talmera.driver.model.RechargeRecord;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

/**
 * One top-up per row, e.g. "+¥50.00".
 */
public class RechargeRecordAdapter extends HeaderFooterRecyclerAdapter<RechargeRecord> {
    public RechargeRecordAdapter(List<RechargeRecord> items) {
        super(items, R.layout.item_bill_view);
    }

    @Override
    public void bindView(int position, RechargeRecord item, CacheViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_time, item.getTime());
        // The sign comes from getTypeStr. The amount is appended in its own string form, with no
        // formatting here.
        viewHolder.setText(R.id.tv_money, item.getTypeStr() + "¥" + item.getMoney());
    }
}
