/*
 * Shows one shared, scrollable alert dialog from the scroll_general_dialog layout, with a styled
 * message, an optional action button and a close icon. It uses the same call order as DialogUtil:
 * getInstance().builder(context) resets the options, the chained Builder setters write into the
 * single static instance, and show() runs showDialog(). showDialog() dismisses any open dialog,
 * fills in the layout and wires the clicks. The close icon reports leftButtonClick and the action
 * button reports rightButtonClick, each after dismissing the dialog.
 */
package com.common.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;
import com.common.utils.DensityUtils;
import com.common.utils.Log;
import com.common.utils.MyViewOutlineProvider;

/**
 * 可滚动的弹窗
 */
public class ScrollDialogUtil {
    private DialogInterface.OnDismissListener dismissListener;
    private AlertDialog alertDialog = null;
    private String titleTxt = "";
    /**
     * A Spanned, so styling and link spans carry into the message view; null hides that view.
     */
    private Spanned message;
    /**
     * Compared with "4" in showDialog() to decide whether to hide the close icon, so it must not
     * be null.
     */
    private String flag="";
    private OnDialogClickListener listener;
    /**
     * Text for the action button, where an empty string hides the button. It must not be null,
     * because showDialog() calls isEmpty() on it directly.
     */
    private String updateText="";
    private boolean isCancelable=true;
    private boolean onTouchOutsideCancelable=true;
    private static ScrollDialogUtil singletonGeneralUtil;
    private Context context;
    private View customerView;

    public static ScrollDialogUtil getInstance(){
        if (singletonGeneralUtil == null) {
            synchronized(ScrollDialogUtil.class){
                if (singletonGeneralUtil == null) {
                    singletonGeneralUtil=new ScrollDialogUtil();
                }
            }
        }
        return singletonGeneralUtil;
    }

    /**
     * Resets everything as DialogUtil.builder() does, returning each option to its default so the
     * settings of an earlier dialog never leak into the next.
     */
    public Builder builder(Context context){
        this.context=context;
        this.titleTxt="";
        this.updateText="";
        this.message=null;
        this.listener=null;
        this.flag="";
        this.isCancelable=true;
        this.onTouchOutsideCancelable=true;
        this.dismissListener=null;
        this.customerView=null;
        return Builder.getBuilder();
    }

    /**
     * One shared builder whose setters write into the static ScrollDialogUtil instance, so
     * getInstance() must have run first.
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
        public Builder setMessage(Spanned text){
            singletonGeneralUtil.message=text;
            return this;
        }

        //设置更新文本
        public Builder setUpdateText(String text) {
            singletonGeneralUtil.updateText=text;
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
        if (alertDialog != null && alertDialog.isShowing()) {
            dismissDialog();
        }
        // A creation or show failure is logged and nothing more is shown.
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .create();
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alertDialog.show();
        } catch (Exception e) {
            Log.loge("show dialog error!");
            return;
        }
        Window window = alertDialog.getWindow();
        // Set after show() for the same reason as in DialogUtil: AlertDialog installs its own
        // content when it is first shown.
        window.setContentView(R.layout.scroll_general_dialog);
        TextView title_tv = window.findViewById(R.id.title);
        LinearLayout linearLayoutRounded = window.findViewById(R.id.linearLayout);
        TextView message_tv = window.findViewById(R.id.message);
        LinearLayout content_layout = window.findViewById(R.id.content_layout);
        ImageView close_img = window.findViewById(R.id.close_img);
        TextView btn_updateImmediately = window.findViewById(R.id.btn_updateImmediately);
        //标题显隐
        if(TextUtils.isEmpty(titleTxt)){
            title_tv.setVisibility(View.GONE);
        }else{
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(titleTxt);
        }
        //更新按钮显隐
        if(updateText.isEmpty()){
            btn_updateImmediately.setVisibility(View.GONE);
        }else{
            btn_updateImmediately.setText(updateText);
            btn_updateImmediately.setVisibility(View.VISIBLE);
        }

        //message文字显隐
        if(TextUtils.isEmpty(message)){
            message_tv.setVisibility(View.GONE);
        }else{
            message_tv.setVisibility(View.VISIBLE);
            message_tv.setText(message);
            // LinkMovementMethod makes link spans in the message respond to taps.
            message_tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        //添加自定义view
        if(customerView!=null){
            title_tv.setVisibility(View.GONE);
            message_tv.setVisibility(View.GONE);
            content_layout.addView(customerView);
        }

        alertDialog.setCancelable(isCancelable);
        alertDialog.setCanceledOnTouchOutside(onTouchOutsideCancelable);
        //按圆角轮廓裁剪
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            linearLayoutRounded.setOutlineProvider(new MyViewOutlineProvider(DensityUtils.Dp2px(context,20f)));
            linearLayoutRounded.setClipToOutline(true);
        }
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

        // Closing reports leftButtonClick; listener and flag are read at click time, not captured
        // when the dialog is shown.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if(listener!=null){
                    listener.leftButtonClick(flag);
                }
            }
        });
        btn_updateImmediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if(listener!=null){
                    // Passes an empty message, whereas DialogUtil passes its message text.
                    listener.rightButtonClick(flag,"");
                }

            }
        });
        // When flag is exactly "4" the close icon is hidden; if the dialog is also not cancelable,
        // the action button is the only control in the layout that closes it.
        if(flag.equals("4")){
            close_img.setVisibility(View.GONE);
        }
    }

    //关闭弹窗
    public void dismissDialog(){
        // Dismisses a dialog only if it is showing, then drops the reference; any failure is
        // logged.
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
