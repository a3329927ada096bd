/*
 * Binds each Appraise item into a view_appraise_layout row of a recycler list that supports
 * headers and footers, showing the appraisal's time text, its content and its score.
 */
package com.talmera.driver.adapter;

import android.widget.RatingBar;

import com.talmera.driver.R;
import com.talmera.driver.model.Appraise;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

public class AppraiseAdapter extends HeaderFooterRecyclerAdapter<Appraise> {
    public AppraiseAdapter(List<Appraise> items) {
        super(items, R.layout.view_appraise_layout);
    }

    @Override
    public void bindView(int position, Appraise item, CacheViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_time, item.getTimeStr());
        viewHolder.setText(R.id.tv_content, item.getContent());
        RatingBar ratingBar = viewHolder.findView(R.id.rb_score);
        // The score is passed to the RatingBar unchanged, with no rounding or scaling here.
        ratingBar.setRating(item.getScore());
    }
}
