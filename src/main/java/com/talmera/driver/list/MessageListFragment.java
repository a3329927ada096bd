/*
 * Shows a paged list of messages in a RecyclerListFragment, driven by its hooks createAdapter,
 * onLoadData, onRefresh, onLoadMore and onActivityResult. The "type" argument picks both the
 * adapter and the endpoint. The fragment owns the messages list that the adapter is built on. The
 * request callbacks clear or append to that list and then notify the adapter. Both loaders share
 * the page field: refresh resets it to 1, load-more raises it before the request, and an empty
 * later page or a failed request lowers it again. An OK result from the message detail marks the
 * tapped row read.
 */
package com.talmera.driver.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmera.driver.adapter.MessageAdapter;
import com.talmera.driver.adapter.SystemMessageAdapter;
import com.talmera.driver.model.Message;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.ui.more.MessageDetailActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.list.RecyclerListFragment;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends RecyclerListFragment {

    /**
     * Backing list handed to the adapter when it is created; the code here only clears and appends
     * to it and never replaces it, so the adapter keeps seeing the current rows.
     */
    private List<Message> messages = new ArrayList<>();
    private BaseRecyclerAdapter adapter;
    /**
     * Read from the "type" argument: 1 selects MessageAdapter and the system-message endpoint, and
     * any other value selects SystemMessageAdapter and the plain message endpoint.
     */
    private int type;
    private String userId;
    /**
     * 1-based number of the page last requested, shared by both loaders and by onRefresh and
     * onLoadMore.
     */
    private int page = 1;

    /**
     * Stores type in the fragment arguments so createAdapter and onLoadData can read it back, also
     * after the fragment is recreated.
     */
    public static MessageListFragment newInstance(int type) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // type is read here as well as in onLoadData because the adapter choice depends on it;
        // without arguments it keeps its field value, 0 on a new instance, which picks
        // SystemMessageAdapter.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        LogUtils.d("---->" + type);
        if (type == 1) {
            adapter = new MessageAdapter(messages);
        } else {
            adapter = new SystemMessageAdapter(messages);
            // Only SystemMessageAdapter rows open a detail screen; the position travels with the
            // request so onActivityResult can find the row again.
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // position indexes the same messages list the adapter shows, so it matches as
                    // long as the list has not changed since the tap.
                    Message m = messages.get(position);
                    ActivityLauncher.with(MessageListFragment.this)
                            .to(MessageDetailActivity.class)
                            .putExtra("position", position)
                            .putExtra("id", m.getId())
                            .putExtra("url", m.getUrl())
                            .startForResult(0);
                }
            });
        }
        return adapter;
    }

    @Override
    protected void onLoadData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // userId must be set before loadPage, since both loaders send it with the page number.
        userId = AppUtils.getString("userId");
        applyDividerForType(firstPosition);
        setRefreshingState(true);
        loadPage();

    }

    /**
     * Loads the current page from whichever endpoint matches type.
     */
    private void loadPage() {
        if (type == 1) {
            loadSystemMessages();
        } else {
            loadMessages();
        }
    }

    /**
     * Requests the current page from the message endpoint and merges the reply into messages.
     */
    private void loadMessages() {
        OrderApi.getMessages(userId, page)
                .subscribe(new ResultSubscriber<ArrayList<Message>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<Message> result) {
                        setRefreshingState(false);
                        // A null result leaves both the list and page untouched.
                        if (result != null) {
                            // An empty later page is not kept: load-more from page 2 asks for 3,
                            // gets nothing, shows the no-more text and returns with page back at
                            // 2, without redrawing the list.
                            if (result.size() <= 0) {
                                if (page != 1) {
                                    showEmptyText("没有更多了");
                                    page--;
                                    return;
                                }
                                // An empty first page shows the no-messages text and then falls
                                // through, so the clear below removes rows left over from before
                                // the refresh.
                                showEmptyText("暂无消息");
                            }
                            // Page 1 replaces the list, and later pages append to it.
                            if (page == 1) {
                                messages.clear();
                            }
                            messages.addAll(result);
                            adapter.notifyDataSetChanged();
                        }


                    }

                    @Override
                    protected void handleError(int error, String msg) {
                        super.handleError(error, msg);
                        setRefreshingState(false);
                        // Keeps page at the last page that loaded, so the next load-more retries
                        // the failed one; page 1 stays at 1.
                        if (page != 1) {
                            page--;
                        }
                        showEmptyText("获取数据出错");
                    }
                });
    }

    /**
     * Uses the same merge and rollback rules as loadMessages, against the system-message endpoint;
     * it is used when type is 1.
     */
    private void loadSystemMessages() {
        OrderApi.getSystemMessages(userId, page)
                .subscribe(new ResultSubscriber<ArrayList<Message>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<Message> result) {
                        setRefreshingState(false);
                        if (result != null) {
                            if (result.size() <= 0) {
                                if (page != 1) {
                                    showEmptyText("没有更多了");
                                    page--;
                                    return;
                                }
                                showEmptyText("暂无消息");
                            }
                            if (page == 1) {
                                messages.clear();
                            }
                            messages.addAll(result);
                            adapter.notifyDataSetChanged();
                        }


                    }

                    @Override
                    protected void handleError(int error, String msg) {
                        super.handleError(error, msg);
                        setRefreshingState(false);
                        if (page != 1) {
                            page--;
                        }
                        showEmptyText("获取数据出错");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the detail launch in the row click listener.
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
            // The -1 default fails the range check below, so a result without a position changes
            // nothing.
            int position = data.getIntExtra("position", -1);
            if (position > -1 && position < messages.size()) {
                // Marks only the local row as read; the list is not reloaded.
                messages.get(position).setRead(1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    //下拉刷新
    @Override
    protected void onRefresh() {
        // Going back to page 1 makes the success callback clear the list before adding the fresh
        // rows.
        page = 1;
        loadPage();
    }

    //上拉加载更多
    @Override
    protected void onLoadMore() {
        // A failed or empty later page rolls this back, so the next load asks for it again.
        page++;
        loadPage();
    }

}
