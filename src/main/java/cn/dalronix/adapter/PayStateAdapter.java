/*
 * Drop-down adapter that shows each PayState by its display name in a list_item row.
 */
package cn.dalronix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.dalronix.R;
import cn.dalronix.entity.PayState;

import java.util.List;

/** 交易状态弹出列表 */
public class PayStateAdapter extends ArrayAdapter<PayState> {

	public PayStateAdapter(Context context, List<PayState> list) {
		super(context, R.layout.list_item, R.id.list_item_textview, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs list_item's root to be the TextView; the base class first writes
		// toString(), which is then replaced by payName.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getPayName());
		return view;
	}
}
