package cn.dalronix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalronix.R;
import cn.dalronix.entity.FeiLvList;

import java.util.List;

/** 通道弹出列表 */
public class PayFeiLvAdapter extends BaseAdapter {
	private Context context;
	private List<FeiLvList> list;

	public PayFeiLvAdapter(Context context, List<FeiLvList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.list_item_textview)).setText(list.get(position).getGateName());
		return convertView;
	}
}
