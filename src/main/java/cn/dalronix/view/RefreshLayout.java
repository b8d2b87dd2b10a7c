/*
 * Adds load-more to SwipeRefreshLayout's pull-to-refresh for the ListView held as the first child.
 * An upward drag longer than the touch slop sets pullUp. When the last row is visible, either on
 * release or during scrolling, loadIfAtEnd sets loading and loaded and calls the listener, at most
 * once per gesture. The caller clears loading with setLoading(false) once its data has arrived.
 */
package cn.dalronix.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多（内部为一个ListView）
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private final int touchSlop;
    private OnLoadListener onLoadListener;
    private ListView listView;
    private boolean loading;
    // 本次手势是上拉；每次手势最多加载一次
    private boolean pullUp, loaded;
    private float yDown;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after inflation, so the ListView must be the first child in the layout XML; it
        // replaces any scroll listener set on the list earlier.
        listView = (ListView) getChildAt(0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Going idle clears pullUp, so a fling that settles elsewhere can't trigger a
                    // load later.
                    pullUp = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                loadIfAtEnd();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            yDown = ev.getY();
            pullUp = loaded = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Recomputed on every move, e.g. with a 16 px slop a 20 px upward drag sets it; after
            // a load, loaded keeps it false for the rest of the gesture.
            pullUp = !loaded && yDown - ev.getY() > touchSlop;
            break;
        case MotionEvent.ACTION_UP:
            loadIfAtEnd();
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 上拉到最后一条且不在加载中时加载更多
    private void loadIfAtEnd() {
        // The last visible position equals count - 1 as soon as the last row is on screen, even
        // partly.
        if (pullUp && !loading && listView.getLastVisiblePosition() == listView.getCount() - 1) {
            pullUp = false;
            loaded = true;
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** support-v4 19.1 只有 setColorScheme(四个颜色资源id) */
    public void setColorSchemeResources(int... colorResIds) {
        // Needs at least four ids; only the first four are passed on.
        setColorScheme(colorResIds[0], colorResIds[1], colorResIds[2], colorResIds[3]);
    }

    /** 19.1 的进度条是固定画在顶边的横条，不能缩放也不能移位，所以这里没有可传递的设置 */
    public void setProgressViewOffset(boolean scale, int start, int end) {
    }
}
