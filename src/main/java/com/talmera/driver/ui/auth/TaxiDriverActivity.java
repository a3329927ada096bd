/*
 * Collects a taxi driver's registration details, uploads the four required photos and submits the
 * registration. Change callbacks copy typed fields into string fields on every edit. Sex, license
 * date, company, plate prefix and photos come from dialogs, or from child screens whose results
 * return through onActivityResult, matched by the request codes onClick starts them with. The
 * action button checks each field in a fixed order and only calls submitApplication when all are
 * set. Phone and password come from the launching intent.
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
import com.talmera.driver.model.TaxiCompany;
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
import com.dralalia.xldutils.view.TwoTextLinearView;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registration screen for taxi drivers.
 */
public class TaxiDriverActivity extends BaseTitleActivity {

    /**
     * Bound by the ViewBinder, which also wires each input to the change and click handlers below.
     */
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.ttlv_sex)
    TwoTextLinearView ttlv_sex;
    @BindView(R.id.et_idCard)
    EditText et_idCard;
    @BindView(R.id.ttlv_time)
    TwoTextLinearView ttlv_time;
    @BindView(R.id.et_service_number)
    EditText et_service_number;
    @BindView(R.id.ttlv_taxi_company)
    TwoTextLinearView ttlv_taxi_company;
    @BindView(R.id.tv_carNum_pre)
    TextView tv_carNum_pre;
    @BindView(R.id.et_cardNumber)
    EditText et_cardNumber;
    @BindView(R.id.sdv_business_license)
    SimpleDraweeView sdv_business_license;
    @BindView(R.id.sdv_driver_licence)
    SimpleDraweeView sdv_driver_licence;
    @BindView(R.id.sdv_card)
    SimpleDraweeView sdv_card;
    @BindView(R.id.sdv_people_and_car)
    SimpleDraweeView sdv_people_and_car;

    /**
     * Read from the launching intent in initViews and sent with the registration; the password
     * goes through EncryptUtils.encrypt first.
     */
    private String phone;
    private String password;
    /**
     * -1 means not chosen yet and blocks submission; the sex dialog sets 0 or 1 and shows the
     * matching label.
     */
    private int sex = -1;
    /**
     * Epoch millis of midnight on the chosen day; it stays 0 until a date is picked, and
     * validation treats that as unset.
     */
    private long licenseDate;
    private String name;
    private String taxiCompanyId;
    /**
     * Seeded from the layout text in initViews and replaced by the prefix picker. It is sent
     * joined to carNumber, so prefix A and number 12345 register as A12345.
     */
    private String carNumberPrefix;
    private String carNumber;
    /**
     * Local file paths that the photo picker returns in its path extra; each one also drives its
     * preview image.
     */
    private String businessLicensePath;
    private String driverLicensePath;
    private String cardPath;
    private String peopleAndCarPath;
    private String idCard;
    private String serviceNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_taxi_driver;
    }

    /**
     * Reads the intent extras and the default plate prefix. tv_carNum_pre must already be bound
     * here, so a user who never opens the prefix picker still has a prefix that passes validation.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("注册出租车司机");
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        carNumberPrefix = tv_carNum_pre.getText().toString();
    }

    /**
     * The text is trimmed on every edit, so input made only of spaces leaves an empty string,
     * which validation rejects.
     */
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

    @OnTextChanged(R.id.et_service_number)
    void onServiceNumChanged() {
        serviceNumber = et_service_number.getText().toString().trim();
    }

    /**
     * Opens the dialog with the current value preselected, and only the confirm button writes
     * back. A selection other than 0 or 1 is still stored, but the label shows the placeholder
     * text.
     */
    private void showSexDialog() {
        final SelectSexDialog dialog = new SelectSexDialog(this);
        dialog.setTitleText("修改性别");
        dialog.setActionText("确定");
        dialog.setCancelText("取消");
        dialog.setSelectedSex(sex);
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Request codes 0 to 3 carry photo paths, 4 carries the plate prefix and 6 carries the
     * company, matching the codes onClick uses; any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the earlier choice and preview untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {//营业执照
                // A result without an intent returns early and leaves the earlier value in place.
                if (data == null) {
                    return;
                }
                businessLicensePath = data.getStringExtra("path");
                sdv_business_license.setImageURI(Uri.parse("file://" + businessLicensePath));
            } else if (requestCode == 1) {//驾驶证
                if (data == null) {
                    return;
                }
                driverLicensePath = data.getStringExtra("path");
                sdv_driver_licence.setImageURI(Uri.parse("file://" + driverLicensePath));

            } else if (requestCode == 2) {//监督卡
                if (data == null) {
                    return;
                }
                cardPath = data.getStringExtra("path");
                sdv_card.setImageURI(Uri.parse("file://" + cardPath));
            } else if (requestCode == 3) {//人车合影
                if (data == null) {
                    return;
                }
                peopleAndCarPath = data.getStringExtra("path");
                sdv_people_and_car.setImageURI(Uri.parse("file://" + peopleAndCarPath));
            } else if (requestCode == 4) {//选择车牌前缀
                if (data == null) {
                    return;
                }
                // The prefix picker returns its value in the data extra, not in path.
                carNumberPrefix = data.getStringExtra("data");
                tv_carNum_pre.setText(carNumberPrefix);

            } else if (requestCode == 6) {//选择公司
                if (data == null) {
                    return;
                }
                // The company arrives as a Serializable. Its name is shown and its id is kept, and
                // only the id is submitted.
                TaxiCompany company = (TaxiCompany) data.getSerializableExtra("data");
                ttlv_taxi_company.setRightText(company.getCompanyName());
                taxiCompanyId = company.getId();


            }
        }
    }

    /**
     * Uploads the four photos, then submits the registration with the returned values.
     */
    private void submitApplication() {
        // The four paths become Files, and OrderApi.uploadImage uploads each one. flatMap merges
        // the upload results, and collect gathers every returned string into one list, emitted
        // once all uploads complete. Uploads and the register call subscribe on the io scheduler,
        // and the result comes back on the main thread so the subscriber can update the UI.
        Observable.just(businessLicensePath, driverLicensePath, cardPath, peopleAndCarPath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String path) {
                        return FileUtils.getFile(path);
                    }
                }).flatMap(new Func1<File, Observable<String>>() {
            @Override
            public Observable<String> call(File file) {
                return OrderApi.uploadImage(context, file);
            }
        }).collect(new Func0<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() {
                return new ArrayList<>();
            }
        }, new Action2<ArrayList<String>, String>() {
            @Override
            public void call(ArrayList<String> strings, String s) {
                strings.add(s);
            }
        })
                .flatMap(new Func1<ArrayList<String>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ArrayList<String> files) {
                        // The list's first four entries fill the four image arguments, and the
                        // prefix and plate number are sent as one string.
                        return OrderApi.registerTaxiDriver(phone, EncryptUtils.encrypt(password), name, sex, idCard, licenseDate,
                                taxiCompanyId, carNumberPrefix + carNumber, files.get(0), files.get(1),
                                files.get(2), files.get(3), serviceNumber);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {


                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        TaxiDriverActivity.this.showToast(msg);
                        DialogUtils.showDialog(TaxiDriverActivity.this.context, "提示", "您已成功提交审核，我们将在1-3个工作日与你联系，请保持电话通畅！", false, "确定", null, new DialogInterface.OnClickListener() {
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
     * One handler serves every clickable view. Pickers that return data are started with the
     * request codes that onActivityResult expects.
     */
    @OnClick({R.id.ttlv_sex, R.id.ttlv_time, R.id.ttlv_taxi_company, R.id.tv_carNum_pre, R.id.sdv_business_license, R.id.sdv_driver_licence, R.id.sdv_card, R.id.sdv_people_and_car, R.id.tv_action})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ttlv_sex://选择性别弹框
                showSexDialog();
                break;
            case R.id.ttlv_taxi_company://选择公司
                ActivityLauncher.with(context).to(ChooseTaxiCompanyActivity.class).startForResult(6);

                break;

            case R.id.ttlv_time://领证日期
                DialogUtils.showDatePicker(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based. Picking March gives month 2, which
                        // displays as 03 after the +1 and is passed unchanged to
                        // GregorianCalendar, which also counts months from 0.
                        String date = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth);
                        GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month, dayOfMonth);
                        // Midnight of that day in the default time zone, as epoch millis, which is
                        // always above 0 for current dates, so the licenseDate check passes once a
                        // date is chosen.
                        licenseDate = gregorianCalendar.getTimeInMillis();
                        ttlv_time.setRightText(date);
                    }
                });
                break;
            case R.id.tv_carNum_pre://选择车牌前缀
                ActivityLauncher.with(context).to(SelectCarNumberPreActivity.class).startForResult(4);
                break;

            case R.id.sdv_business_license://营业执照上传
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(0);

                break;
            case R.id.sdv_driver_licence://驾驶证上传
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(1);
                break;
            case R.id.sdv_card://监督卡上传
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(2);
                break;
            case R.id.sdv_people_and_car://人车合影上传
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(3);
                break;

            // Checks run in form order and stop at the first gap, so the user sees one toast at a
            // time. A text field that is empty after trimming counts as missing.
            case R.id.tv_action:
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
                if (licenseDate <= 0) {
                    showToast("请选择领证日期！");
                    return;
                }
                if (TextUtils.isEmpty(taxiCompanyId)) {
                    showToast("请选择出租公司！");
                    return;
                }
                if (TextUtils.isEmpty(carNumberPrefix) || TextUtils.isEmpty(carNumber)) {
                    showToast("请输入正确的车牌号！");
                    return;
                }
                if (TextUtils.isEmpty(businessLicensePath)) {
                    showToast("请上传营业执照！");
                    return;
                }
                if (TextUtils.isEmpty(driverLicensePath)) {
                    showToast("请上传驾驶证！");
                    return;
                }
                if (TextUtils.isEmpty(cardPath)) {
                    showToast("请上传监督卡！");
                    return;
                }
                if (TextUtils.isEmpty(peopleAndCarPath)) {
                    showToast("请上传人车合影！");
                    return;
                }

                // The loading indicator is shown before the asynchronous upload and registration
                // start.
                showLoading();
                submitApplication();
                break;

        }
    }
}
