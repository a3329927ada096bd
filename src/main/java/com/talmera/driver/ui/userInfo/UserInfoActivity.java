/*
 * Shows the signed-in user's profile: a header with avatar, name, car, ID or address line and
 * stats, above a paged list of received comments. Each call to loadUserInfo fetches one page; page
 * 1 also fills the header and resets the comments, while later pages only append. The page counter
 * is changed by onRefresh and onLoadMore and rolled back by the response handlers. Tapping the
 * avatar or edit button starts a chain of activity results: the photo picker (request 0) leads to
 * cropping (request 1), and the cropped file is then uploaded and set as the head image.
 */
package com.talmera.driver.ui.userInfo;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.R;
import com.talmera.driver.adapter.CommentAdapter;
import com.talmera.driver.model.Appraise;
import com.talmera.driver.model.UserInfo;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.net.model.ResultData;
import com.dralalia.xldutils.activitys.CropImageActivity;
import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.MaskUtils;
import com.dralalia.xldutils.view.XTwoTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoActivity extends RecyclerListActivity implements View.OnClickListener {

    /**
     * The header views are null until createAdapter inflates the header. setHeaderClickListeners
     * and the page-1 branch of loadUserInfo both use them.
     */
    private SimpleDraweeView avatarView;
    private TextView editButton;
    private TextView nameView;
    private TextView signatureView;
    private TextView idCardView;
    private TextView scoreView;
    private XTwoTextView orderNumView;
    private XTwoTextView rankingView;

    private String userId;
    private int userRole;
    private List<Appraise> comments = new ArrayList<>();
    private CommentAdapter adapter;
    /**
     * The 1-based page of comments last requested. It is shared by the load, refresh and load-more
     * paths.
     */
    private int page = 1;

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new CommentAdapter(comments);
        // The header is inflated with no parent and attached to the list through the adapter, so
        // it scrolls with the comments.
        View header = View.inflate(this, R.layout.header_user_info_view, null);
        avatarView = (SimpleDraweeView) header.findViewById(R.id.headImage);
        editButton = (TextView) header.findViewById(R.id.tv_edit);
        nameView = (TextView) header.findViewById(R.id.tv_name);
        signatureView = (TextView) header.findViewById(R.id.tv_signature);
        idCardView = (TextView) header.findViewById(R.id.tv_idCard);
        scoreView = (TextView) header.findViewById(R.id.tv_score);
        orderNumView = (XTwoTextView) header.findViewById(R.id.ttv_order_num);
        rankingView = (XTwoTextView) header.findViewById(R.id.ttv_ranking);
        adapter.setHeaderView(header);
        return adapter;
    }


    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("我的主页");
        setRefreshBackgroundColor(Color.WHITE);
        userId = AppUtils.getString("userId");
        // Sent with every profile request. Role 3 also changes the header's ID line into a
        // merchant address.
        userRole = AppUtils.getInt("userRole");
        setDividerStyle(DIVIDER_SPACED);
        setFooterText("正在载入");
        setHeaderClickListeners();
        showLoading();
        loadUserInfo();
    }

    private void setHeaderClickListeners() {
        avatarView.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    private void loadUserInfo() {
        // The request runs on the IO scheduler and its results come back on the main thread,
        // because onSuccess writes straight to views.
        OrderApi.getUserInfo(userId, userRole, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserInfo>(this) {
                    @Override
                    public void onSuccess(String msg, UserInfo userInfo) {
                        setRefreshingState(false);
                        // Only the first page rewrites the header and clears old comments. After a
                        // refresh, page is 1, so the list is cleared and then refilled with the
                        // fresh page.
                        if (page == 1) {
                            comments.clear();
                            avatarView.setImageURI(Uri.parse(userInfo.getHeadUrl()));
                            scoreView.setText(String.valueOf(userInfo.getScore()));
                            orderNumView.setBottomText(String.valueOf(userInfo.getOrderNum()));
                            rankingView.setBottomText(String.valueOf(userInfo.getRanking()));
                            // The car number and car name are separated by a full-width space,
                            // matching the labels below.
                            signatureView.setText(String.format("%s　%s", userInfo.getCarNum(), userInfo.getCarName()));
                            nameView.setText(userInfo.getName());
                            // Role 3 shows the merchant address instead of the masked ID card number
                            if (userRole == 3) {
                                idCardView.setText(String.format("商家地址　%s", userInfo.getCardNum()));
                            } else {
                                idCardView.setText(String.format("身份证号　%s", MaskUtils.mask(userInfo.getCardNum())));
                            }
                        }
                        ArrayList<Appraise> list = userInfo.getCommentList();
                        if (list != null && list.size() > 0) {
                            comments.addAll(list);
                        } else {
                            // An empty reply on page 1 means the user has no comments. An empty
                            // reply on a later page means the end of the list. For example, if
                            // page 3 comes back empty, page returns to 2, so the next load-more
                            // asks for page 3 again.
                            if (page == 1) {
                                setFooterText("暂无评价");
                            } else if (page > 1) {
                                page--;
                                setFooterText("没有更多了");
                            }
                        }
                        // Runs on every successful reply, including empty ones, so a cleared list
                        // is also redrawn.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void handleError(int resultCode, String msg) {
                        super.handleError(resultCode, msg);
                        setRefreshingState(false);
                        // A failed load-more undoes the increment from onLoadMore, so the next
                        // load-more asks for that page again.
                        if (page > 1) {
                            page--;
                        }
                        // After a failure the footer shows the server's message in place of the
                        // loading text.
                        setFooterText(msg);
                    }
                });
    }

    @Override
    protected void onRefresh() {
        page = 1;
        loadUserInfo();
    }

    @Override
    protected void onLoadMore() {
        // Incremented before the request; the success handler rolls it back when that page comes
        // back empty, the error handler when the request fails.
        page++;
        loadUserInfo();
    }

    private void uploadAvatar(final String path) {
        showLoading();
        // The upload and the head-image update run in sequence. flatMap passes the URL string
        // emitted by the upload into updateHeadImage, so the second request starts only after the
        // first has emitted.
        OrderApi.uploadImage(this, new File(path))
                .flatMap(new Func1<String, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(String url) {
                        return OrderApi.updateHeadImage(userId, url);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        // The avatar is shown from the local cropped file rather than from the
                        // uploaded URL, so no new download is needed.
                        avatarView.setImageURI(Uri.parse("file://" + path));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Request 0 returns from the photo picker, and
        // its path goes to cropping. Request 1 returns from the crop screen, and its path is
        // uploaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    String path = data.getStringExtra("path");
                    cropAvatar(path);
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    String path = data.getStringExtra("path");
                    uploadAvatar(path);
                }
            }
        }
    }

    private void cropAvatar(String path) {
        // The crop result comes back as request code 1, which onActivityResult sends on to
        // uploadAvatar.
        ActivityLauncher.with(context).to(CropImageActivity.class)
                .putExtra("uri", path)
                .putExtra("mode", 1)
                .startForResult(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar and the edit button both open the same photo picker, which returns under
            // request code 0.
            case R.id.headImage:
            case R.id.tv_edit:
                ActivityLauncher.with(context).to(SelectPhotoDialog.class).startForResult(0);
                break;
        }
    }
}
