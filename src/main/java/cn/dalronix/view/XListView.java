/*
 * A ListView with a text header for pull-to-refresh and a text footer for load-more, each added
 * only when its enable method gets true. onTouchEvent records whether the list was at the top on
 * press. On release it starts a refresh if the finger moved down farther than the header's height,
 * and it starts a load if the gesture went upward and the last row is visible. A load also starts
 * when the footer is tapped or when scrolling stops at the end. refreshing and loading block
 * repeats until stopRefresh and stopLoadMore reset them and their labels.
 */
package cn.dalronix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击或滑到底部加载更多的 ListView
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private final TextView header;
    private final TextView footer;
    private boolean refreshing, loading;
    private float yDown;
    // 按下时在顶部；最近一次手势为上推
    private boolean atTop, pullUp;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp of padding, e.g. 24 px at density 2.0, above and below each label.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, pad, 0, pad);
        header.setText("下拉刷新");
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        footer.setText("查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // This listener retries a load once scrolling comes to rest; replacing it with
        // setOnScrollListener would drop that.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE) {
                    loadIfAtEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        if (enable) {
            // Added as non-selectable; passing false adds nothing and does not remove a header
            // added earlier.
            addHeaderView(header, null, false);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable) {
            addFooterView(footer, null, false);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            yDown = ev.getY();
            // Recorded on press, so a refresh needs the drag to start while the first row is
            // showing.
            atTop = getFirstVisiblePosition() == 0;
            break;
        case MotionEvent.ACTION_UP:
            // Compares the release point with the press point; a release below the press point
            // clears it.
            pullUp = ev.getY() < yDown;
            loadIfAtEnd();
            // 在顶部下拉超过头部高度后松开则刷新
            if (atTop && getFirstVisiblePosition() == 0 && getHeaderViewsCount() > 0
                    && ev.getY() - yDown > header.getHeight() && !refreshing) {
                refreshing = true;
                header.setText("正在刷新...");
                // A listener must be set once the header is enabled.
                listener.onRefresh();
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    // 上推到底部（松手时或滑动停止时）加载一次
    private void loadIfAtEnd() {
        // ListView's count includes the header and footer, so with a footer added the last
        // position is the footer itself.
        if (pullUp && getLastVisiblePosition() == getCount() - 1) {
            pullUp = false;
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // Without a footer nothing loads, so taps and scrolls do nothing until
        // setPullLoadEnable(true) has been called.
        if (getFooterViewsCount() > 0 && !loading) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    /**
     * Overwrites the label; stopRefresh later sets the plain text back and drops the time.
     */
    public void setRefreshTime(String time) {
        header.setText("下拉刷新  最近更新：" + time);
    }
}
