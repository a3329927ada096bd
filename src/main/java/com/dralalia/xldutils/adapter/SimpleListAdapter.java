/*
 * List-backed ListView adapter that reuses or inflates a row from layoutRes, wraps it in a
 * ViewFinder and passes non-null items to the subclass's bindView. It also gives subclasses a
 * lazily created loading dialog and a toast helper, both of which do nothing when the context is
 * null.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.dialog.LoadingDialog;
import com.dralalia.xldutils.utils.ToastUtils;
import com.dralalia.xldutils.view.holder.ViewFinder;

import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter{

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> items;
	protected int layoutRes;

	public SimpleListAdapter(Context context,List<T> items ,int layoutRes){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, and getItem then returns null.
		return (items!=null && items.size()>0? items.size():0);
	}

	@Override
	public T getItem(int position) {
		return (items!=null && items.size()>0? items.get(position):null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if(view == null){
			view = inflater.inflate(layoutRes, null);
		}

		ViewFinder finder = new ViewFinder(view);
		T item = getItem(position);
		if(item != null){
			bindView(position, item,finder);
		}
		return view;
	}

	protected abstract void bindView(int position, T item, ViewFinder finder);

	/**
	 * There is one dialog per adapter, created on the first showLoading call and reused
	 * afterwards.
	 */
	private LoadingDialog loadingDialog;

	protected void showLoading(){
		if(context != null){
			if(loadingDialog == null){
				loadingDialog = new LoadingDialog(context, R.style.Theme_ProgressDialog);
			}
			loadingDialog.setCanceledOnTouchOutside(true);
			loadingDialog.setMessage("加载中...");
			// Repeated calls while the dialog is up leave it as it is.
			if(!loadingDialog.isShowing())
				loadingDialog.show();
		}
	}

	protected void hideLoading(){
		if(context != null){
			// Before any showLoading call the dialog is null and this does nothing.
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Toast
	 * @param msg
	 */
	public void showToast(String msg){
		if(context != null)
			ToastUtils.with(context).show(msg);
	}
}
