/*
 * Builds a themed dialog with a message and up to two buttons through a fluent Builder. The
 * setters only record text and listeners. create() inflates the layout, fills in the message and
 * wires each button, hiding any button whose text was never set. A click calls that button's
 * listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE; the click itself does not
 * dismiss the dialog.
 */
package cn.dalronix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dalronix.R;

/**
 * 自定义提示对话框
 */
public class CustomDialog extends Dialog {

    /**
     * Private, so instances can only come from Builder.create().
     */
    private CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String message, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Can be called more than once; each call builds a new dialog and layout from the
         * builder's current values.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // Inflated without a parent because the view becomes the dialog's content view rather
            // than a child of another view group.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        // 没有设置的按钮不显示
        private static void bind(final Dialog dialog, Button button, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which is the constant that create() passed in, so one listener can serve
                    // both buttons and tell them apart.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
