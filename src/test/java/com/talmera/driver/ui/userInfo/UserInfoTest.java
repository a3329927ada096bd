package com.talmera.driver.ui.userInfo;

import static com.talmera.driver.ui.wallet.FinanceListTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralalia.xldutils.activitys.CropImageActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.view.TitleBar;
import com.talmera.driver.JobTest;
import com.talmera.driver.R;
import com.talmera.driver.net.ApiPaths;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;

import rx.Observable;
import stubserver.Platform;
import stubserver.StubServer;

/**
 * The driver's profile: server data, comments, ranking and avatar upload.
 */
public class UserInfoTest extends JobTest {

    @Test
    public void profileShowsServerDataAndTakesNewAvatar() throws Exception {
        String id = signedInDriver("13800000001", 1);
        // One ride taken by this driver and rated 4 with a comment gives the score and the comment
        // checked below.
        String order = StubServer.createPassengerOrder(1, Platform.LIVE, 39.9, 116.3, 39.95, 116.4, "起点", "终点");
        answer(OrderApi.robOrder(ApiPaths.EXPRESS_DRIVER_ROB_ORDER_PATH, order, id));
        StubServer.passengerRates(order, 4, "服务很好");

        MainActivity main = open(MainActivity.class, new Intent());
        ((TitleBar) main.findViewById(R.id.titleBar)).getButton(1).performClick();
        Intent profile = nextStarted(main);
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        UserInfoActivity a = open(UserInfoActivity.class, profile);
        waitFor(() -> "张师傅".equals(text(a, R.id.tv_name)));
        assertEquals("4.0", text(a, R.id.tv_score));
        // The text stops right after the full-width space, so no number is shown after the label.
        assertEquals("身份证号　", text(a, R.id.tv_idCard));
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        // Three items, with the comment at position 1.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        // Measured and laid out by hand so the children exist to be read; 2000 px is tall enough
        // for all three.
        list.layout(0, 0, 480, 2000);
        assertEquals("服务很好", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

        // avatar: the gallery hands over a photo, it is cropped and uploaded
        click(a, R.id.headImage);
        Intent pick = nextStarted(a);
        SelectPhotoDialog dialog = Robolectric.buildActivity(SelectPhotoDialog.class, pick).setup().get();
        click(dialog, R.id.tv_pick_photo);
        Intent gallery = nextStarted(dialog);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The gallery's content URI is served from a real PNG, so the crop has an image to load.
        shadowOf(dialog.getContentResolver()).registerInputStream(photo, new FileInputStream("stubs/share/launcher.png"));
        shadowOf(dialog).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        // The dialog's result goes back as the answer to the pick intent, which makes the profile
        // start the crop.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());

        Intent crop = nextStarted(a);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        clickText(cropper, "确定");
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, cropped);
        String name = new File(cropped.getStringExtra("path")).getName();
        // The upload is done once the server's head URL ends with the cropped file's name.
        waitFor(() -> answer(OrderApi.getUserInfo(id, 1, 1)).getData().getHeadUrl().endsWith(name));
    }

    @Test
    public void carWashShowsMerchantAddress() {
        signedInDriver("13800000001", 3);
        UserInfoActivity a = open(UserInfoActivity.class, new Intent());
        // For this account type the view that shows the ID number on other profiles shows the
        // merchant-address label.
        waitFor(() -> "商家地址　".equals(text(a, R.id.tv_idCard)));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void clickText(Activity a, String label) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Blocks until the call emits a non-null value. With no error handler, an error is thrown from
     * subscribe rather than returned.
     */
    static <T> T answer(Observable<T> call) {
        final Object[] got = new Object[1];
        call.subscribe(v -> got[0] = v);
        waitFor(() -> got[0] != null);
        return (T) got[0];
    }

    @Test
    public void rankingCountsTheDriversWithMoreRides() {
        signedInDriver("13800000001", 1);
        String other = StubServer.createAccount("13800000002", "secret2", "李师傅", 1);
        String order = StubServer.createPassengerOrder(1, Platform.LIVE, 39.9, 116.3, 39.95, 116.4, "起点", "终点");
        answer(OrderApi.robOrder(ApiPaths.EXPRESS_DRIVER_ROB_ORDER_PATH, order, other));
        MainActivity main = open(MainActivity.class, new Intent());
        // The other driver has one ride and this one has none, so this driver ranks 2.
        waitFor(() -> "2".equals(bottomText(main, R.id.xttv_rankingList)));
        UserInfoActivity a = open(UserInfoActivity.class, new Intent());
        waitFor(() -> "2".equals(bottomText(a, R.id.ttv_ranking)));
    }

    @Test
    public void aFailedPageOfCommentsIsAskedForAgain() {
        String id = ratedRides(11);
        UserInfoActivity a = open(UserInfoActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        // Twelve items: ten comments of the first page with one item before them and the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        StubServer.stop();
        scrollToEnd(list);
        // A log line from BaseSubscriber shows the failed page load was handled.
        waitFor(() -> !ShadowLog.getLogsForTag("BaseSubscriber").isEmpty());
        StubServer.start();
        // The restarted server is seeded again. The driver must get the same id for the list
        // already shown to stay valid.
        assertEquals(id, ratedRides(11));
        scrollToEnd(list);
        // The retried page adds the eleventh comment: 13 items.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    /** A signed-in express driver whose given number of cash-paid rides are each rated. Returns the id. */
    static String ratedRides(int rides) {
        String id = signedInDriver("13800000001", 1);
        for (int k = 0; k < rides; k++) {
            String order = StubServer.createPassengerOrder(1, Platform.LIVE, 39.9, 116.3, 39.95, 116.4, "起点", "终点");
            answer(OrderApi.robOrder(ApiPaths.EXPRESS_DRIVER_ROB_ORDER_PATH, order, id));
            StubServer.passengerPaysCash(order);
            StubServer.passengerRates(order, 4, "评价" + k);
        }
        return id;
    }

    static String bottomText(Activity a, int id) {
        // The text of the group's second child.
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
    }
}
