/*
 * ListView adapter over a JSONArray. Each row binds the JSONObject at its index through the
 * subclass's bindView, using a ViewFinder over the reused or inflated row.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dralalia.xldutils.view.holder.ViewFinder;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonArrayAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected JSONArray data;
	protected int layoutRes;
	@Override
	public Object getItem(int position) {
		return getJsonItem(position);
	}

	public JsonArrayAdapter(Context context, JSONArray data, int layoutRes){
		this.context = context;
		inflater = LayoutInflater.from(context);
    	this.data = data;
    	this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		// A null array counts as zero rows.
		return (data != null ? data.length() : 0);
	}

	public JSONObject getJsonItem(int position){
		// optJSONObject returns null for an index out of range or an entry that is not an object,
		// and getView then skips binding for that row.
		return (data != null ? data.optJSONObject(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(layoutRes, null);
		}

		ViewFinder finder = new ViewFinder(view);
		if(getJsonItem(position) != null){
			bindView(position, getJsonItem(position), finder);
		}
		
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Only the reference is replaced, and the list redraws once notifyDataSetChanged is called.
	 */
	public void setData(JSONArray data) {
		this.data = data;
	}

	protected abstract void bindView(int position, JSONObject item, ViewFinder finder);
}
