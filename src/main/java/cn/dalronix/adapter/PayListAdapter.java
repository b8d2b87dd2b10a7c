/*
 * Adapter for the transaction list: each PayList becomes a row of formatted date and time, amount,
 * status text and gateway name. getView formats through CommUtil, and getStatName turns the
 * one-letter status into display text.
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

/** 交易记录列表：日期、金额、状态、通道 */
public class PayListAdapter extends BaseAdapter {
	private Context context;
	private List<PayList> list;

	public PayListAdapter(Context context, List<PayList> list) {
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
		// A new row is inflated only when none is recycled; every field is then rewritten, so
		// recycled rows show no stale data.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_paylist, parent, false);
		}
		// transDate needs eight and transTime six characters for the CommUtil formatters; a time
		// of 093015 is shown as 09:30:15.
		PayList pay = list.get(position);
		((TextView) convertView.findViewById(R.id.list_item_trans_date)).setText(CommUtil.addBarToDateString(pay
				.getTransDate()) + " " + CommUtil.addColonToTimeString(pay.getTransTime()));
		((TextView) convertView.findViewById(R.id.list_item_trans_amt)).setText(pay.getTransAmt());
		((TextView) convertView.findViewById(R.id.tv_transStat)).setText(getStatName(pay.getTransStat()));
		((TextView) convertView.findViewById(R.id.tv_paychannel)).setText(pay.getGateName());
		return convertView;
	}

	// 交易状态：S成功 F失败 I未付款
	private static String getStatName(String stat) {
		if ("S".equals(stat)) {
			return "交易成功";
		} else if ("F".equals(stat)) {
			return "交易失败";
		} else if ("I".equals(stat)) {
			return "未付款";
		}
		// Any other code, including null, is returned unchanged and shown as it came.
		return stat;
	}
}
