package com.talmera.driver.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.utils.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.ui.ChooseRoleActivity;
import com.talmera.driver.ui.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

import stubserver.StubServer;

public class RegistrationTest extends JobTest {

    static final String PHONE = "13900000009";
    static final String ID_CARD = "110101199001011234";

    /**
     * Kept so a test can hand ChooseRole the form's result after the form closes.
     */
    ChooseRoleActivity role;

    /** Chooses the role as a new driver coming from sign-up; returns the form ChooseRole opens. */
    <T extends Activity> T form(int roleId, Class<T> type) {
        role = open(ChooseRoleActivity.class, new Intent().putExtra("phone", PHONE).putExtra("password", "secret9"));
        click(role, roleId);
        Intent next = nextStarted(role);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertEquals("secret9", next.getStringExtra("password"));
        return open(type, next);
    }

    /** A rejected driver of the role, sent from sign-in to ChooseRole with type 1; returns the form. */
    <T extends Activity> T resubmitForm(int roleId, Class<T> type, int driverRole) {
        String id = StubServer.createAccount(PHONE, "secret9", "王师傅", driverRole);
        StubServer.reject(PHONE);
        role = open(ChooseRoleActivity.class, new Intent().putExtra("type", 1).putExtra("id", id));
        click(role, roleId);
        return open(type, nextStarted(role));
    }

    /** The photo picker hands back a small image written to the app's cache. */
    static void givePhoto(Activity a, int viewId, String name) {
        click(a, viewId);
        Intent pick = nextStarted(a);
        assertEquals(SelectPhotoDialog.class.getName(), pick.getComponent().getClassName());
        // Stands in for the file SelectPhotoDialog would write, since the form receives only its
        // path. The name ends the upload name that uploaded() checks.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        // Once the form has loaded the path, the image view gets a controller. Until then, the
        // photo may not count toward the form's checks.
        waitFor(() -> ((SimpleDraweeView) a.findViewById(viewId)).getController() != null);
    }

    /**
     * Labelled rows keep their value in the second child.
     */
    static String right(Activity a, int id) {
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /**
     * Picks "男", which the server stores as sex 1.
     */
    static void chooseSex(Activity a) {
        click(a, R.id.ttlv_sex);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.sex_man).performClick();
        d.findViewById(R.id.tv_action).performClick();
        assertEquals("男", right(a, R.id.ttlv_sex));
    }

    static void chooseDate(Activity a) {
        click(a, R.id.ttlv_time);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so (2015, 0, 5) shows as "2015-01-05".
        d.updateDate(2015, 0, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date listener so the row shows the new date before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2015-01-05", right(a, R.id.ttlv_time));
    }

    /**
     * The row index picks the class. Row 1 shows "商务型" and is stored as typeId 2, and row 2 as
     * typeId 3.
     */
    static void chooseVehicleClass(Activity a, int row) {
        click(a, R.id.ttlv_type);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
    }

    /** Runs the picker the form starts, taps its first row and hands the result back. */
    static void pickFirstRow(Activity a, int viewId, Class<? extends Activity> picker) {
        click(a, viewId);
        Intent pick = nextStarted(a);
        Activity p = open(picker, pick);
        RecyclerView list = p.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView that was never measured binds no view holders. Laying it out at 800 by
        // 1200 creates row 0, so it can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(p.isFinishing());
        // Forwards the picker's own result code and data to the form, as the framework would.
        shadowOf(a).receiveResult(pick, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** Waits for the "submitted for audit" dialog and taps OK: the form closes with RESULT_OK. */
    static void confirmSubmitted(Activity a) {
        // An array, so the lambda can keep the dialog it found.
        Dialog[] d = new Dialog[1];
        // The latest dialog may still be the sex or date dialog, so it waits for a shown
        // AlertDialog with this message.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && d[0].isShowing()
                && ((TextView) d[0].findViewById(android.R.id.message)).getText().toString().startsWith("您已成功提交审核"));
        ((AlertDialog) d[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /**
     * An upload is matched by the part after a dash, whatever comes before it.
     */
    static boolean uploaded(JsonObject info, String key, String file) {
        return info.get(key).getAsString().endsWith("-" + file);
    }

    @Test
    public void expressDriverRegistersAndWaitsForTheAudit() {
        ExpressCarActivity a = form(R.id.rl_k_car, ExpressCarActivity.class);
        type(a, R.id.et_name, "王师傅");
        // The toasts follow the form's order of checks, so each step below must keep its place.
        assertEquals("请选择性别！", toastAfter(() -> click(a, R.id.tv_action)));
        chooseSex(a);
        type(a, R.id.et_idCard, ID_CARD);
        chooseDate(a);
        assertEquals("请选择车型！", toastAfter(() -> click(a, R.id.tv_action)));
        pickFirstRow(a, R.id.ttlv_carType, ChooseCarTypeActivity.class);
        assertEquals("大众", right(a, R.id.ttlv_carType));
        type(a, R.id.et_carNum, "12345");
        givePhoto(a, R.id.sdv_driver_licence, "drive.png");
        givePhoto(a, R.id.sdv_driving_licence, "travel.png");
        givePhoto(a, R.id.sdv_people_and_car, "peoplecar.png");
        assertEquals("注册成功，等待审核", toastAfter(() -> click(a, R.id.tv_action)));
        confirmSubmitted(a);
        JsonObject info = StubServer.driverInfo(PHONE);
        // The form puts its default plate prefix in front of the typed number: "12345" becomes
        // "京A12345".
        assertEquals("京A12345", info.get("carnum").getAsString());
        // The first car type row is stored with id "1".
        assertEquals("1", info.get("cartypeld").getAsString());
        assertEquals(1, info.get("sex").getAsInt());
        assertTrue(uploaded(info, "drive", "drive.png") && uploaded(info, "travel", "travel.png") && uploaded(info, "peoplecar", "peoplecar.png"));
        // On RESULT_OK from the form, ChooseRole finishes itself.
        shadowOf(role).receiveResult(shadowOf(role).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(role.isFinishing());

        SignInActivity signIn = signInWith(PHONE, "secret9");
        // A registered account that has not been approved cannot sign in yet.
        assertEquals("您的司机资格还在审核中，请耐心等待或联系客服！", toastAfter(() -> click(signIn, R.id.tv_signIn)));
    }

    /** Closing the express form unbinds its views; a later text change in a field must not throw. */
    @Test
    public void expressFormsFieldsTakeTextAfterTheFormIsDestroyed() {
        // setup() runs create, start and resume. The test passes as long as setText on the field
        // does not throw after destroy().
        ActivityController<ExpressCarActivity> c = Robolectric.buildActivity(ExpressCarActivity.class,
                new Intent().putExtra("phone", PHONE).putExtra("password", "secret9")).setup();
        TextView name = c.get().findViewById(R.id.et_name);
        c.destroy();
        name.setText("王师傅");
    }

    @Test
    public void specialCarDriverRegistersWithAVehicleClass() {
        SpecialCarActivity a = form(R.id.rl_z_car, SpecialCarActivity.class);
        type(a, R.id.et_name, "赵师傅");
        chooseSex(a);
        type(a, R.id.et_idCard, ID_CARD);
        chooseDate(a);
        assertEquals("请选择车辆类型！", toastAfter(() -> click(a, R.id.tv_action)));
        chooseVehicleClass(a, 1);
        assertEquals("商务型", right(a, R.id.ttlv_type));
        pickFirstRow(a, R.id.ttlv_carType, ChooseCarTypeActivity.class);
        type(a, R.id.et_cardNum, "12345");
        givePhoto(a, R.id.sdv_driver_licence, "drive.png");
        givePhoto(a, R.id.sdv_driving_licence, "travel.png");
        givePhoto(a, R.id.sdv_people_and_car, "peoplecar.png");
        assertEquals("注册成功，等待审核", toastAfter(() -> click(a, R.id.tv_action)));
        confirmSubmitted(a);
        JsonObject info = StubServer.driverInfo(PHONE);
        assertEquals(2, info.get("typeId").getAsInt());
        assertTrue(uploaded(info, "drive", "drive.png") && uploaded(info, "travel", "travel.png") && uploaded(info, "peoplecar", "peoplecar.png"));
    }

    @Test
    public void designatedDriverRegistersAfterTheFormsChecks() {
        DesignatedDrivingActivity a = form(R.id.rl_d_car, DesignatedDrivingActivity.class);
        type(a, R.id.et_name, "钱师傅");
        // Fourteen digits, short of the 18 in ID_CARD. The action button stays enabled, and the
        // error comes only as a toast on click.
        type(a, R.id.et_idCard, "11010119900101");
        assertTrue(a.findViewById(R.id.tv_action).isEnabled());
        assertEquals("请选择性别！", toastAfter(() -> click(a, R.id.tv_action)));
        click(a, R.id.ttlv_sex);
        AlertDialog sexDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with no sex chosen toasts the same message and changes nothing.
        assertEquals("请选择性别！", toastAfter(() -> sexDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        click(a, R.id.ttlv_sex);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.findViewById(R.id.sex_woman).performClick();
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", right(a, R.id.ttlv_sex));
        click(a, R.id.ttlv_sex);
        AlertDialog cancelled = (AlertDialog) ShadowDialog.getLatestDialog();
        cancelled.findViewById(R.id.sex_man).performClick();
        // The negative button drops the new choice, so "女" remains. "女" is stored as sex 0.
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", right(a, R.id.ttlv_sex));
        assertEquals("请输入正确的身份证号", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_idCard, ID_CARD);
        assertEquals("请选择领证日期！", toastAfter(() -> click(a, R.id.tv_action)));
        chooseDate(a);
        assertEquals("请选择驾驶证！", toastAfter(() -> click(a, R.id.tv_action)));
        // This form has a single photo, under R.id.image, and it is uploaded as "drive".
        givePhoto(a, R.id.image, "drive.png");
        click(a, R.id.tv_action);
        confirmSubmitted(a);
        JsonObject info = StubServer.driverInfo(PHONE);
        assertEquals(0, info.get("sex").getAsInt());
        assertTrue(uploaded(info, "drive", "drive.png"));
    }

    @Test
    public void carWashProviderRegistersTheShop() {
        CarWashProviderActivity a = form(R.id.rl_x_car, CarWashProviderActivity.class);
        // The shop fields are checked in this order: name, then address, then the person's name.
        assertEquals("请输入商家名称！", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_shop_name, "洁车坊");
        assertEquals("请输入店铺地址！", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_address, "北京市东城区东长安街1号");
        assertEquals("请输入姓名！", toastAfter(() -> click(a, R.id.tv_action)));
        type(a, R.id.et_name, "孙师傅");
        chooseSex(a);
        type(a, R.id.et_idCard, ID_CARD);
        chooseDate(a);
        type(a, R.id.et_cardNumber, "12345");
        assertEquals("请上传营业执照！", toastAfter(() -> click(a, R.id.tv_action)));
        givePhoto(a, R.id.sdv_business_license, "business.png");
        givePhoto(a, R.id.sdv_driver_licence, "drive.png");
        givePhoto(a, R.id.sdv_people_and_car, "peoplecar.png");
        assertEquals("注册成功，等待审核", toastAfter(() -> click(a, R.id.tv_action)));
        confirmSubmitted(a);
        JsonObject info = StubServer.driverInfo(PHONE);
        assertEquals("洁车坊", info.get("mername").getAsString());
        // The business licence is uploaded under the "travel" key.
        assertTrue(uploaded(info, "travel", "business.png") && uploaded(info, "drive", "drive.png") && uploaded(info, "peoplecar", "peoplecar.png"));
    }

    @Test
    public void taxiDriverRegistersWithACompany() {
        TaxiDriverActivity a = form(R.id.rl_taxi, TaxiDriverActivity.class);
        type(a, R.id.et_name, "周师傅");
        chooseSex(a);
        type(a, R.id.et_idCard, ID_CARD);
        chooseDate(a);
        type(a, R.id.et_service_number, "FW0001");
        assertEquals("请选择出租公司！", toastAfter(() -> click(a, R.id.tv_action)));
        pickFirstRow(a, R.id.ttlv_taxi_company, ChooseTaxiCompanyActivity.class);
        assertEquals("城北出租汽车公司", right(a, R.id.ttlv_taxi_company));
        type(a, R.id.et_cardNumber, "12345");
        givePhoto(a, R.id.sdv_business_license, "business.png");
        givePhoto(a, R.id.sdv_driver_licence, "drive.png");
        assertEquals("请上传监督卡！", toastAfter(() -> click(a, R.id.tv_action)));
        givePhoto(a, R.id.sdv_card, "card.png");
        givePhoto(a, R.id.sdv_people_and_car, "peoplecar.png");
        assertEquals("注册成功，等待审核", toastAfter(() -> click(a, R.id.tv_action)));
        confirmSubmitted(a);
        JsonObject info = StubServer.driverInfo(PHONE);
        // The taxi form also puts "京A" in front of the typed number.
        assertEquals("京A12345", info.get("carnum").getAsString());
        assertEquals("1", info.get("taxiCompanyId").getAsString());
        assertEquals("FW0001", info.get("serviceNumber").getAsString());
    }

    @Test
    public void rejectedExpressDriverResubmits() {
        ExpressCarActivity a = resubmitForm(R.id.rl_k_car, ExpressCarActivity.class, 1);
        type(a, R.id.et_name, "王师傅");
        chooseSex(a);
        type(a, R.id.et_idCard, ID_CARD);
        chooseDate(a);
        pickFirstRow(a, R.id.ttlv_carType, ChooseCarTypeActivity.class);
        type(a, R.id.et_carNum, "54321");
        givePhoto(a, R.id.sdv_driver_licence, "drive.png");
        givePhoto(a, R.id.sdv_driving_licence, "travel.png");
        givePhoto(a, R.id.sdv_people_and_car, "peoplecar.png");
        click(a, R.id.tv_action);
        confirmSubmitted(a);
        JsonObject info = StubServer.driverInfo(PHONE);
        assertEquals("京A54321", info.get("carnum").getAsString());
        assertTrue(uploaded(info, "drive", "drive.png") && uploaded(info, "travel", "travel.png") && uploaded(info, "peoplecar", "peoplecar.png"));
    }

    @Test
    public void rejectedSpecialCarDriverResubmits() {
        // The account starts as role 0. Row 2 then gives typeId 3.
        SpecialCarActivity a = resubmitForm(R.id.rl_z_car, SpecialCarActivity.class, 0);
        type(a, R.id.et_name, "赵师傅");
        chooseSex(a);
        type(a, R.id.et_idCard, ID_CARD);
        chooseDate(a);
        chooseVehicleClass(a, 2);
        pickFirstRow(a, R.id.ttlv_carType, ChooseCarTypeActivity.class);
        type(a, R.id.et_cardNum, "54321");
        givePhoto(a, R.id.sdv_driver_licence, "drive.png");
        givePhoto(a, R.id.sdv_driving_licence, "travel.png");
        givePhoto(a, R.id.sdv_people_and_car, "peoplecar.png");
        click(a, R.id.tv_action);
        confirmSubmitted(a);
        JsonObject info = StubServer.driverInfo(PHONE);
        assertEquals(3, info.get("typeId").getAsInt());
        assertTrue(uploaded(info, "peoplecar", "peoplecar.png"));
    }

    @Test
    public void rejectedExpressDriverReappliesAsDesignatedDriver() {
        // The account was created as role 1 and reapplies through the designated-driving form.
        // After approval, the stored userRole is 2.
        DesignatedDrivingActivity a = resubmitForm(R.id.rl_d_car, DesignatedDrivingActivity.class, 1);
        type(a, R.id.et_name, "钱师傅");
        type(a, R.id.et_idCard, ID_CARD);
        assertEquals("请选择性别！", toastAfter(() -> click(a, R.id.tv_action)));
        click(a, R.id.ttlv_sex);
        AlertDialog sexDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        sexDialog.findViewById(R.id.sex_man).performClick();
        sexDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        chooseDate(a);
        assertEquals("请选择驾驶证！", toastAfter(() -> click(a, R.id.tv_action)));
        givePhoto(a, R.id.image, "drive.png");
        click(a, R.id.tv_action);
        confirmSubmitted(a);
        assertEquals(1, StubServer.driverInfo(PHONE).get("sex").getAsInt());
        assertTrue(uploaded(StubServer.driverInfo(PHONE), "drive", "drive.png"));
        StubServer.approve(PHONE);
        signsInToMain(PHONE, "secret9");
        assertEquals(2, AppUtils.getInt("userRole"));
    }
}
