/*
 * SimpleAdapter that binds rows the usual way and then paints alternate row backgrounds.
 */
package cn.dalronix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** 隔行变色的列表 */
public class AltColorAdapter extends SimpleAdapter {

	public AltColorAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Even positions get white, odd ones 0xFFF2F2F2; position 3 gives 3 % 2 = 1, so grey. It
		// is set on every call because recycled rows carry their old color.
		view.setBackgroundColor(position % 2 == 0 ? Color.WHITE : 0xFFF2F2F2);
		return view;
	}
}
