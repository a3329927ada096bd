/*
 * Collects a designated-driver application (name, ID card number, sex, licence date and licence
 * photo) and sends it either as a new registration or as an update to an existing record.
 * initViews reads phone, password, type and the record id from the launching intent. The text
 * watchers keep name and idCard trimmed and toggle tv_action, while the photo picker, date picker
 * and sex dialog fill drivingLicenseFile, drivingDate and sex. Pressing tv_action validates,
 * uploads the photo, sends buildDriverJson with the returned image URL, and finishes with
 * RESULT_OK once the success dialog is confirmed.
 */
package com.talmera.driver.ui.auth;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.R;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.BaseSubscriber;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.net.model.ResultData;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.EncryptUtils;
import com.dralalia.xldutils.utils.FileUtils;
import com.dralalia.xldutils.view.TwoTextLinearView;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DesignatedDrivingActivity extends BaseTitleActivity {

    private String phone;
    private String password;
    private String recordId;

    /**
     * Falls back to 0 when the intent carries no type extra.
     */
    private int type = 0;

    @BindView(R.id.tv_action)
    TextView tv_action;

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_idCard)
    EditText et_idCard;
    @BindView(R.id.image)
    SimpleDraweeView imageView;

    /**
     * -1 means no sex has been chosen yet, and both submit paths refuse to continue while it stays
     * -1.
     */
    private int sex = -1;
    /**
     * The choice checked in the open sex dialog; it becomes sex only on confirm.
     */
    private int checkedSex = -1;
    private String name;
    private String idCard;
    /**
     * Milliseconds of local midnight on the chosen licence date; it stays 0 until a date is
     * picked, and the submit checks reject 0.
     */
    private long drivingDate;
    private File drivingLicenseFile; //本地驾驶证文件

    @BindView(R.id.ttlv_time)
    TwoTextLinearView ttlv_time;
    @BindView(R.id.ttlv_sex)
    TwoTextLinearView ttlv_sex;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_designated_driving;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitleText("注册代驾司机");
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        type = getIntent().getIntExtra("type", 0);
        recordId = getIntent().getStringExtra("id");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches selectPhoto's startForResult(0), and data is dereferenced
        // directly whenever the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            String path = data.getStringExtra("path");
            Observable.just(path)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            // Runs inside map before observeOn, so the image file is prepared on
                            // the io thread; the file field is set here and checked before
                            // submit.
                            drivingLicenseFile = FileUtils.getFile(s);
                            return drivingLicenseFile.getAbsolutePath();
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<String>(this) {
                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    imageView.setImageURI(Uri.parse("file://" + s));
                }
            });
        }
    }

    @OnTextChanged(R.id.et_name)
    void nameChanged() {
        tv_action.setEnabled(isInputValid());
    }

    @OnTextChanged(R.id.et_idCard)
    void idCardChanged() {
        tv_action.setEnabled(isInputValid());
    }

    /**
     * Besides returning the answer, this stores the trimmed name and idCard that the submit checks
     * and buildDriverJson read, so both fields stay null until one of the two watchers has fired.
     */
    private boolean isInputValid() {
        name = et_name.getText().toString().trim();
        idCard = et_idCard.getText().toString().trim();
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard);
    }

    /**
     * Builds the JSON body for both submit paths from the current fields. driverId, auditstatus
     * and addTime are fixed at 0, 0 and an empty string, and drivage carries drivingDate in
     * milliseconds.
     */
    private String buildDriverJson(String drivePicPath) {
        Map<String, Object> drivers = new HashMap<>();

        drivers.put("driverId", 0);
        drivers.put("name", name);
        drivers.put("sex", sex);
        drivers.put("drivage", drivingDate);
        drivers.put("auditstatus", 0);
        drivers.put("drive", drivePicPath);
        drivers.put("cardnum", idCard);
        drivers.put("addTime", "");

        return new JSONObject(drivers).toString();
    }


    private void submitRegistration() {
        // The checks run in order and stop at the first failure with a toast: sex, then ID card,
        // then licence date, then photo.
        if (sex == -1) {
            showToast("请选择性别！");
            return;
        }
        // Only the length is tested: a 17-character entry is rejected and any entry of 18 or more
        // passes. The null test covers a form whose ID field never changed.
        if (idCard == null || idCard.length() < 18) {
            showToast("请输入正确的身份证号");
            return;
        }
        if (drivingDate <= 0) {
            showToast("请选择领证日期！");
            return;
        }
        if (drivingLicenseFile == null) {
            showToast("请选择驾驶证！");
            return;
        }

        showLoading();
        // The photo upload runs first, and flatMap sends the registration only after the upload
        // emits its image URL, so a failed upload sends nothing further.
        OrderApi.uploadImage(DesignatedDrivingActivity.this, drivingLicenseFile)
                .flatMap(new Func1<String, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(String imgUrl) {
                        String driverJson = buildDriverJson(imgUrl);
                        // The password goes through EncryptUtils.encrypt before register gets it;
                        // the same constant 2 is passed here and to updateDriverInfo.
                        return OrderApi.register(phone, EncryptUtils.encrypt(password), name, 2, driverJson);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject result) {
                        // RESULT_OK is set and the screen closes only when the dialog's confirm
                        // button is pressed, not as soon as the request succeeds.
                        DialogUtils.showDialog(DesignatedDrivingActivity.this.context, "提示", "您已成功提交审核，我们将在1-3个工作日与你联系，请保持电话通畅！", false, "确定", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }, null);
                    }
                });
    }

    /**
     * Update path runs only the sex, licence date and licence photo checks and shows no loading
     * indicator before the upload.
     */
    private void submitUpdate() {
        if (sex == -1) {
            showToast("请选择性别！");
            return;
        }
        if (drivingDate <= 0) {
            showToast("请选择领证日期！");
            return;
        }
        if (drivingLicenseFile == null) {
            showToast("请选择驾驶证！");
            return;
        }
        // Uses the same upload-then-send chain as registration, but the JSON goes to
        // updateDriverInfo together with recordId from the intent.
        OrderApi.uploadImage(DesignatedDrivingActivity.this, drivingLicenseFile)
                .flatMap(new Func1<String, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(String imgUrl) {
                        String driverJson = buildDriverJson(imgUrl);
                        return OrderApi.updateDriverInfo(recordId, 2, driverJson);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject result) {
                        DialogUtils.showDialog(DesignatedDrivingActivity.this.context, "提示", "您已成功提交审核，我们将在1-3个工作日与你联系，请保持电话通畅！", false, "确定", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }, null);
                    }
                });
    }

    @OnClick(R.id.image)
    void selectPhoto() {
        ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(0);
    }

    @OnClick({R.id.ttlv_sex, R.id.ttlv_time, R.id.tv_action})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ttlv_sex:
                showSexDialog();
                break;
            case R.id.ttlv_time:
                DialogUtils.showDatePicker(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based: year Y, month index 4, day 9 displays
                        // as Y-05-09 through month + 1, while GregorianCalendar takes the index 4
                        // unchanged.
                        String content = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth);
                        GregorianCalendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                        // getTimeInMillis gives local midnight of the chosen day, and that value
                        // is what drivage sends.
                        drivingDate = calendar.getTimeInMillis();
                        ttlv_time.setRightText(content);
                    }
                });
                break;
            case R.id.tv_action:
                // Only type 1 takes the update path; any other value, including the default 0,
                // registers.
                if (type == 1) submitUpdate();
                else submitRegistration();
                break;
        }
    }

    /**
     * Writes the tag of the radio button that becomes checked into checkedSex. The tag must be a
     * String holding an integer, or the cast or parseInt throws.
     */
    CompoundButton.OnCheckedChangeListener sexCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                checkedSex = Integer.parseInt((String) buttonView.getTag());
            }
        }
    };

    private void showSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改性别");
        View root = View.inflate(this, R.layout.dialog_edit_sex, null);
        AppCompatRadioButton sex_man = (AppCompatRadioButton) root.findViewById(R.id.sex_man);
        AppCompatRadioButton sex_woman = (AppCompatRadioButton) root.findViewById(R.id.sex_woman);
        builder.setView(root);
        // The dialog starts from the saved sex, so reopening shows the last confirmed choice, and
        // confirming without touching it keeps that value.
        checkedSex = sex;
        if (sex == 0) {
            sex_woman.setChecked(true);
        } else if (sex == 1) {
            sex_man.setChecked(true);
        }
        // The listeners are attached after the initial setChecked, so pre-checking a button does
        // not run them; checkedSex was already set directly above.
        sex_man.setOnCheckedChangeListener(sexCheckedListener);
        sex_woman.setOnCheckedChangeListener(sexCheckedListener);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checked choice and the label change together on confirm; cancelling keeps
                // both.
                sex = checkedSex;
                // Confirming with nothing checked leaves sex at -1 and the label unchanged.
                if (sex == -1) {
                    showToast("请选择性别！");
                    return;
                }
                // -1 has already returned, so 0 maps to the first label and every other value to
                // the second.
                ttlv_sex.setRightText(sex == 0 ? "女" : "男");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // A fresh dialog and layout are built on each open, so no dialog state survives between
        // openings except sex.
        builder.create().show();
    }


}
