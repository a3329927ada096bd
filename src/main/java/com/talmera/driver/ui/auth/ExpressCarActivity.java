/*
 * Collects a driver application and submits it: name, sex, ID card number, licence date, car type,
 * plate number and three photos. Text fields feed cached strings through change handlers. Pickers
 * launched from onClick return their values through onActivityResult by request code. Pressing the
 * action view validates the cached values in a fixed order. Then registerDriver or updateDriver,
 * chosen by the "type" extra, uploads the three photos, builds the driver JSON and sends it. On
 * success a dialog confirms the submission and the activity finishes with RESULT_OK.
 */
package com.talmera.driver.ui.auth;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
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
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.net.model.CarType;
import com.talmera.driver.net.model.ResultData;
import com.talmera.driver.ui.view.SelectSexDialog;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.EncryptUtils;
import com.dralalia.xldutils.utils.FileUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.view.TwoTextLinearView;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Form state lives in the private fields below rather than in the views; the views only display
 * it, and submit checks read only these fields.
 */
public class ExpressCarActivity extends BaseTitleActivity {

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_idCard)
    EditText et_idCard;
    @BindView(R.id.et_carNum)
    EditText et_carNum;
    @BindView(R.id.ttlv_carType)
    TwoTextLinearView ttlv_carType;
    @BindView(R.id.ttlv_time)
    TwoTextLinearView ttlv_time;
    @BindView(R.id.ttlv_sex)
    TwoTextLinearView ttlv_sex;
    @BindView(R.id.sdv_driver_licence)
    SimpleDraweeView sdv_driver_licence;
    @BindView(R.id.sdv_driving_licence)
    SimpleDraweeView sdv_driving_licence;
    @BindView(R.id.sdv_people_and_car)
    SimpleDraweeView sdv_people_and_car;
    @BindView(R.id.tv_carNum_pre)
    TextView tv_carNum_pre;

    private String phone;
    private String password;
    private String name;
    private String idCard;
    /**
     * Milliseconds at local midnight of the chosen date. It stays 0 until a date is picked, and
     * the submit check treats 0 as missing.
     */
    private long driveDate;
    /**
     * -1 means not chosen; the sex picker shows 0 as 女 and 1 as 男.
     */
    private int sex = -1;
    private String carNum;
    /**
     * Local file paths from the photo picker for request codes 0, 1 and 2; each stays null until a
     * photo is chosen.
     */
    private String driverLicencePath, drivingLicencePath, peopleAndCarPath;
    private CarType carType;
    /**
     * Copied from the chosen CarType on request code 3 and sent in the JSON. carType itself only
     * fills the row's text.
     */
    private String carTypeId;
    private int authType = 0;//0注册、1修改
    private String userId;
    /**
     * Starts as the label's layout text and is replaced by the result for request code 4. It is
     * prepended to carNum when building the JSON.
     */
    private String carNumPrefix;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_express_car;
    }

    /**
     * Reads the launching intent: phone and password are used only by registerDriver, id only by
     * updateDriver, and type picks between them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("注册快车司机");
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        authType = getIntent().getIntExtra("type", 0);
        userId = getIntent().getStringExtra("id");
        // Captured once here, so the prefix shown in the layout counts as chosen even if the
        // prefix picker is never opened.
        carNumPrefix = tv_carNum_pre.getText().toString();
    }

    /**
     * Each handler re-reads and trims the whole field on every change, so the cached value tracks
     * the visible text. Before any typing it is null, which the submit checks treat as empty.
     */
    @OnTextChanged(R.id.et_name)
    void onNameChanged() {
        name = et_name.getText().toString().trim();
    }

    @OnTextChanged(R.id.et_idCard)
    void onIdCardChanged() {
        idCard = et_idCard.getText().toString().trim();
    }

    @OnTextChanged(R.id.et_carNum)
    void onCarNumChanged() {
        carNum = et_carNum.getText().toString().trim();
    }


    /**
     * Builds the driver record sent by both submit paths from the cached form fields plus the
     * uploaded photo URLs in result, read by index 0, 1 and 2. result must have at least three
     * slots.
     */
    private String buildDriverJson(String[] result) {
        Map<String, Object> driverInfo = new HashMap<>();
        driverInfo.put("driverId", 0);
        driverInfo.put("name", name);
        driverInfo.put("sex", sex);
        driverInfo.put("drivage", driveDate);
        driverInfo.put("cardnum", idCard);
        // For example, a prefix "X" and typed text "12345" give "X12345".
        driverInfo.put("carnum", carNumPrefix + carNum);
        driverInfo.put("cartypeld", carTypeId);
        driverInfo.put("drive", result[0]);
        driverInfo.put("travel", result[1]);
        driverInfo.put("peoplecar", result[2]);
        return new JSONObject(driverInfo).toString();
    }

    /**
     * Each of the three paths becomes a File and each File is uploaded. The returned URLs are
     * gathered into one list. Only after the last upload completes is the register request made
     * with that list. An upload error ends the chain, and register is never called.
     */
    private void registerDriver() {
        Observable.just(driverLicencePath, drivingLicencePath, peopleAndCarPath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String path) {
                        return FileUtils.getFile(path);
                    }
                })
                .flatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File file) {
                        // flatMap runs the uploads as separate inner streams and emits each
                        // returned URL as it arrives.
                        return OrderApi.uploadFile(context, file);
                    }
                })
                .collect(new Func0<ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call() {
                        return new ArrayList<>();
                    }
                }, new Action2<ArrayList<String>, String>() {
                    @Override
                    public void call(ArrayList<String> stringArrayList, String s) {
                        stringArrayList.add(s);
                    }
                })
                .flatMap(new Func1<ArrayList<String>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ArrayList<String> urls) {
                        LogUtils.d("--->" + urls.toString());
                        // toArray into a length-3 array uses it as-is for three URLs; with fewer
                        // URLs the remaining slots are null.
                        String driverJson = buildDriverJson(urls.toArray(new String[3]));
                        // The password from the intent passes through EncryptUtils.encrypt before
                        // sending; name is sent here and also inside driverJson.
                        return OrderApi.register(phone, EncryptUtils.encrypt(password), name, 1, driverJson);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    // The chain is subscribed on the IO scheduler and delivers results on the main
                    // thread, so this callback can show toasts and dialogs.
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        showToast(msg);
                        // Pressing 确定 sets RESULT_OK and finishes, so a caller waiting for a
                        // result sees success.
                        DialogUtils.showDialog(context, "提示", "您已成功提交审核，我们将在1-3个工作日与你联系，请保持电话通畅！", false, "确定", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, null);
                    }
                });


    }

    /**
     * Opens the sex dialog preselected with the current value (-1 when unset). The choice is
     * applied only in the confirm listener.
     */
    private void showSexPicker() {
        final SelectSexDialog dialog = new SelectSexDialog(this);
        dialog.setTitleText("修改性别");
        dialog.setActionText("确定");
        dialog.setCancelText("取消");
        dialog.setSelectedSex(sex);
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value other than 0 or 1 from the dialog is stored as-is but shown as 请选择; only
                // -1 is rejected at submit.
                ExpressCarActivity.this.sex = dialog.getSelectedSex();
                String sexStr = "请选择";
                if (sex == 0) {
                    sexStr = "女";
                } else if (sex == 1) {
                    sexStr = "男";
                }
                ttlv_sex.setRightText(sexStr);
            }
        });
        dialog.show();
    }

    /**
     * Request codes match those used in onClick: 0 to 2 are photos, 3 the car type, 4 the plate
     * prefix. A result other than RESULT_OK, or one with no data, leaves the earlier value in
     * place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    driverLicencePath = data.getStringExtra("path");
                    sdv_driver_licence.setImageURI(Uri.parse("file://" + driverLicencePath));
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    drivingLicencePath = data.getStringExtra("path");
                    sdv_driving_licence.setImageURI(Uri.parse("file://" + drivingLicencePath));
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    peopleAndCarPath = data.getStringExtra("path");
                    sdv_people_and_car.setImageURI(Uri.parse("file://" + peopleAndCarPath));
                }
            } else if (requestCode == 3) {
                if (data != null) {
                    // The returned CarType's brand name fills the row, and its type ID is what
                    // submit checks and sends.
                    carType = (CarType) data.getSerializableExtra("carType");
                    ttlv_carType.setRightText(carType.getBrandName());
                    carTypeId = carType.getTypeId();
                }
            } else if (requestCode == 4) {
                if (data != null) {
                    carNumPrefix = data.getStringExtra("data");
                    tv_carNum_pre.setText(carNumPrefix);
                }
            }

        }

    }

    /**
     * Same upload-and-collect pipeline as registerDriver. The final request updates the driver
     * identified by the id extra, and success shows only the dialog, with no toast.
     */
    private void updateDriver() {
        Observable.just(driverLicencePath, drivingLicencePath, peopleAndCarPath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String path) {
                        return FileUtils.getFile(path);
                    }
                })
                .flatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File file) {
                        return OrderApi.uploadFile(context, file);
                    }
                })
                .collect(new Func0<ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call() {
                        return new ArrayList<>();
                    }
                }, new Action2<ArrayList<String>, String>() {
                    @Override
                    public void call(ArrayList<String> stringArrayList, String s) {
                        stringArrayList.add(s);
                    }
                })
                .flatMap(new Func1<ArrayList<String>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ArrayList<String> urls) {
                        LogUtils.d("--->" + urls.toString());
                        String driverJson = buildDriverJson(urls.toArray(new String[3]));
                        return OrderApi.updateDriverInfo(userId, 1, driverJson);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        DialogUtils.showDialog(context, "提示", "您已成功提交审核，我们将在1-3个工作日与你联系，请保持电话通畅！", false, "确定", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, null);
                    }
                });
    }

    /**
     * Single handler for every clickable view bound in the binder; the branch is chosen by view
     * ID.
     */
    @OnClick({R.id.tv_action, R.id.sdv_driver_licence, R.id.sdv_driving_licence, R.id.sdv_people_and_car, R.id.ttlv_carType, R.id.ttlv_sex, R.id.ttlv_time, R.id.tv_carNum_pre})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_action:
                // Checks run in a fixed order and stop at the first failure, so each press shows
                // at most one toast.
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名！");
                    return;
                }
                if (sex == -1) {
                    showToast("请选择性别！");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    showToast("请输入身份证号！");
                    return;
                }
                // driveDate stays 0 until onDateSet runs.
                if (driveDate <= 0) {
                    showToast("请选择领证日期！");
                    return;
                }
                if (TextUtils.isEmpty(carTypeId)) {
                    showToast("请选择车型！");
                    return;
                }
                // Both the prefix and the typed part must be non-empty.
                if (TextUtils.isEmpty(carNumPrefix) || TextUtils.isEmpty(carNum)) {
                    showToast("请输入正确的车牌号！");
                    return;
                }
                if (TextUtils.isEmpty(driverLicencePath)) {
                    showToast("请上传驾驶证！");
                    return;
                }
                if (TextUtils.isEmpty(drivingLicencePath)) {
                    showToast("请上传行驶证！");
                    return;
                }
                if (TextUtils.isEmpty(peopleAndCarPath)) {
                    showToast("请上传人车合影！");
                    return;
                }
                // Shown only once every check has passed, just before the chosen pipeline starts.
                showLoading();
                // authType is 1 only when the "type" extra was 1; any other value registers.
                if (authType == 1) {
                    updateDriver();
                } else {
                    registerDriver();
                }

                break;
            case R.id.ttlv_sex:
                showSexPicker();
                break;
            case R.id.ttlv_time:
                DialogUtils.showDatePicker(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1 for display only. Picking 5
                        // March 2015 gives monthOfYear 2 and the label "2015-03-05". It also gives
                        // a GregorianCalendar at local midnight of that day, whose millis become
                        // driveDate.
                        String dateStr = String.format(Locale.CHINA, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                        GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        driveDate = calendar.getTimeInMillis();
                        ttlv_time.setRightText(dateStr);
                    }
                });
                break;
            case R.id.sdv_driver_licence:
                // Each picker starts with its own request code, which tells onActivityResult which
                // field the result fills.
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(0);
                break;
            case R.id.sdv_driving_licence:
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(1);
                break;
            case R.id.sdv_people_and_car:
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(2);
                break;
            case R.id.ttlv_carType:
                ActivityLauncher.with(context).to(ChooseCarTypeActivity.class).startForResult(3);
                break;
            case R.id.tv_carNum_pre:
                ActivityLauncher.with(context).to(SelectCarNumberPreActivity.class).startForResult(4);
        }
    }


}
