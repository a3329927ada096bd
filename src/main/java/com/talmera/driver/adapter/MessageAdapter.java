/*
 * Binds messages into the same item_message_layout rows as MarkMessageAdapter, but shows
 * getContent instead of getMark and sets no line limit here.
 */
package com.talmera.driver.adapter;

import android.view.View;

import com.talmera.driver.R;
import com.talmera.driver.model.Message;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

public class MessageAdapter extends HeaderFooterRecyclerAdapter<Message> {

    public MessageAdapter(List<Message> items) {
        super(items, R.layout.item_message_layout);
    }

    @Override
    public void bindView(int position, Message item, CacheViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_title,item.getTitle());
        viewHolder.setText(R.id.tv_time,item.getTime());
        viewHolder.setText(R.id.tv_content,item.getContent());
        // The unread marker is always hidden here, whatever the message's read state.
        viewHolder.findView(R.id.tv_tips).setVisibility(View.GONE);
    }
}
