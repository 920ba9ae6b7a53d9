/*
 * Shows a version-update dialog built from its own layout, with a title, scrollable content and
 * two buttons. The constructor fixes the texts and type. Each button gets its listener when show()
 * runs, so the setters must be called before show(). The cancel handler reads btn2OnClickListener
 * only when a cancel happens. dismiss() acts only after show() has run and while the dialog is
 * still visible.
 */
package com.lannero.slumber.android.ui.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.lannero.slumber.android.R;
import com.lannero.slumber.android.databinding.DialogCheckVersionBinding;

/**
 * The new-version dialog. Type 4 is a forced update: only the two buttons close it. Otherwise the
 * back key counts as button 2 ("not now"), so the start page always goes on.
 */
public class CheckVersionDialog {

    private static final int TYPE_FORCED = 4;

    private final Activity context;
    private final String title;
    private final String content;
    private final String btn1Text;
    private final String btn2Text;
    private final int type;
    private AlertDialog alertDialog;
    private View.OnClickListener btn1OnClickListener;
    private View.OnClickListener btn2OnClickListener;

    public CheckVersionDialog(Activity context, String title, String content, String btn1Text, String btn2Text, int type) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.btn1Text = btn1Text;
        this.btn2Text = btn2Text;
        this.type = type;
    }

    public void setBtn1OnClickListener(View.OnClickListener listener) {
        btn1OnClickListener = listener;
    }

    public void setBtn2OnClickListener(View.OnClickListener listener) {
        btn2OnClickListener = listener;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check_version, null);
        final DialogCheckVersionBinding binding = DataBindingUtil.bind(view);
        binding.titleTxt.setText(title);
        binding.contentTxt.setText(content);
        // The content text scrolls inside its own view, so long notes don't stretch the dialog.
        binding.contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.dialogBtn1.setText(btn1Text);
        binding.dialogBtn2.setText(btn2Text);
        binding.dialogBtn1.setOnClickListener(btn1OnClickListener);
        binding.dialogBtn2.setOnClickListener(btn2OnClickListener);

        alertDialog = new AlertDialog.Builder(context).create();
        // Only type 4 ignores the back key; any other type lets back cancel the dialog, which runs
        // the cancel listener below.
        alertDialog.setCancelable(type != TYPE_FORCED);
        // Outside touches never close the dialog, whatever the type, so they never reach the
        // cancel listener.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (btn2OnClickListener != null) {
                    // A cancel goes to button 2's listener with that button as the view, so the
                    // caller handles back and a tap on button 2 in one place.
                    btn2OnClickListener.onClick(binding.dialogBtn2);
                }
            }
        });
        // A transparent window background lets only the layout's own background show.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        // AlertDialog installs its own content while show() runs, so the custom view is set on the
        // window afterwards; set earlier, it would be replaced.
        alertDialog.getWindow().setContentView(view);
    }

    public void dismiss() {
        // The null check covers dismiss() being called before show().
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
