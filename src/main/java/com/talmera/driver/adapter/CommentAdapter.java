package com.talmera.driver.adapter;

import android.widget.RatingBar;

import com.talmera.driver.R;
import com.talmera.driver.model.Appraise;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

/**
 * Comments on the profile page, below the header: time, text and score of each one.
 */
public class CommentAdapter extends HeaderFooterRecyclerAdapter<Appraise> {
    /**
     * The layout must contain tv_time, tv_content and rb_score.
     */
    public CommentAdapter(List<Appraise> items) {
        super(items, R.layout.view_appraise_layout);
    }

    @Override
    public void bindView(int position, Appraise item, CacheViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_time, item.getTimeStr());
        viewHolder.setText(R.id.tv_content, item.getContent());
        RatingBar ratingBar = viewHolder.findView(R.id.rb_score);
        // The score goes to the bar unrounded; the bar's step size in the layout decides how it
        // shows.
        ratingBar.setRating(item.getScore());
    }
}
