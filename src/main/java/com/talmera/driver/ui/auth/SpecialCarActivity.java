/*
 * Collects a driver's registration details on one screen and submits them to the server. Text
 * edits update state through the text-change handlers, and dialogs set sex, licence date and
 * vehicle type. Pickers started for a result fill in the car type, plate prefix and photo paths
 * through onActivityResult, keyed by request codes 0 to 4. The action button validates that state
 * and, when it is complete, uploads the three photos and sends their server paths with the form as
 * JSON. That request is a new registration, or a resubmission of the intent's record id when its
 * type extra is 1.
 */
package com.talmera.driver.ui.auth;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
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
import com.dralalia.xldutils.adapter.SimpleListAdapter;
import com.dralalia.xldutils.activitys.BaseTitleActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.EncryptUtils;
import com.dralalia.xldutils.utils.FileUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.view.TwoTextLinearView;
import com.dralalia.xldutils.view.holder.ViewFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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

public class SpecialCarActivity extends BaseTitleActivity {

    @BindView(R.id.tl_name)
    TextInputLayout tl_name;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.ttlv_sex)
    TwoTextLinearView ttlv_sex;

    @BindView(R.id.tl_idCard)
    TextInputLayout tl_idCard;
    @BindView(R.id.et_idCard)
    EditText et_idCard;

    @BindView(R.id.ttlv_time)
    TwoTextLinearView ttlv_time;

    @BindView(R.id.ttlv_type)
    TwoTextLinearView ttlv_type;

    @BindView(R.id.ttlv_carType)
    TwoTextLinearView ttlv_carType;

    @BindView(R.id.tv_carNum_pre)
    TextView tv_carNum_pre;
    @BindView(R.id.et_cardNum)
    EditText et_cardNum;

    @BindView(R.id.sdv_driver_licence)
    SimpleDraweeView sdv_driver_licence;
    @BindView(R.id.sdv_driving_licence)
    SimpleDraweeView sdv_driving_licence;
    @BindView(R.id.sdv_people_and_car)
    SimpleDraweeView sdv_people_and_car;

    /**
     * phone and password come from the launching intent and are sent only by a new registration.
     * recordId is sent only by a resubmission.
     */
    private String name, idCard, phone, password,recordId;
    /**
     * -1 means not chosen. The submit check rejects it, and the sex dialog receives it as its
     * initial selection.
     */
    private int sex = -1;
    /**
     * Milliseconds of local midnight on the picked date. It stays 0 until a date is picked, and
     * the submit check requires it to be positive.
     */
    private long licenseDate;
    /**
     * Local file paths from the photo picker. Each must be non-empty before submitting, and they
     * are uploaded in the order driver, driving, people-and-car.
     */
    private String drivingLicencePath, driverLicencePath, peopleCarPath;
    /**
     * carNumPre starts as the text already in tv_carNum_pre and is replaced by the prefix picker.
     * carNum is read only at submit time, and the two are joined into the plate that is sent.
     */
    private String carTypeId, carNum, carNumPre;
    private CarType carType;
    /**
     * 1-based position in carTypeNames, set by the type dialog. -1 means not chosen.
     */
    private int vehicleTypeId = -1;
    private String[] carTypeNames;
    private SimpleListAdapter<String> typeAdapter;

    /**
     * Any other value, including the default 0 when the intent has no type extra, sends a new
     * registration.
     */
    private int submitType = 0; // 1 重新提交

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_car;
    }

    /**
     * Reads the intent extras once. tv_carNum_pre is read here, so the views must already be bound
     * when this runs.
     */
    @Override
    protected void initViews() {
        super.initViews();

        setTitleText("注册专车司机");

        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        submitType = getIntent().getIntExtra("type", 0);
        recordId = getIntent().getStringExtra("id");

        carNumPre = tv_carNum_pre.getText().toString();

        initCarTypes();
    }

    /**
     * Keeps name in step with every edit. An empty field turns on the error on tl_name, and the
     * error is turned off again as soon as text appears.
     */
    @OnTextChanged(R.id.et_name)
    void onNameTextChanged(Editable text) {
        name = text.toString();
        if (TextUtils.isEmpty(text)) {
            tl_name.setError("姓名不能为空！");
            tl_name.setErrorEnabled(true);
        } else {
            tl_name.setError(null);
            tl_name.setErrorEnabled(false);
        }
    }

    @OnTextChanged(R.id.et_idCard)
    void onIdCardTextChanged(Editable text) {
        idCard = text.toString();
        // Any text shorter than 18 characters shows the error. The error is only shown to the
        // user; the submit check tests idCard just for emptiness.
        if (TextUtils.isEmpty(text) || text.length() < 18) {
            tl_idCard.setError("请输入正确的身份证号！");
            tl_idCard.setErrorEnabled(true);
        } else {
            tl_idCard.setError(null);
            tl_idCard.setErrorEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match the startForResult calls in onClick: 0 driver licence, 1 driving
        // licence, 2 people-and-car photo, 3 car type, 4 plate prefix. A result other than
        // RESULT_OK or a null intent leaves the earlier value as it was.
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
                    peopleCarPath = data.getStringExtra("path");
                    sdv_people_and_car.setImageURI(Uri.parse("file://" + peopleCarPath));
                }
            } else if (requestCode == 3) {
                if (data != null) {
                    // carTypeId, not the brand name shown, is what buildSubmitJson sends.
                    carType = (CarType) data.getSerializableExtra("carType");
                    ttlv_carType.setRightText(carType.getBrandName());
                    carTypeId = carType.getTypeId();
                }
            } else if (requestCode == 4) {
                if (data != null) {
                    carNumPre = data.getStringExtra("data");
                    tv_carNum_pre.setText(carNumPre);
                }
            }
        }
    }

    // 选择性别对话框
    private void showSexDialog() {
        // Opens with the current sex preselected. sex changes only when confirm is pressed, so
        // closing the dialog any other way keeps the old value.
        final SelectSexDialog dialog = new SelectSexDialog(this);
        dialog.setTitleText("修改性别");
        dialog.setActionText("确定");
        dialog.setCancelText("取消");
        dialog.setSelectedSex(sex);

        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = dialog.getSelectedSex();

                // Any sex value other than 0 or 1 shows the placeholder text.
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

    private void initCarTypes() {
        // The adapter and the dialog share this one array, so the index the dialog reports maps
        // straight back into carTypeNames.
        carTypeNames = getResources().getStringArray(R.array.typeCar);
        typeAdapter = new SimpleListAdapter<String>(context, Arrays.asList(carTypeNames), R.layout.item_textview) {
            @Override
            protected void bindView(int position, String item, ViewFinder viewFinder) {
                viewFinder.setText(R.id.tv_content, item);
            }
        };
    }

    private void showTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(typeAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is 0-based and is stored 1-based, so picking the first entry gives
                // vehicleTypeId 1. That leaves -1 free to mean unset.
                vehicleTypeId = which + 1;
                ttlv_type.setRightText(carTypeNames[which]);
            }
        });
        builder.show();
    }

    /**
     * Builds the request body from the current fields plus the uploaded paths, which are read by
     * index as driver, driving and people-and-car. driverId is always 0, and carnum joins prefix
     * and number, so prefix AB with 12345 sends AB12345.
     */
    private String buildSubmitJson(String[] paths) {
        Map<String, Object> map = new HashMap<>();
        map.put("driverId", 0);
        map.put("name", name);
        map.put("sex", sex);
        map.put("drivage", licenseDate);
        map.put("cardnum", idCard);
        map.put("carnum", carNumPre + carNum);
        map.put("cartypeld", carTypeId);
        map.put("typeId", vehicleTypeId);

        map.put("drive", paths[0]);
        map.put("travel", paths[1]);
        map.put("peoplecar", paths[2]);

        // HashMap keeps no key order, so the order of fields in the JSON is not fixed.
        return new JSONObject(map).toString();
    }

    /**
     * Each of the three local paths becomes a File and is uploaded. The returned server paths are
     * gathered into one list before register is called. The work runs on the io scheduler and
     * results are delivered on the main thread.
     */
    private void submitNew() {
        Observable.just(driverLicencePath, drivingLicencePath, peopleCarPath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String path) {
                        return FileUtils.getFile(path);
                    }
                })
                .flatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File file) {
                        return OrderApi.uploadImage(context, file);
                    }
                })
                .collect(new Func0<ArrayList<String>>() {
                    // collect emits only after every upload has completed, so register is never
                    // reached while an upload is still pending. An upload error ends the chain
                    // before register is called.
                    @Override
                    public ArrayList<String> call() {
                        return new ArrayList<>();
                    }
                }, new Action2<ArrayList<String>, String>() {
                    @Override
                    public void call(ArrayList<String> strings, String path) {
                        strings.add(path);
                    }
                })
                .flatMap(new Func1<ArrayList<String>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ArrayList<String> paths) {
                        LogUtils.d("--->" + paths.toString());
                        // The array is sized 3 to match the three indices buildSubmitJson reads.
                        String param = buildSubmitJson(paths.toArray(new String[3]));
                        // The password is passed through EncryptUtils.encrypt before it is sent.
                        return OrderApi.register(phone, EncryptUtils.encrypt(password), name, 0, param);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    // The dialog's button sets RESULT_OK and closes the activity, so the caller
                    // learns that the submission went through.
                    @Override
                    public void onSuccess(String msg, JsonObject result) {
                        showToast(msg);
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
     * Uses the same upload-and-collect pipeline as submitNew. Only the final request differs:
     * resubmit gets recordId instead of register getting phone and password, and no success toast
     * is shown.
     */
    private void submitResubmit() {
        Observable.just(driverLicencePath, drivingLicencePath, peopleCarPath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String path) {
                        return FileUtils.getFile(path);
                    }
                })
                .flatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File file) {
                        return OrderApi.uploadImage(context, file);
                    }
                })
                .collect(new Func0<ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call() {
                        return new ArrayList<>();
                    }
                }, new Action2<ArrayList<String>, String>() {
                    @Override
                    public void call(ArrayList<String> strings, String path) {
                        strings.add(path);
                    }
                })
                .flatMap(new Func1<ArrayList<String>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ArrayList<String> paths) {
                        LogUtils.d("--->" + paths.toString());
                        String param = buildSubmitJson(paths.toArray(new String[3]));
                        return OrderApi.resubmit(recordId, 0, param);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject result) {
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
     * One handler for every clickable view the binder wires up, dispatched by view id.
     */
    @OnClick({R.id.ttlv_sex, R.id.ttlv_time, R.id.tv_carNum_pre, R.id.sdv_driver_licence, R.id.sdv_people_and_car,
            R.id.ttlv_carType, R.id.sdv_driving_licence, R.id.ttlv_type, R.id.tv_action})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_action:
                // Checks stop at the first missing item and show a single toast. The order is
                // name, sex, ID number, licence date, vehicle type, car type, plate, then the
                // three photos, and the upload starts only when all of them pass.
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名！");
                } else if (sex == -1) {
                    showToast("请选择性别！");
                } else if (TextUtils.isEmpty(idCard)) {
                    showToast("请输入身份证号！");
                } else if (licenseDate <= 0) {
                    showToast("请选择领证日期！");
                } else if (vehicleTypeId == -1) {
                    showToast("请选择车辆类型！");
                } else if (TextUtils.isEmpty(carTypeId)) {
                    showToast("请选择车型！");
                } else {
                    // The plate number is read and trimmed only here, so a field holding only
                    // spaces counts as empty.
                    carNum = et_cardNum.getText().toString().trim();
                    if (TextUtils.isEmpty(carNumPre) || TextUtils.isEmpty(carNum)) {
                        showToast("请输入正确的车牌号！");
                    } else {
                        if (TextUtils.isEmpty(driverLicencePath)) {
                            showToast("请上传驾驶证！");
                        } else if (TextUtils.isEmpty(drivingLicencePath)) {
                            showToast("请上传行驶证！");
                        } else if (TextUtils.isEmpty(peopleCarPath)) {
                            showToast("请上传人车合影！");
                        } else {
                            // The loading indicator is shown before either request starts.
                            showLoading();
                            if (submitType == 1) {
                                submitResubmit();
                            } else {
                                submitNew();
                            }
                        }
                    }
                }
                break;

            case R.id.ttlv_sex:
                showSexDialog();
                break;

            case R.id.ttlv_time:
                DialogUtils.showDatePicker(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based, so month + 1 is shown: month 0 with day 5
                        // displays as -01-05.
                        String dateTime = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth);

                        // GregorianCalendar takes the 0-based month directly. With no time given,
                        // the result is midnight of that day in the default time zone.
                        GregorianCalendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                        licenseDate = calendar.getTimeInMillis();

                        ttlv_time.setRightText(dateTime);
                    }
                });
                break;

            case R.id.tv_carNum_pre:
                // Each request code passed to startForResult must match a branch in
                // onActivityResult.
                ActivityLauncher.with(context).to(SelectCarNumberPreActivity.class).startForResult(4);
                break;

            case R.id.sdv_driver_licence:
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(0);
                break;
            case R.id.sdv_people_and_car:
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(2);
                break;

            case R.id.ttlv_carType:
                ActivityLauncher.with(context).to(ChooseCarTypeActivity.class).startForResult(3);
                break;
            case R.id.sdv_driving_licence:
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(1);
                break;
            case R.id.ttlv_type:
                showTypeDialog();
                break;

            default:
                break;
        }
    }
}
