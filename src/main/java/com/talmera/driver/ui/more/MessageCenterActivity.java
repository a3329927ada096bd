/*
 * Message center with two tabs, 平台消息 and 系统消息. Each page is a MessageListFragment built from its
 * tab index, 0 or 1, in the order getTitles lists them.
 */
package com.talmera.driver.ui.more;

import android.support.v4.app.Fragment;

import com.talmera.driver.list.MessageListFragment;
import com.dralalia.xldutils.activitys.TabPagerActivity;

public class MessageCenterActivity extends TabPagerActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("消息中心");
    }

    @Override
    protected Fragment createFragment(int position) {
        return MessageListFragment.newInstance(position);
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"平台消息", "系统消息"};
    }
}
