/*
 * Binds messages into item_message_layout rows that show a one-line content preview and an unread
 * marker.
 */
package com.talmera.driver.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talmera.driver.R;
import com.talmera.driver.model.Message;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

public class MarkMessageAdapter extends HeaderFooterRecyclerAdapter<Message> {

    public MarkMessageAdapter(List<Message> items) {
        super(items,R.layout.item_message_layout);
    }

    @Override
    public void bindView(int position, Message item, CacheViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_title,item.getTitle());
        viewHolder.setText(R.id.tv_time,item.getTime());

        final TextView contentTv=viewHolder.findView(R.id.tv_content);
        contentTv.setText(item.getMark());
        // The text from getMark is cut to one line ending in an ellipsis, however long it is.
        contentTv.setMaxLines(1);
        contentTv.setEllipsize(TextUtils.TruncateAt.END);

        // The marker is hidden only when isRead() is exactly 1; 0 or any other value shows it.
        viewHolder.findView(R.id.tv_tips).setVisibility(item.isRead()==1?View.GONE:View.VISIBLE);
    }
}
