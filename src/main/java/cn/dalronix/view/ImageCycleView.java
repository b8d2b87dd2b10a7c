/*
 * Shows a horizontal pager of image views with a row of dots along the bottom that marks the
 * current page, and can turn pages on a timer. setImageViews replaces the image list, rebuilds one
 * dot per image and installs a fresh adapter. The page listener added in the constructor keeps the
 * dots in step with both swipes and timed moves. The timer is a Runnable on a main-thread Handler
 * that reposts itself every three seconds. startImageCycle starts it and pushImageCycle removes
 * it; until then it keeps reposting.
 */
package cn.dalronix.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager加圆点指示，定时自动翻页
 */
public class ImageCycleView extends FrameLayout {

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long CYCLE_DELAY = 3000;
    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * Replaced as a whole by setImageViews; the adapter and the timer read this field, so they
     * always see the latest list.
     */
    private List<ImageView> images = new ArrayList<ImageView>();
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last page to the first, e.g. with three images page 2 goes to (2+1)%3
            // = 0; with one image or none there is nothing to turn.
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            // Reposts even when no page turned, so the loop runs until removeCallbacks stops it.
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // setCurrentItem calls from the timer also reach onPageSelected, so timed moves update the
        // dots the same way swipes do.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /** 本地图片轮播（标题不显示） */
    public void setImageResources(ArrayList<Integer> resIds, ArrayList<String> titles,
            final ImageCycleViewListener listener, int stype) {
        List<ImageView> views = new ArrayList<ImageView>();
        for (int i = 0; i < resIds.size(); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(resIds.get(i));
            // Copied into a final local so each anonymous listener captures its own index.
            final int position = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(position, v);
                }
            });
            views.add(iv);
        }
        setImageViews(views);
    }

    /** BannerUtil 传入的图片（下载完成后由 ImageAsyncTask1 填充） */
    public void setImageViews(List<ImageView> views) {
        images = views;
        dots.removeAllViews();
        // Each dot is an 8 dp square: at density 2.0 that is 16 px, with 8 px margins at the sides
        // and 16 px above and below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < views.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            dots.addView(new View(getContext()), lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, because instantiateItem returns the
                // view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // destroyItem removes the view again, so the same ImageView can be added back when
                // its page returns.
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Lights the first dot to match the new adapter's starting page.
        showDot(0);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Only the selected dot is white and every other dot gets the fixed dimmer color; a
            // position past the last dot leaves them all dim.
            dots.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : 0x80888888);
        }
    }

    /** 开始自动轮播 */
    public void startImageCycle() {
        // Clears any pending post first, so calling start twice does not run two timers at once.
        pushImageCycle();
        handler.postDelayed(next, CYCLE_DELAY);
    }

    /** 暂停自动轮播 */
    public void pushImageCycle() {
        handler.removeCallbacks(next);
    }
}
