/*
 * Shows one shared, reusable alert dialog built from the general_dialog layout and set up through
 * a chained builder. Callers chain getInstance().builder(context), then setters, then show().
 * builder() resets every option on the single instance, each setter writes straight into that
 * instance, and show() hands off to showDialog(), which fills in the layout and wires the buttons.
 * Only one dialog is tracked at a time: showing again first dismisses the current one, and
 * dismissDialog() closes it and forgets it.
 */
package com.common.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;
import com.common.utils.Log;

/**
 *
 *通用弹窗
 *
 */
public class DialogUtil {
    private DialogInterface.OnDismissListener dismissListener;
    private AlertDialog alertDialog = null;
    private String message = "";
    private String message1 = "";
    private String btnLeftTxt = "";
    private String btnRightTxt = "";
    private String btnCenterTxt = "";
    private String titleTxt = "";
    private String flag = "";
    private OnDialogClickListener listener;
    /**
     * -1 means no gravity was chosen, in which case showDialog() centers the title and both
     * messages.
     */
    private int gravity = -1;
    private boolean isCancelable = true;
    private boolean onTouchOutsideCancelable = true;
    /**
     * The single instance that every Builder setter and show() write to directly, so getInstance()
     * must have run before any of them is called.
     */
    private static DialogUtil singletonGeneralUtil;
    private Context context;
    private View customerView;

    /**
     * Double-checked lock: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static DialogUtil getInstance(){
        if (singletonGeneralUtil == null) {
            synchronized(DialogUtil.class){
                if (singletonGeneralUtil == null) {
                    singletonGeneralUtil=new DialogUtil();
                }
            }
        }
        return singletonGeneralUtil;
    }

    /**
     * Restores every option to its default before returning the builder, so nothing set for an
     * earlier dialog carries into the next one; the context is kept so showDialog() can create the
     * AlertDialog with it.
     */
    public Builder builder(Context context){
        this.context=context;
        this.titleTxt="";
        this.message="";
        this.gravity=-1;
        this.message1="";
        this.btnLeftTxt="";
        this.btnRightTxt="";
        this.btnCenterTxt="";
        this.listener=null;
        this.flag="";
        this.isCancelable=true;
        this.onTouchOutsideCancelable=true;
        this.dismissListener=null;
        this.customerView=null;
        return Builder.getBuilder();
    }

    /**
     * Holds no state of its own: one shared Builder is returned every time, and each setter writes
     * into the static DialogUtil instance and returns the builder for chaining.
     */
    public static class Builder{
        private static Builder builder;
        public static Builder getBuilder(){
            if(builder==null){
                builder=new Builder();
            }
            return builder;
        }

        //设置弹窗标题
        public Builder setTitle(String text){
            singletonGeneralUtil.titleTxt=text;
            return this;
        }

        //设置message内容
        public Builder setMessage(String text){
            singletonGeneralUtil.message=text;
            return this;
        }

        //设置message1内容
        public Builder setMessage1(String text){
            singletonGeneralUtil.message1=text;
            return this;
        }

        //设置中间部按钮文字
        public Builder setBtnCenterText(String btnCenterTxt){
            singletonGeneralUtil.btnCenterTxt=btnCenterTxt;
            return this;
        }

        //设置回调接口
        public Builder setOnDialogClickListener(OnDialogClickListener listener){
            singletonGeneralUtil.listener=listener;
            return this;
        }

        //设置标识符
        public Builder setFlag(String flag){
            singletonGeneralUtil.flag=flag;
            return this;
        }

        //设置内容文字居中类型
        public Builder setTextGravity(int gravity){
            // Any Gravity value other than -1 replaces the centered default for the title and both
            // messages.
            singletonGeneralUtil.gravity=gravity;
            return this;
        }

        //设置左右按钮文字
        public Builder setBtnText(String btn1,String btn2){
            // btn1 labels the left button and btn2 the right one; an empty or null text keeps the
            // label from the layout.
            singletonGeneralUtil.btnLeftTxt=btn1;
            singletonGeneralUtil.btnRightTxt=btn2;
            return this;
        }

        //设置是否可取消弹窗
        public Builder setCancelable(boolean cancelable){
            singletonGeneralUtil.isCancelable=cancelable;
            return this;
        }

        //设置触屏外围是否关闭弹窗
        public Builder setCanceledOnTouchOutside(boolean cancelable) {
            singletonGeneralUtil.onTouchOutsideCancelable=cancelable;
            return this;
        }

        //设置dismiss回调
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener){
            singletonGeneralUtil.dismissListener=listener;
            return this;
        }

        //设置自定义view
        public Builder setCustomerView(View view){
            singletonGeneralUtil.customerView=view;
            return this;
        }

        public void show(){
            singletonGeneralUtil.showDialog();
        }
    }

    //显示弹窗
    private void showDialog() {
        // Closing the open dialog first runs its own dismiss listener and keeps only one dialog
        // tracked in alertDialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            dismissDialog();
        }
        // A failure while creating or showing is logged and nothing more is shown.
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .create();
            // A transparent window background means only the general_dialog layout's own drawing
            // shows around the content.
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alertDialog.show();
        } catch (Exception e) {
            Log.loge("show dialog error!");
            return;
        }
        Window window = alertDialog.getWindow();
        // The content is set after show() because AlertDialog installs its own layout when it is
        // first shown, and that would replace this one.
        window.setContentView(R.layout.general_dialog);
        TextView title_tv = window.findViewById(R.id.title);
        TextView button_left_tv = window.findViewById(R.id.dialog_btn1);
        TextView button_right_tv = window.findViewById(R.id.dialog_btn2);
        ImageView button_close_img = window.findViewById(R.id.dialog_close);
        TextView button_center_tv = window.findViewById(R.id.button_center);
        LinearLayout linearLayout = window.findViewById(R.id.linearLayout3);
        TextView message_tv = window.findViewById(R.id.message);
        TextView message1_tv = window.findViewById(R.id.message1);
        LinearLayout content_layout = window.findViewById(R.id.content_layout);
        //标题显隐
        if(TextUtils.isEmpty(titleTxt)){
            title_tv.setVisibility(View.GONE);
        }else{
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(titleTxt);
        }

        //message文字显隐
        if(TextUtils.isEmpty(message)){
            message_tv.setVisibility(View.GONE);
        }else{
            message_tv.setVisibility(View.VISIBLE);
            message_tv.setText(message);
        }

        //message1文字显隐
        if(TextUtils.isEmpty(message1)){
            message1_tv.setVisibility(View.GONE);
        }else{
            message1_tv.setVisibility(View.VISIBLE);
            message1_tv.setText(message1);
        }

        //文字显示居中方式
        if(gravity==-1){
            title_tv.setGravity(Gravity.CENTER);
            message_tv.setGravity(Gravity.CENTER);
            message1_tv.setGravity(Gravity.CENTER);
        }else{
            title_tv.setGravity(gravity);
            message_tv.setGravity(gravity);
            message1_tv.setGravity(gravity);
        }
        //添加自定义view
        if(customerView!=null){
            title_tv.setVisibility(View.GONE);
            message_tv.setVisibility(View.GONE);
            message1_tv.setVisibility(View.GONE);
            content_layout.addView(customerView);
        }
        //显示左右按钮还是只显示中间部按钮
        if(TextUtils.isEmpty(btnCenterTxt)){
            linearLayout.setVisibility(View.VISIBLE);
            button_center_tv.setVisibility(View.GONE);
        }else{
            linearLayout.setVisibility(View.GONE);
            button_center_tv.setVisibility(View.VISIBLE);
            button_center_tv.setText(btnCenterTxt);
        }
        //按钮文字
        if(!TextUtils.isEmpty(btnRightTxt)){
            button_right_tv.setText(btnRightTxt);
        }
        if(!TextUtils.isEmpty(btnLeftTxt)){
            button_left_tv.setText(btnLeftTxt);
        }
        alertDialog.setCancelable(isCancelable);
        alertDialog.setCanceledOnTouchOutside(onTouchOutsideCancelable);
        // Kept for this dialog, so a later builder() reset or new listener leaves it alone.
        final DialogInterface.OnDismissListener onDismiss = dismissListener;
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(onDismiss!=null){
                    onDismiss.onDismiss(dialog);
                }
            }
        });
        // Each button dismisses the dialog before calling back. listener, flag and message are
        // read from the fields at click time, so a builder() call made while this dialog is open
        // changes what gets reported.
        button_left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if(listener!=null){
                    listener.leftButtonClick(flag);
                }
            }
        });
        // Reports the first message text together with the flag.
        button_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if(listener!=null){
                    listener.rightButtonClick(flag,message);
                }
            }
        });
        // The close icon only dismisses the dialog: no OnDialogClickListener method runs, but the
        // dismiss listener still does.
        button_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Reports exactly as the right button does, so the callback alone cannot tell the two
        // apart.
        button_center_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if(listener!=null){
                    listener.rightButtonClick(flag,message);
                }
            }
        });
    }

    //关闭弹窗
    public void dismissDialog(){
        // Only a dialog that is showing gets dismissed and forgotten; one that is not showing
        // stays referenced. Exceptions from dismiss() are logged and not rethrown.
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }catch(Exception e){
            Log.loge(e.toString());
        }
    }

}
