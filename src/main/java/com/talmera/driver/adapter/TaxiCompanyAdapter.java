package com.talmera.driver.adapter;

import com.talmera.driver.R;
import com.talmera.driver.model.TaxiCompany;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

/**
 * One taxi company name per row.
 */
public class TaxiCompanyAdapter extends BaseRecyclerAdapter<TaxiCompany> {
    /**
     * A plain adapter with no header or footer. It reuses the car type row layout, which has
     * tv_content.
     */
    public TaxiCompanyAdapter(List<TaxiCompany> items) {
        super(items, R.layout.item_car_type_view);
    }

    @Override
    public void bindView(int position, TaxiCompany item, CacheViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_content, item.getCompanyName());
    }
}
