/*
 * Renders booked orders as list rows and turns each row's action button into a server call or a
 * screen change, chosen by the order's action code. The user id and role are read from AppUtils
 * when the adapter is built, and they decide both the text shown and which OrderApi request is
 * made. On success, completing or cancelling an order removes it from the shared mData list and
 * redraws the whole list. Starting a trip or viewing the current one opens DrivingStateActivity
 * with the returned DrivingOrder.
 */
package com.talmera.driver.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talmera.driver.R;
import com.talmera.driver.model.DrivingOrder;
import com.talmera.driver.model.Order;
import com.talmera.driver.net.OrderApi;
import com.talmera.driver.net.callback.ResultSubscriber;
import com.talmera.driver.ui.order.DrivingStateActivity;
import com.dralalia.xldutils.adapter.HeaderFooterRecyclerAdapter;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookingOrderAdapter extends HeaderFooterRecyclerAdapter<Order> {
    private String userId;
    private int userRole;

    public BookingOrderAdapter(List<Order> items) {
        super(items,R.layout.item_booking_order_list_layout);
        // Both values are read once here, so later changes to the stored userId or userRole are
        // not seen by this adapter instance.
        userId = AppUtils.getString("userId");
        userRole = AppUtils.getInt("userRole");
    }

    @Override
    public void bindView(int position, Order order, CacheViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_time,order.getBookingTime());
        String state = order.getStateStr();
        // Role 3 users see the driver-pays state relabelled as merchant-pays; the match is exact,
        // so any other state text passes through unchanged.
        if (userRole==3&&state.equals("司机代付")) {
            state="商家代付";
        }
        viewHolder.setText(R.id.tv_status,state);
        viewHolder.setText(R.id.tv_start_address,order.getStartAddress());

        // For role 3 the second address line shows the order's sname instead of its end address.
        if (userRole==3) {
            viewHolder.setText(R.id.tv_end_address,order.getSname());
        } else {
            viewHolder.setText(R.id.tv_end_address,order.getEndAddress());
        }

        final TextView actionTv = viewHolder.findView(R.id.tv_action);
        final TextView cancelTv = viewHolder.findView(R.id.tv_action_cancel);
        actionTv.setText(order.getActionStr());
        // The cancel button appears only for action 4, the action that starts a trip.
        if (order.getAction()==4) {
            cancelTv.setVisibility(View.VISIBLE);
        } else {
            cancelTv.setVisibility(View.GONE);
        }
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action codes: 0 opens the current trip, 1 goes to the adapter's item click
                // listener with this row's position, 2 dials the order's user phone, 3 completes
                // the order, and 4 asks for confirmation before starting the trip; any other code
                // does nothing.
                if (order.getAction()==0) {
                    //查看当前行程
                    showLoading();
                    // The loading indicator is shown here, because loadDrivingOrder does not show
                    // it itself.
                    loadDrivingOrder();
                } else if (order.getAction()==1) {
                    //交给列表点击监听处理
                    clickListener.onItemClick(viewHolder.itemView,position);
                } else     if (order.getAction()==2){
                    //拨打电话
                    LogUtils.callPhone(context,order.getUserPhone());
                } else if (order.getAction()==3) {
                    //完成订单
                    completeOrder(order);
                } else if (order.getAction()==4) {
                    //开始行程
                    DialogUtils.showConfirmDialog(context, "请注意","您确定要开始该订单的行程么？", "开始行程", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Runs only after the user presses the dialog's positive button.
                            startTrip(order);
                        }
                    });
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling also needs confirmation; cancelOrder then picks the endpoint from the
                // user's role.
                DialogUtils.showConfirmDialog(context, "请注意","您确定要取消该订单么？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelOrder(order);
                    }
                });
            }
        });
    }

    /**
     * 请求司机行程
     */
    private void loadDrivingOrder() {
        // Unlike the other requests, this one reads userId from AppUtils at call time instead of
        // using the cached field, and it sets no subscribeOn or observeOn scheduler.
        OrderApi.getDrivingOrder(AppUtils.getString("userId"))
                .subscribe(new ResultSubscriber<DrivingOrder>((BaseActivity) context) {
                    @Override
                    public void onSuccess(String msg, DrivingOrder data) {//请求成功
                        // On success the trip screen opens with the DrivingOrder as "data" and
                        // type 1.
                        ActivityLauncher.with(context)
                                .to(DrivingStateActivity.class)
                                .putExtra("data",data)
                                .putExtra("type",1)
                                .start();
                    }
                });
    }

    private void completeOrder(final Order order) {
        showLoading();
        // Completion is keyed by getOrderId, while starting and cancelling a trip use getOrderNum;
        // the cached role is sent with the request.
        OrderApi.completeOrder(userId,order.getOrderId(),userRole).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<JsonObject>((BaseActivity) context) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                showToast(msg);
                // List.remove matches the order by equals, and notifyDataSetChanged then redraws
                // every row, not only the removed one.
                mData.remove(order);
                BookingOrderAdapter.this.notifyDataSetChanged();
            }
        });
    }

    private void startTrip(final Order order) {
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the toast and the activity launch happen.
        OrderApi.startTrip(userId,order.getOrderNum(),userRole).subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<DrivingOrder>((BaseActivity) context) {
             @Override
             public void onSuccess(String msg, DrivingOrder data) {
                 showToast(msg);
                 // Launched with request code 5, unlike the plain start in loadDrivingOrder, so
                 // the launching activity gets a result back; the order stays in the list.
                 ActivityLauncher.with(context)
                         .to(DrivingStateActivity.class)
                         .putExtra("data",data)
                         .putExtra("type",1)
                         .startForResult(5);
             }
         });
    }

    private void cancelOrder(final Order order) {
        // Role 3 cancels on the express path it grabs bookings on (see MainActivity.robBookingOrder);
        // unknown roles leave the url empty, and the request is still sent with it.
        String url="";
        if (userRole==0) {
            url="app/speMarkUser/canlMarkOrder";
        } else if (userRole==1||userRole==3) {
            url="app/markOrderU/canlMarkOrder";
        } else if (userRole==2) {
            url="app/genMarkUser/canlMarkOrder";
        } else if (userRole==4) {
            url="app/taxiMarkUser/canlMarkOrder";
        }

        // With role 2, for example, the request goes to app/genMarkUser/canlMarkOrder with the
        // cached user id and the order number.
        OrderApi.cancelOrder(url,userId,order.getOrderNum()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<JsonObject>((BaseActivity) context) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                showToast(msg);
                // The cancelled order leaves the list only in onSuccess; otherwise it stays
                // visible.
                mData.remove(order);
                BookingOrderAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
