/*
 * Feedback screen. A 提交 action in the title bar reads the trimmed text of et_content and, when it
 * is non-empty, sends it with the stored userId. On success it shows the server's message and
 * closes. hasContent must run before submitFeedback because it is what fills content. userId is
 * read once, in initViews.
 */
package com.talmera.driver.ui.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talmera.driver.R;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.AppUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends BaseTitleActivity {

    private String userId;
    private EditText contentEdit;

    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("意见反馈");
        setRightText("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry shows a toast and sends nothing.
                if (hasContent()) {
                    submitFeedback();
                } else {
                    showToast("文字不能为空！");
                }
            }
        });

        userId = AppUtils.getString("userId");
        contentEdit = findView(R.id.et_content);
    }

    private boolean hasContent() {
        // Trimming makes whitespace-only text count as empty.
        content = contentEdit.getText().toString().trim();
        return !TextUtils.isEmpty(content);
    }

    private void submitFeedback() {
        // The loading indicator is shown on the calling thread before the request is built.
        showLoading();
        OrderApi
                .feedback(userId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {

                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        // The screen closes only on success; a failed request leaves the entry in
                        // place.
                        showToast(message);
                        finish();
                    }
                });
    }
}
