/*
 * Lists designated drivers waiting to be picked up. After a confirmed pickup request succeeds, it
 * flies the driver's avatar from the tapped row to an anchor view. The flying images live in a
 * transparent overlay that is added to the activity's window decor view on the first bind. A count
 * of running flights and an idle flag, shared with a handler, decide when the overlay is emptied:
 * the last flight to end sets idle and posts message 0, and the handler then removes every overlay
 * view and clears idle. setAnchorView must be called before any pickup succeeds, because the
 * flight target is read from the anchor.
 */
package com.talmera.driver.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.R;
import com.talmera.driver.application.KApplication;
import com.talmera.driver.model.DesignatedDriver;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.ui.view.DesignatedDriverView;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

public class DesignatedDriverAdapter extends HeaderFooterRecyclerAdapter<DesignatedDriver> {
    private View anchorView;
    private FrameLayout overlayLayout;
    /**
     * Length in milliseconds shared by the rotate, scale and translate parts of each flight.
     */
    private int animDuration = 1000;
    /**
     * True only between the last flight ending and the handler emptying the overlay.
     */
    private boolean idle = false;
    /**
     * Flights started but not yet ended; it goes up in onAnimationStart and down in
     * onAnimationEnd.
     */
    private int pendingAnimations = 0;
    private String userId;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        overlayLayout.removeAllViews();
                    } catch (Exception e) {

                    }
                    idle = false;
                    break;
            }
        }
    };

    public DesignatedDriverAdapter(final List<DesignatedDriver> items) {
        super(items, R.layout.item_designnated_driver_layout);
        userId = AppUtils.getString("userId");
    }

    @Override
    public void bindView(int position, final DesignatedDriver item, CacheViewHolder viewHolder) {
        // Built on the first bind and reused afterwards; createOverlayLayout casts context to
        // Activity.
        if (overlayLayout == null) {
            overlayLayout = createOverlayLayout();
        }
        DesignatedDriverView driverView = viewHolder.findView(R.id.designatedDriverView);
        driverView.bindData(item);
        driverView.setOnAnimButtonClick(new DesignatedDriverView.OnAnimButtonClickListener() {
            @Override
            public void onAnimButtonClick(Drawable d, int[] location) {
                // The location reported by the row's view becomes the flight's start point once
                // the pickup request succeeds.
                DialogUtils.showConfirmDialog(context, "请注意", "您确定要接送该代驾司机吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendDriver(item, location);
                    }
                });
            }
        });
    }

    private void sendDriver(final DesignatedDriver item, final int[] location) {
        showLoading();
        String orderNum = item.getOrderNum();
        // The pickup sends the adapter's user id, the order number and the current coordinates
        // held in KApplication.
        OrderApi.pickUpDriver(userId,orderNum,KApplication.longitude,KApplication.latitude).subscribe(new ResultSubscriber<JsonObject>((BaseActivity) context) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                // The flight starts before the item is removed and the list is redrawn, and the
                // flying image lives in the overlay rather than in the row.
                safePlayAnimation(item.getUrl(),location);
                mData.remove(item);
                DesignatedDriverAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    private void playFlyAnimation(String imageUrl, int[] from) {
        // Shrinks from full size to nothing around a pivot at 10% of the view's width and height,
        // near its top-left corner.
        final Animation scaleAnim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        scaleAnim.setDuration(animDuration);
        scaleAnim.setFillAfter(true);

        SimpleDraweeView imageView = new SimpleDraweeView(context);

        imageView.setImageURI(Uri.parse(imageUrl));
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        imageView.getHierarchy().setRoundingParams(roundingParams);
        imageView.getHierarchy().setFailureImage(context.getResources().getDrawable(R.mipmap.default_head));
        imageView.getHierarchy().setPlaceholderImage(R.mipmap.default_head);
        View view = addToOverlay(overlayLayout, imageView, from);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setAlpha(0.6f);
        }

        int[] to = new int[2];
        anchorView.getLocationInWindow(to);

        // The x delta is the anchor's centre minus the start x. The y delta is the anchor's top
        // minus the start y, e.g. anchor at 1800 and start at 600 gives 1200.
        int toX = to[0] + anchorView.getWidth() / 2 - from[0];
        int toY = to[1] - from[1];
        final Animation translateAnim = new TranslateAnimation(0, toX, 0, toY);

        final Animation rotateAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(animDuration);
        translateAnim.setDuration(animDuration);

        // Passing true makes the three parts share one interpolator; fillAfter keeps the shrunken
        // end state, so the image stays invisible until the overlay is emptied.
        AnimationSet animSet = new AnimationSet(true);
        animSet.setFillAfter(true);
        animSet.addAnimation(rotateAnim);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(translateAnim);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                pendingAnimations++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pendingAnimations--;
                // Only the last running flight sets idle and asks the handler to clear the
                // overlay, so images from flights still in motion are not removed.
                if (pendingAnimations == 0) {
                    idle = true;
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animSet);
    }

    private void safePlayAnimation(String imageUrl, int[] from) {
        // When not idle, the overlay is either empty or still has flights running, so the new
        // image is simply added to it.
        if (!idle) {
            playFlyAnimation(imageUrl, from);
        } else {
            try {
                // Idle means every flight has ended but the handler has not yet emptied the
                // overlay, so the overlay is cleared here before the new flight starts.
                overlayLayout.removeAllViews();
                idle = false;
                playFlyAnimation(imageUrl, from);
            } catch (Exception e) {
                e.printStackTrace();
                // Only a failed restart sets idle back to true; a started flight keeps it false.
                idle = true;
            }
        }
    }

    private FrameLayout createOverlayLayout() {
        Activity activity = (Activity) context;
        // The overlay is added to the window's decor view so that flying images draw above the
        // list and the rest of the activity.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();

        FrameLayout overlay = new FrameLayout(context);
        overlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundResource(android.R.color.transparent);
        rootView.addView(overlay);
        return overlay;
    }

    private View addToOverlay(ViewGroup overlayLayout, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        overlayLayout.addView(view);
        // Each image is a 90dp square whose top-left corner is placed at the given x and y through
        // its margins; the padding is 5 raw pixels, not dp.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 90), DensityUtils.dp2px(context, 90));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }

    public void clearOverlay() {
        // idle is true only while the overlay is being cleared and is false again afterwards;
        // pendingAnimations is left unchanged.
        idle = true;
        try {
            if (overlayLayout != null) {
                overlayLayout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        idle = false;
    }
}
