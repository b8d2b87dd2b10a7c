/*
 * Drop-down adapter that shows each FeiLvList by its gateway name in a list_item row.
 */
package cn.dalronix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.dalronix.R;
import cn.dalronix.entity.FeiLvList;

import java.util.List;

/** 通道弹出列表 */
public class PayFeiLvAdapter extends ArrayAdapter<FeiLvList> {

	public PayFeiLvAdapter(Context context, List<FeiLvList> list) {
		super(context, R.layout.list_item, R.id.list_item_textview, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs list_item's root to be the TextView; the base class first writes the
		// item's toString(), which is then replaced by the gate name.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getGateName());
		return view;
	}
}
