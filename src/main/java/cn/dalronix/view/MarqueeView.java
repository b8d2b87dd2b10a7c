/*
 * Shows a list of single-line text views one at a time and fades to the next one every three
 * seconds.
 */
package cn.dalronix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 跑马灯：文字逐条翻动
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void startWithList(List<String> texts) {
        // Stops flipping and clears the earlier lines first, so a new call replaces the old list
        // instead of appending to it. With one text or none nothing flips, and a single line
        // simply stays on screen.
        stopFlipping();
        removeAllViews();
        for (String text : texts) {
            TextView tv = new TextView(getContext());
            tv.setSingleLine();
            tv.setText(text);
            addView(tv);
        }
        if (texts.size() > 1) {
            startFlipping();
        }
    }
}
