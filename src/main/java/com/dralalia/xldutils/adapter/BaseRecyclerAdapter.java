/*
 * Base RecyclerView adapter over a List. createHolder inflates layoutRes into a CacheViewHolder,
 * and bindItem wires a click listener and passes non-null items to the subclass's bindView. The
 * context is captured from the parent when a holder is created, and the loading, toast and
 * activity helpers rely on it. The loading helpers go through the hosting BaseActivity when there
 * is one, and otherwise through a dialog this adapter owns.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.holder.CacheViewHolder;
import com.dralalia.xldutils.dialog.LoadingDialog;
import com.dralalia.xldutils.utils.ToastUtils;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> mData;
    private int layoutRes;

    protected OnItemClickListener clickListener;
    private LoadingDialog loadingDialog; //普通模式的加载动画（在非BaseActivity情况下会用到）

    public BaseRecyclerAdapter(List<T> data, int layoutRes) {
        this.mData = data;
        this.layoutRes = layoutRes;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CacheViewHolder createHolder(ViewGroup parent, int viewType) {
        // A layout id of zero or less falls back to the platform's one-line text item, and the
        // fallback is stored for later holders.
        if (this.layoutRes <= 0) this.layoutRes = android.R.layout.simple_list_item_1;
        context = parent.getContext();

        // Inflating with the parent but with attachToRoot false keeps the parent's layout params
        // without adding the view, since RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new CacheViewHolder(view);
    }

    public void bindItem(CacheViewHolder holder, int position) {
        // The listener is set again on every bind; it reports the row's position at click time,
        // so rows moved by item-level notifications without a rebind report where they are now.
        setItemClickListener(holder, position);
        T item = mData.get(position);
        if (item != null) {
            bindView(position, item, holder);
        }
    }

    private void setItemClickListener(final CacheViewHolder holder, final int position) {
        // Rows before the data (a header), so the adapter position maps back to the data index.
        final int offset = holder.getAdapterPosition() - position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION means the holder is no longer tied to a row, for example after
                // removal, so such clicks are dropped.
                if (clickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Example: with a header shifting data by one, a row bound at adapter position
                    // 3 for data index 2 gives offset 1. If that row later sits at adapter
                    // position 5, the listener reports index 4.
                    clickListener.onItemClick(holder.itemView, holder.getAdapterPosition() - offset);
                }
            }
        });
    }

    public abstract void bindView(int position, T item, CacheViewHolder holder);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, and its size is the row count here, while subclasses may add
        // extra rows.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CacheViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }



    protected void showLoading() {
        if (context != null) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showLoading();
            } else {
                if (loadingDialog == null) {
                    // The dialog is created once and reused for later calls.
                    loadingDialog = new LoadingDialog(context, R.style.Theme_ProgressDialog);
                }
                loadingDialog.setCanceledOnTouchOutside(true);
                loadingDialog.setMessage("加载中...");
                // The isShowing check means repeated calls leave an already visible dialog as it
                // is.
                if (!loadingDialog.isShowing()) loadingDialog.show();
            }
        }
    }

    /**
     * Mirrors showLoading: it delegates to the BaseActivity, or dismisses this adapter's own
     * dialog only if it exists and is showing.
     */
    protected void hideLoading() {
        if (context != null) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).hideProgress();
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Toast
     *
     * @param msg
     */
    public void showToast(String msg) {
        if (context != null) ToastUtils.with(context).show(msg);
    }

    /**
     * 打开Activity
     *
     * @param cls
     * @param bundle
     */
    public void openActivity(Class cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
