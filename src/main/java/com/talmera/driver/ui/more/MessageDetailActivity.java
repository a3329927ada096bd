/*
 * Shows one message in a web view and marks it read when the screen opens. initViews reads the
 * message id and list position from the intent, then calls readMessage. A successful read sets
 * dataChanged, and finish then returns RESULT_OK with the position so the caller can update that
 * row. A failed read returns no result and shows no error.
 */
package com.talmera.driver.ui.more;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.utils.AppUtils;

public class MessageDetailActivity extends WebViewActivity {

    private String userId;
    private String messageId;
    private boolean dataChanged = false;
    private int position;

    @Override
    protected boolean isTitleUpdateEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("消息详情");
        userId = AppUtils.getString("userId");
        messageId = getIntent().getStringExtra("id");
        // -1 when the caller passed no position.
        position = getIntent().getIntExtra("position", -1);

        // A missing id is sent as an empty string instead of null.
        if (messageId == null) {
            messageId = "";
        }

        loadDetail();

    }

    private void loadDetail() {
        // OrderApi runs the request on the io scheduler and answers on the main thread.
        OrderApi
                .readMessage(userId, messageId)
                .subscribe(new ResultSubscriber<JsonObject>(this){
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        dataChanged = true;
                    }

                    // Returning false keeps failures of this background mark-read silent.
                    @Override
                    protected boolean shouldShowError() {
                        return false;
                    }
                });
    }

    @Override
    public void finish() {
        // Without a successful read, finish sets no result.
        if (dataChanged) {
            Intent data = new Intent();
            data.putExtra("position", position);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
