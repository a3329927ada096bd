/*
 * Lets a user file a complaint with one chosen reason and optional text, and submits it to the
 * server. initViews reads the user id from stored settings and takes the target id, order id and
 * type from the launching intent. The text and check listeners keep content and complaintReason
 * current. complaint() checks both values, calls OrderApi.complaint on an IO thread and closes the
 * screen when the server reports success.
 */
package com.talmera.driver.ui.order;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.talmera.driver.R;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.AppUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComplaintActivity extends BaseTitleActivity {

    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.rbtn_other)
    RadioButton rbtn_other;

    private String userId;
    private String targetId = "";
    private int complaintType;
    private String orderId;
    private String complaintReason;
    /**
     * Starts empty rather than null, so the other-reason check in complaint() works before
     * anything is typed.
     */
    private String content = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaint;
    }


    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("我要投诉");
        userId = AppUtils.getString("userId");
        targetId = getIntent().getStringExtra("id");
        orderId = getIntent().getStringExtra("orderId");
        // Without a type extra, the complaint type becomes -1 and is sent to the server as it is.
        complaintType = getIntent().getIntExtra("type",-1);
    }

    @OnTextChanged(R.id.et_content)
    void onTextChanged(){
        // Input made only of whitespace trims to an empty string and so counts as no text.
        content = et_content.getText().toString().trim();
    }

    // The reason sent to the server is the tag of the checked radio button.
    @OnCheckedChanged({R.id.rbtn_0, R.id.rbtn_1, R.id.rbtn_2, R.id.rbtn_3, R.id.rbtn_4, R.id.rbtn_5, R.id.rbtn_6, R.id.rbtn_other})
    void onCheckedChanged(CompoundButton button, boolean checked) {
        // Uncheck events are ignored, so the reason stays the tag of the last button that was
        // checked.
        if (checked) {
            complaintReason = button.getTag().toString();
        }
    }

    @OnClick(R.id.tv_action)
    void complaint(){
        if (TextUtils.isEmpty(complaintReason)){
            showToast("请选择至少一项投诉原因！");
        }else if(rbtn_other.isChecked()&&TextUtils.isEmpty(content)){
            showToast("请输入其他投诉的具体原因！");
        }else {
            showLoading();
            OrderApi.complaint(userId,1,targetId,complaintReason,content,orderId,complaintType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String msg, JsonObject data) {
                            ComplaintActivity.this.showToast(msg);
                            ComplaintActivity.this.finish();
                        }
                    });
        }
    }
}
