/*
 * Renders orders as list rows whose single action button is handled by action code, much like
 * BookingOrderAdapter, but it shows getTime and has no cancel button or trip start. The user id
 * and role are read from AppUtils when the adapter is built, and role 3 changes the status label
 * and the address line shown. Completing an order calls OrderApi and, on success, removes the
 * order from mData and redraws the list.
 */
package com.talmera.driver.adapter;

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
import com.dralalia.xldutils.utils.LogUtils;
import com.dralalia.xldutils.utils.ActivityLauncher;
import com.dralalia.xldutils.holder.CacheViewHolder;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderAdapter extends HeaderFooterRecyclerAdapter<Order> {
    private String userId;
    private int userRole;

    public OrderAdapter(List<Order> items) {
        super(items,R.layout.item_order_list_layout);
        userId = AppUtils.getString("userId");
        userRole = AppUtils.getInt("userRole");
    }

    @Override
    public void bindView(int position, Order order, CacheViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_time,order.getTime());
        String state = order.getStateStr();
        // As in the booking list, role 3 users see the driver-pays state relabelled as
        // merchant-pays.
        if (userRole==3&&state.equals("司机代付")) {
            state="商家代付";
        }
        viewHolder.setText(R.id.tv_status,state);
        viewHolder.setText(R.id.tv_start_address,order.getStartAddress());

        if (userRole==3) {
            viewHolder.setText(R.id.tv_end_address,order.getSname());
        } else {
            viewHolder.setText(R.id.tv_end_address,order.getEndAddress());
        }

        final TextView actionTv = viewHolder.findView(R.id.tv_action);
        actionTv.setText(order.getActionStr());
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 0 opens the current trip, 1 goes to the item click listener with this
                // row's position, 2 dials the order's user phone, and 3 completes the order; 4 and
                // any other code do nothing here.
                if (order.getAction()==0) {
                    //查看当前行程
                    showLoading();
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
                }
            }
        });
    }

    /**
     * 请求司机行程
     */
    private void loadDrivingOrder() {
        // Reads userId from AppUtils at call time and, unlike completeOrder, sets no schedulers.
        OrderApi.getDrivingOrder(AppUtils.getString("userId"))
                .subscribe(new ResultSubscriber<DrivingOrder>((BaseActivity) context) {
                    @Override
                    public void onSuccess(String msg, DrivingOrder data) {//请求成功
                        // Opens the trip screen with the returned DrivingOrder as "data" and type
                        // 1.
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
        // Completion is keyed by the order id and sent with the cached user id and role; the
        // request runs on the io scheduler and its result arrives on the main thread.
        OrderApi.completeOrder(userId,order.getOrderId(),userRole).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<JsonObject>((BaseActivity) context) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                showToast(msg);
                // List.remove matches the order by equals, and notifyDataSetChanged then redraws
                // every row.
                mData.remove(order);
                OrderAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
