/*
 * List adapter that renders each PayList as one row of date, amount, gateway name and fee, reusing
 * recycled row views handed in by the ListView.
 */
package cn.dalronix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalronix.R;
import cn.dalronix.entity.PayList;
import cn.dalronix.util.CommUtil;

import java.util.List;

/** 收银统计列表：日期、金额、交易方式、手续费 */
public class AllChannelRecordAdapter extends BaseAdapter {
	private List<PayList> list;
	private Context context;

	public AllChannelRecordAdapter(List<PayList> list, Context context) {
		this.list = list;
		this.context = context;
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
		// Inflates only when the ListView has no recycled row; passing parent with false applies
		// the row's layout params without attaching it twice.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_allchannel_record, parent, false);
		}
		// All four fields are set on every call, so a recycled row never keeps values from its
		// previous position; addBarToDateString needs a transDate of at least eight characters,
		// otherwise substring throws.
		PayList pay = list.get(position);
		((TextView) convertView.findViewById(R.id.datesrc_item)).setText(CommUtil.addBarToDateString(pay.getTransDate()));
		((TextView) convertView.findViewById(R.id.acctmp_item)).setText(pay.getTransAmt());
		((TextView) convertView.findViewById(R.id.type_item)).setText(pay.getGateName());
		((TextView) convertView.findViewById(R.id.tv_sxf)).setText(pay.getTransFee());
		return convertView;
	}
}
