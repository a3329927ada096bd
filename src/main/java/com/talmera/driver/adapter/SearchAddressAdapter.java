package com.talmera.driver.adapter;

import com.amap.api.services.help.Tip;
import com.talmera.driver.R;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

/**
 * One input tip per row, shown by its name.
 */
public class SearchAddressAdapter extends HeaderFooterRecyclerAdapter<Tip> {
    public SearchAddressAdapter(List<Tip> items) {
        super(items, R.layout.item_search_address_layout);
    }

    @Override
    public void bindView(int position, Tip item, CacheViewHolder viewHolder) {
        // A row shows only the tip's name.
        viewHolder.setText(R.id.tv_name, item.getName());
    }
}
