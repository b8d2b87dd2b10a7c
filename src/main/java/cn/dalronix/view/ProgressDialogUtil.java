/*
 * A dialog whose only content is an indeterminate progress spinner, styled by the theme passed in.
 */
package cn.dalronix.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class ProgressDialogUtil extends Dialog {

    public ProgressDialogUtil(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
    }
}
