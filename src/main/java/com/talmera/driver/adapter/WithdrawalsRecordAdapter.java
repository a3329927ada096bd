package com.talmera.driver.adapter;

import com.talmera.driver.R;
import com.talmera.driver.model.WithdrawalsRecord;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

/**
 * One withdrawal per row, e.g. "-¥100.00" with its review status.
 */
public class WithdrawalsRecordAdapter extends HeaderFooterRecyclerAdapter<WithdrawalsRecord> {
    public WithdrawalsRecordAdapter(List<WithdrawalsRecord> items) {
        super(items, R.layout.item_withdrawals_record_view);
    }

    @Override
    public void bindView(int position, WithdrawalsRecord item, CacheViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_time, item.getTime());
        // Same format as top-ups; the sign comes from getTypeStr.
        viewHolder.setText(R.id.tv_money, item.getTypeStr() + "¥" + item.getMoney());
        // The review status.
        viewHolder.setText(R.id.tv_status, item.getStatusStr());
    }
}
