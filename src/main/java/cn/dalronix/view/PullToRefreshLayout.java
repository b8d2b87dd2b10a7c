/*
 * Lets the user drag the first child down to refresh or up to load more. The child is moved by
 * translation, and Pullable tells whether its content is at the top or bottom edge.
 * dispatchTouchEvent updates the offset on each move. On release it either snaps back or, once the
 * pull is past the threshold, holds the child at the threshold, sets busy and calls the listener.
 * While busy, drags are ignored until refreshFinish or loadmoreFinish clears it and snaps back.
 */
package cn.dalronix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 下拉刷新、上拉加载：唯一的子控件实现 Pullable
 */
public class PullToRefreshLayout extends RelativeLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    // 释放后触发刷新/加载的拉动距离
    private final float threshold;
    // 内容偏移：大于0下拉，小于0上拉
    private float offset;
    private float lastY;
    // 正在刷新或加载
    private boolean busy;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, e.g. 120 px at density 2.0; since moves are halved, the finger has to
        // travel twice that distance.
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    private void setOffset(float value) {
        offset = value;
        getChildAt(0).setTranslationY(value);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The first child must implement Pullable, or this cast throws on every touch.
        Pullable pullable = (Pullable) getChildAt(0);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // 拉动距离减半，有阻力感
            float dy = (ev.getY() - lastY) / 2;
            lastY = ev.getY();
            if (busy) {
                break;
            }
            // Once a pull starts in one direction it continues until the offset returns to 0, and
            // it is clamped so a down pull can't cross into an up pull, e.g. offset 30 with dy -50
            // becomes 0.
            if (offset > 0 || offset == 0 && dy > 0 && pullable.canPullDown()) {
                setOffset(Math.max(0, offset + dy));
            } else if (offset < 0 || offset == 0 && dy < 0 && pullable.canPullUp()) {
                setOffset(Math.min(0, offset + dy));
            }
            if (offset != 0) {
                // 拉动时列表不再滚动
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (busy) {
                break;
            }
            // A listener must already be set by the time a pull passes the threshold.
            if (offset >= threshold) {
                busy = true;
                setOffset(threshold);
                listener.onRefresh(this);
            } else if (offset <= -threshold) {
                busy = true;
                setOffset(-threshold);
                listener.onLoadMore(this);
            } else {
                setOffset(0);
            }
            break;
        }
        // The event is always passed on, so the child still receives the down and up events.
        return super.dispatchTouchEvent(ev);
    }

    /** 刷新完毕，result 0 为成功 */
    public void refreshFinish(int result) {
        busy = false;
        setOffset(0);
    }

    /** 加载完毕，result 0 为成功 */
    public void loadmoreFinish(int result) {
        busy = false;
        setOffset(0);
    }
}
