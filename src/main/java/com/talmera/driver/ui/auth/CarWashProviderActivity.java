/*
 * Collects a car wash provider's registration details and submits them. Text fields refresh cached
 * trimmed strings on every change. Sex, licence date, plate prefix and the three photos come from
 * a dialog, a date picker, and screens started for result with request codes 0 to 3. The action
 * button checks the fields in a fixed order and toasts the first one missing. Only when all checks
 * pass does it upload the three photos, build a JSON parameter string from the returned strings,
 * call register, and, on success, show a dialog whose confirm button returns RESULT_OK and
 * finishes.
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

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 洗车服务商
 */

public class CarWashProviderActivity extends BaseTitleActivity {

    @BindView(R.id.et_shop_name)
    EditText et_shop_name;

    @BindView(R.id.et_address)
    EditText et_address;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.ttlv_sex)
    TwoTextLinearView ttlv_sex;

    @BindView(R.id.et_idCard)
    EditText et_idCard;

    @BindView(R.id.ttlv_time)
    TwoTextLinearView ttlv_time;

    @BindView(R.id.tv_carNum_pre)
    TextView tv_carNum_pre;

    @BindView(R.id.et_cardNumber)
    EditText et_cardNumber;

    @BindView(R.id.sdv_business_license)
    SimpleDraweeView sdv_business_license;

    @BindView(R.id.sdv_driver_licence)
    SimpleDraweeView sdv_driver_licence;

    @BindView(R.id.sdv_people_and_car)
    SimpleDraweeView sdv_people_and_car;

    /**
     * Phone and password are not entered here; initViews reads them from the launching intent.
     */
    private String phone;
    private String password;
    private String shopName;
    private String shopAddress;
    private String name;
    /**
     * -1 means no choice yet; validation rejects it, and the sex dialog is preselected with it.
     */
    private int sex = -1;
    private String idCard;
    /**
     * 0 means no date picked; validation rejects any value of 0 or below, and otherwise it is sent
     * as drivage.
     */
    private long licenseDateMillis;
    /**
     * Seeded from the label's initial text in initViews, so a default prefix counts as filled
     * until another is picked.
     */
    private String carNumPrefix;
    private String carNumber;
    /**
     * The three photo paths are set only from successful results for request codes 0, 1 and 2.
     */
    private String businessLicensePath;
    private String driverLicensePath;
    private String peopleAndCarPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_wash_provider;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("注册洗车服务商");

        // Read once at start. The password is sent to register through EncryptUtils.encrypt.
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");

        // Runs after the views are bound, since it reads the label's text.
        carNumPrefix = tv_carNum_pre.getText().toString();
    }


    @OnTextChanged(R.id.et_shop_name)
    void onShopNameChanged() {
        // Trimming makes whitespace-only input count as empty in the TextUtils.isEmpty checks. For
        // example, "  " becomes "", which fails validation.
        shopName = et_shop_name.getText().toString().trim();
    }

    @OnTextChanged(R.id.et_address)
    void onShopAddressChanged() {
        shopAddress = et_address.getText().toString().trim();
    }

    @OnTextChanged(R.id.et_name)
    void onNameChanged() {
        name = et_name.getText().toString().trim();
    }

    @OnTextChanged(R.id.et_idCard)
    void onIdCardChanged() {
        idCard = et_idCard.getText().toString().trim();
    }

    @OnTextChanged(R.id.et_cardNumber)
    void onCarNumChanged() {
        carNumber = et_cardNumber.getText().toString().trim();
    }

    private void showSexDialog() {
        final SelectSexDialog dialog = new SelectSexDialog(this);
        dialog.setTitleText("修改性别");
        dialog.setActionText("确定");
        dialog.setCancelText("取消");
        // Preselects the stored value, which is -1 before the first choice.
        dialog.setSelectedSex(sex);
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 shows 女 and 1 shows 男. Any other value still overwrites sex but leaves the
                // label on the prompt text.
                sex = dialog.getSelectedSex();
                String sexString = "请选择";
                if (sex == 0) {
                    sexString = "女";
                } else if (sex == 1) {
                    sexString = "男";
                }
                ttlv_sex.setRightText(sexString);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. The request codes match those in onClick: 0 business
        // licence, 1 driver licence, 2 people-and-car photo, 3 plate prefix.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    businessLicensePath = data.getStringExtra("path");
                    sdv_business_license.setImageURI(Uri.parse("file://" + businessLicensePath));
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    driverLicensePath = data.getStringExtra("path");
                    sdv_driver_licence.setImageURI(Uri.parse("file://" + driverLicensePath));
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    peopleAndCarPath = data.getStringExtra("path");
                    sdv_people_and_car.setImageURI(Uri.parse("file://" + peopleAndCarPath));
                }
            } else if (requestCode == 3) {
                if (data != null) {
                    // The prefix screen returns its value under "data", not "path". A null extra
                    // would blank the prefix and fail validation.
                    carNumPrefix = data.getStringExtra("data");
                    tv_carNum_pre.setText(carNumPrefix);
                }
            }
        }
    }

    /**
     * Maps form state to the server's keys. imagesUrl must have at least three slots: index 1 goes
     * to drive, 0 to travel and 2 to peoplecar.
     */
    private String buildRegisterJson(String[] imagesUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("mername", shopName);
        params.put("meraddress", shopAddress);
        params.put("name", name);
        params.put("sex", sex);
        params.put("drivage", licenseDateMillis);
        params.put("cardnum", idCard);
        // The plate is sent as prefix plus number with no separator. For example, prefix "A" and
        // number "12345" give "A12345".
        params.put("carnum", carNumPrefix + carNumber);
        params.put("drive", imagesUrl[1]);
        params.put("travel", imagesUrl[0]);
        params.put("peoplecar", imagesUrl[2]);

        // The map becomes a JSON string, and register receives that string as one parameter.
        return new JSONObject(params).toString();
    }

    /**
     * Emits the three paths, turns each into a File and uploads it. collect waits for every upload
     * and gathers the returned strings into one list, then a second flatMap sends the
     * registration. An error from any upload ends the chain before register runs.
     */
    private void uploadPhotosAndSubmit() {
        Observable
                .just(businessLicensePath, driverLicensePath, peopleAndCarPath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String path) {
                        return FileUtils.getFile(path);
                    }
                })
                .flatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File file) {
                        // Each upload is its own Observable, and flatMap merges their results into
                        // one stream of strings.
                        return OrderApi.uploadFile(context, file);
                    }
                })
                .collect(new Func0<ArrayList<String>>() {
                    // collect emits its list only once the upstream completes, so register waits
                    // for all uploads.
                    @Override
                    public ArrayList<String> call() {
                        return new ArrayList<String>();
                    }
                }, new Action2<ArrayList<String>, String>() {
                    @Override
                    public void call(ArrayList<String> list, String s) {
                        list.add(s);
                    }
                })
                .flatMap(new Func1<ArrayList<String>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ArrayList<String> list) {
                        LogUtils.d("--->" + list.toString());
                        // toArray with a size-3 array fills it with the list's strings; any slots
                        // beyond the list's length stay null.
                        String params = buildRegisterJson(list.toArray(new String[3]));
                        return OrderApi
                                .register(phone, EncryptUtils.encrypt(password), name, 3, params);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        showToast(message);

                        // Only the confirm button's listener sets RESULT_OK and finishes; the
                        // other button slots are passed null.
                        DialogUtils.showDialog(context, "提示",
                                "您已成功提交审核，我们将在1-3个工作日与你联系，请保持电话通畅！",
                                false, "确定", null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }, null
                        );

                    }
                });
    }

    @OnClick({
            R.id.sdv_business_license,
            R.id.sdv_driver_licence,
            R.id.sdv_people_and_car,
            R.id.tv_action,
            R.id.ttlv_sex,
            R.id.ttlv_time,
            R.id.tv_carNum_pre,
    })
    void onClick(View view) {
        // Routes every bound click by view id. Ids not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.ttlv_sex:
                showSexDialog();
                break;
            case R.id.ttlv_time:
                DialogUtils.showDatePicker(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // DatePicker months are zero-based, so 1 is added for display. For
                        // example, month 0 and day 5 show as "-01-05".
                        String dateString = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day);
                        // GregorianCalendar takes the zero-based month as is, so the stored millis
                        // are local midnight of the picked day.
                        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
                        licenseDateMillis = calendar.getTimeInMillis();

                        ttlv_time.setRightText(dateString);
                    }
                });
                break;
            case R.id.tv_carNum_pre:
                // Request code 3 is handled in onActivityResult, which reads the prefix from the
                // "data" extra.
                ActivityLauncher.with(context).to(SelectCarNumberPreActivity.class).startForResult(3);
                break;
            case R.id.sdv_business_license:
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(0);
                break;
            case R.id.sdv_driver_licence:
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(1);
                break;
            case R.id.sdv_people_and_car:
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(2);
                break;
            case R.id.tv_action:
                // The checks run in a fixed order and stop at the first failure, so only one toast
                // shows per tap.
                if (TextUtils.isEmpty(shopName)) {
                    showToast("请输入商家名称！");
                } else if (TextUtils.isEmpty(shopAddress)) {
                    showToast("请输入店铺地址！");
                } else if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名！");
                } else if (sex == -1) {
                    showToast("请选择性别！");
                } else if (TextUtils.isEmpty(idCard)) {
                    showToast("请输入身份证号！");
                } else if (licenseDateMillis <= 0) {
                    showToast("请选择领证日期！");
                } else if (TextUtils.isEmpty(carNumPrefix) || TextUtils.isEmpty(carNumber)) {
                    showToast("请输入正确的车牌号！");
                } else if (TextUtils.isEmpty(businessLicensePath)) {
                    showToast("请上传营业执照！");
                } else if (TextUtils.isEmpty(driverLicensePath)) {
                    showToast("请上传驾驶证！");
                } else if (TextUtils.isEmpty(peopleAndCarPath)) {
                    showToast("请上传人车合影！");
                } else {
                    // The loading indicator is shown before the asynchronous upload starts.
                    showLoading();
                    uploadPhotosAndSubmit();
                }
                break;
        }
    }
}
