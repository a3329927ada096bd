/*
 * Screen where a signed-in user changes their login password. Each of the three boxes is checked
 * on every keystroke: its handler trims the text into a field and toggles the error under its
 * TextInputLayout. Those fields are the only copy the submit path reads. Tapping the submit label
 * re-checks them in order and, if all pass, sends the user id and both encrypted passwords through
 * OrderApi.modifyPassword, then closes on success. The forgot-password label opens
 * ForgetPasswordActivity instead.
 */
package com.talmera.driver.ui.more;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.talmera.driver.R;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.ui.ForgetPasswordActivity;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.EncryptUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseTitleActivity {

    @BindView(R.id.et_old_password)
    EditText et_old_password;

    @BindView(R.id.tl_old_password)
    TextInputLayout tl_old_password;

    @BindView(R.id.tl_password)
    TextInputLayout tl_password;

    @BindView(R.id.et_new_password)
    EditText et_new_password;

    @BindView(R.id.tl_conform_password)
    TextInputLayout tl_conform_password;

    @BindView(R.id.et_conform_password)
    EditText et_conform_password;

    /**
     * Trimmed copies of the three boxes, written by the text handlers; each stays null until its
     * box is first edited, which TextUtils.isEmpty treats as empty.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("修改登录密码");
        // Read once here and sent unchanged with every password change request.
        userId = AppUtils.getString("userId");
    }

    @OnTextChanged(R.id.et_old_password)
    void onOldPasswordTextChanged(){
        oldPassword = et_old_password.getText().toString().trim();
        // Length counts the trimmed text, so "  abc12 " becomes "abc12", length 5, and shows the
        // error, while "abc123" clears it.
        if(TextUtils.isEmpty(oldPassword) || oldPassword.length() < 6 ){
            tl_old_password.setErrorEnabled(true);
            tl_old_password.setError("请输入至少6位密码");
        }else{
            tl_old_password.setErrorEnabled(false);
            tl_old_password.setError(null);
        }
    }

    @OnTextChanged(R.id.et_new_password)
    void onNewPasswordTextChanged(){
        newPassword = et_new_password.getText().toString().trim();
        if(TextUtils.isEmpty(newPassword) || newPassword.length() < 6 ){
            tl_password.setErrorEnabled(true);
            tl_password.setError("请输入至少6位密码");
        }else{
            tl_password.setErrorEnabled(false);
            tl_password.setError(null);
        }
    }

    @OnTextChanged(R.id.et_conform_password)
    void onConformPasswordTextChanged(){
        confirmPassword = et_conform_password.getText().toString().trim();
        // Compares with newPassword as stored by the last new-password keystroke: "abc123" in both
        // boxes clears the error, and "abc124" here keeps it.
        if(TextUtils.isEmpty(confirmPassword) || !TextUtils.equals(newPassword, confirmPassword)  ){
            tl_conform_password.setErrorEnabled(true);
            tl_conform_password.setError("两次密码不一致！");
        }else{
            tl_conform_password.setErrorEnabled(false);
            tl_conform_password.setError(null);
        }
    }

    private void submitPasswordChange(){
        // Both passwords pass through EncryptUtils.encrypt before the call; the user id is sent as
        // stored.
        OrderApi.modifyPassword(userId, EncryptUtils.encrypt(oldPassword), EncryptUtils.encrypt(newPassword))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {

                    // Only success is handled here: the server's message is shown and the screen
                    // closes.
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        ModifyPasswordActivity.this.showToast(message);
                        finish();
                    }
                });
    }

    @OnClick({R.id.tv_forgetPassword, R.id.tv_action})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forgetPassword:    //忘记密码
                ActivityLauncher.with(context).to(ForgetPasswordActivity.class).startForResult(0);
                break;
            case R.id.tv_action://提交
                // The live handlers only display errors, so submit repeats the checks against the
                // stored fields; the first failing check shows its toast and returns.
                if(TextUtils.isEmpty(oldPassword) || oldPassword.length() < 6 ){
                    showToast("请输入至少6位原密码");
                    return;
                }
                if(TextUtils.isEmpty(newPassword) || newPassword.length() < 6 ){
                    showToast("请输入至少6位新密码");
                    return;
                }
                // Reached only with a valid new password, so a null confirmPassword, from a
                // confirm box that was never edited, fails this test.
                if(!TextUtils.equals(newPassword, confirmPassword)){
                    showToast("两次密码不一致！");
                    return;
                }
                submitPasswordChange();
                break;

            default:
                break;
        }
    }


}
