/*
 * Collects a complaint. The user picks one reason from seven radio buttons, optionally types extra
 * text, and submits through OrderApi.complain along with the stored user id and the "id" and
 * "orderId" intent extras. Fields track the reason and the text as the views change. complaint
 * validates them, and a successful reply shows the server message and closes the screen.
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

public class UserComplaintActivity extends BaseTitleActivity {

    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.rbtn_other)
    RadioButton rbtn_other;

    private String userId;
    /**
     * targetId starts empty, but initViews overwrites it with the "id" extra, which is null when
     * that extra is absent.
     */
    private String targetId = "";

    private String selectedReason;
    private String otherReason = "";
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_complaint;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("我要投诉");
        userId = AppUtils.getString("userId");
        targetId = getIntent().getStringExtra("id");
        orderId = getIntent().getStringExtra("orderId");
    }

    @OnTextChanged(R.id.et_content)
    void onTextChanged() {
        otherReason = et_content.getText().toString().trim();
    }

    @OnCheckedChanged({R.id.rbtn_0, R.id.rbtn_1, R.id.rbtn_2, R.id.rbtn_3, R.id.rbtn_4, R.id.rbtn_5, R.id.rbtn_other})
    void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        if (selected) {
            // The reason sent is the tag of the checked button, not its label. Unchecks are
            // ignored, so selectedReason always holds the last button that was selected.
            selectedReason = compoundButton.getTag().toString();
        }
    }

    @OnClick(R.id.tv_action)
    void complaint() {
        if (TextUtils.isEmpty(selectedReason)) {
            showToast("请选择至少一项投诉原因！");
        } else if (rbtn_other.isChecked() && TextUtils.isEmpty(otherReason)) {
            showToast("请输入其他投诉的具体原因！");
        } else {
            showLoading();
            OrderApi.complain(userId, 0, targetId, selectedReason, otherReason, orderId, 5)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String resultMsg, JsonObject result) {
                            UserComplaintActivity.this.showToast(resultMsg);
                            finish();
                        }
                    });
        }
    }
}
