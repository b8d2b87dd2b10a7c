/*
 * Reports to PullToRefreshLayout whether this list sits at an edge. Pulling down is allowed when
 * the list is empty or its first row is fully shown at the top. Pulling up is allowed when the
 * list is empty or its last row is fully shown at the bottom.
 */
package cn.dalronix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉、上拉的 ListView
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 列表为空或第一项完全在顶部时可下拉
    @Override
    public boolean canPullDown() {
        View first = getChildAt(0);
        return getCount() == 0
                || getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    // 列表为空或最后一项完全在底部时可上拉
    @Override
    public boolean canPullUp() {
        // Child views are indexed from the first visible position, so this picks the view of the
        // last visible row.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return getCount() == 0 || getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getMeasuredHeight();
    }
}
