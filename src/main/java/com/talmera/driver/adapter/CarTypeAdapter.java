/*
 * Lists car types in a plain recycler adapter with no header or footer support, one
 * item_car_type_view row per type.
 */
package com.talmera.driver.adapter;

import com.talmera.driver.R;
import com.talmera.driver.net.model.CarType;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

public class CarTypeAdapter extends BaseRecyclerAdapter<CarType> {
    public CarTypeAdapter(List<CarType> items) {
        super(items, R.layout.item_car_type_view);
    }

    @Override
    public void bindView(int position, CarType item, CacheViewHolder viewHolder) {
        // Brand and type names are joined with no separator, so brand A and type B show as AB.
        viewHolder.setText(R.id.tv_content,item.getBrandName()+item.getTypeName());
    }
}
