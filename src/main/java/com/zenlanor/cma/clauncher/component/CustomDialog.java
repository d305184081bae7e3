/*
 * Builds a title-less dialog from the custom_dialog layout and fills its title, message and two
 * buttons. The static factory is the only way to get one, so the layout is always set before any
 * setter looks up views.
 */
package com.zenlanor.cma.clauncher.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.theme.app.R;

public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context);
    }

    public static CustomDialog create(Context context) {
        CustomDialog dialog = new CustomDialog(context);
        // A window feature must be requested before content is set, which is why this comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        return dialog;
    }

    /**
     * Looks up views inside custom_dialog, so these setters work only after setContentView in
     * create.
     */
    public void setTitleText(String text) {
        ((TextView) findViewById(R.id.dialog_title)).setText(text);
    }

    public void setMessageText(String text) {
        ((TextView) findViewById(R.id.dialog_message)).setText(text);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_positive).setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_negative).setOnClickListener(listener);
    }
}
