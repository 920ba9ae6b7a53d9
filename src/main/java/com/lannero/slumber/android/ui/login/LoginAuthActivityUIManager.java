/*
 * Builds the JVerifyUIConfig for the SDK's full-screen portrait one-tap login page and keeps the
 * custom views it adds so later calls can change them. getFullScreenPortraitConfig stores the
 * Activity, Bundle and AuthListener, measures the screen, and places SDK elements and custom views
 * at dp offsets from one computed baseline. It also wires the clicks: the QQ and WeChat icons
 * fetch user info through JShareInterface into the stored AuthListener, the agreement text opens a
 * web page, and the other-number button starts LoginAct for a result. setOtherLoginIconVisible,
 * showLoadingView and dismissLoadingView use views created there, so that method must run first.
 */
package com.lannero.slumber.android.ui.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import com.common.utils.DensityUtils;
import com.common.utils.FastClickUtils;
import com.common.utils.ScreenUtils;
import com.lannero.slumber.android.R;
import com.lannero.slumber.android.ktx.ResKtKt;
import com.lannero.slumber.android.ui.WebViewAct;
import com.lannero.slumber.android.ui.base.BaseActivityKt;
import com.lannero.slumber.android.util.PageController;

/**
 * 授权界面UI配置
 */
public class LoginAuthActivityUIManager {
    /**
     * Process-wide singleton holding an Activity and views inflated from it; every call to
     * getFullScreenPortraitConfig replaces them with the latest Activity's, and the instance is
     * dropped when that Activity is destroyed.
     */
    private static LoginAuthActivityUIManager sInstance = null;
    /**
     * Replaced by every getFullScreenPortraitConfig call; it supplies resources, the caller for
     * startActivityForResult and the thread for runOnUiThread.
     */
    private Activity mContext;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mStateBarHeigh;
    /**
     * Half of the screen height left below the status bar, in pixels.
     */
    private float mVerticalCenter;
    /**
     * Baseline for the whole layout: the login button sits on it and every other element is offset
     * a fixed number of dp above or below it.
     */
    private float mBaseCenterLine;
    private Bundle mBundle;
    /**
     * QQ and WeChat icons from the other_login layout; null until getFullScreenPortraitConfig
     * inflates it.
     */
    private View mLogin_weixin_img;
    private View mLogin_qq_img;
    private TextView user_protocol_txt;
    private View other_login_layout;
    private AuthListener mAuthListener;

    private View mOther_login_icon_layout;
    private ImageView mExpand_imageView;

    /**
     * Loading overlay handed to the SDK; showLoadingView and dismissLoadingView toggle this same
     * view.
     */
    private View mProgressView;

    private LoginAuthActivityUIManager(Activity context) {
        mContext = context;
    }

    /**
     * Lazily creates the singleton under a class lock. Once it exists the context argument is
     * ignored, so the Activity actually used is the one passed to getFullScreenPortraitConfig.
     */
    public static LoginAuthActivityUIManager getInstance(Activity context) {
        if (sInstance == null) {
            synchronized (LoginAuthActivityUIManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginAuthActivityUIManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * context must be a LifecycleOwner, or the cast below throws ClassCastException, and bundle
     * must be non-null for the other-number button. Each call registers a new destroy observer and
     * re-inflates all custom views, replacing the ones kept from earlier calls.
     */
    public JVerifyUIConfig getFullScreenPortraitConfig(Activity context, Bundle bundle, AuthListener listener) {
        mContext = context;
        ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            // Clears the singleton only if this instance still is it and is still bound to the
            // Activity being destroyed. If a newer Activity has called in meanwhile, the older
            // one's destroy leaves the instance alone.
            if (event == Lifecycle.Event.ON_DESTROY && mContext == owner && sInstance == this) sInstance = null;
        });
        mBundle = bundle;
        mAuthListener = listener;
        mScreenWidth = ScreenUtils.getDisplayWidth(context);
        mScreenHeight = ScreenUtils.getDisplayHeight(context);
        mStateBarHeigh = ScreenUtils.getStateBarHeigh(context);
        // Integer division happens before widening to float: with a height of 2340 px and a status
        // bar of 81 px, (2340 - 81) / 2 gives 1129, not 1129.5.
        mVerticalCenter = (mScreenHeight - mStateBarHeigh) / 2;
        // Puts the baseline 44 dp above the vertical centre; at density 3 that is 1129 - 132 = 997
        // px. getDimension returns pixels, so each offset below is converted back with Px2dp or
        // Px2sp before it reaches the builder.
        mBaseCenterLine = mVerticalCenter - (int) mContext.getResources().getDimension(R.dimen.dp_44);
        JVerifyUIConfig.Builder jvBuilder = new JVerifyUIConfig.Builder();
        //设置授权界面背景
        jvBuilder.setAuthBGImgPath("main_bg");
        jvBuilder.setStatusBarHidden(false);//显示状态栏
        //设置slogan样式
        jvBuilder.setSloganTextColor(ResKtKt.getResColor(R.color.white_99ff));
        // Slogan 60 dp above the baseline, between the number field at 100 dp above and the login
        // button on the baseline; the logo goes 231 dp above.
        jvBuilder.setSloganOffsetY(DensityUtils.Px2dp(context, mBaseCenterLine - (int) mContext.getResources().getDimension(R.dimen.dp_60)));
        jvBuilder.setSloganTextSize(DensityUtils.Px2sp(context, mContext.getResources().getDimension(R.dimen.sp_14)));
        jvBuilder.setSloganHidden(false);
        //设置号码栏
        jvBuilder.setNumFieldOffsetY(DensityUtils.Px2dp(context, mBaseCenterLine - (int) mContext.getResources().getDimension(R.dimen.dp_100)));
        jvBuilder.setNumberSize(DensityUtils.Px2sp(context, mContext.getResources().getDimension(R.dimen.sp_25)));
        jvBuilder.setNumberFieldHeight(DensityUtils.Px2dp(context, mContext.getResources().getDimension(R.dimen.dp_37)));
        jvBuilder.setNumberColor(ResKtKt.getResColor(R.color.text_white));
        //设置logo位置
        jvBuilder.setLogoImgPath("png_logo");
        jvBuilder.setLogoWidth(DensityUtils.Px2dp(context, mContext.getResources().getDimension(R.dimen.dp_100)));
        jvBuilder.setLogoHeight(DensityUtils.Px2dp(context, mContext.getResources().getDimension(R.dimen.dp_100)));
        jvBuilder.setLogoOffsetY(DensityUtils.Px2dp(context, mBaseCenterLine - mContext.getResources().getDimension(R.dimen.dp_231)));

        //设置导航栏
        jvBuilder.setNavTransparent(true);
        // The SDK's navigation bar is hidden and replaced by the activity_base_title layout below,
        // whose close icon dismisses the page.
        jvBuilder.setNavHidden(true);
        View layout = LayoutInflater.from(context).inflate(R.layout.activity_base_title, null);
        ImageView navReturn = layout.findViewById(R.id.iv_left);
        navReturn.setImageResource(R.drawable.icon_off);
        RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 26 is a raw pixel top margin, not a dimen resource, so it does not scale with screen
        // density.
        titleLayout.setMargins(0, 26, 0, 0);
        layout.setLayoutParams(titleLayout);
        //自定义标题栏，点击关闭授权页
        jvBuilder.addCustomView(layout, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                // Closes the SDK authorization page.
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });

        //隐私协议页面标题栏
        jvBuilder.setPrivacyNavColor(ResKtKt.getResColor(R.color.text_color_title));
        jvBuilder.setPrivacyNavTitleTextColor(ResKtKt.getResColor(R.color.text_color_content));
        jvBuilder.setPrivacyNavTitleTextSize(DensityUtils.Px2sp(context, mContext.getResources().getDimension(R.dimen.sp_15)));
        RelativeLayout.LayoutParams privacyNavReturnBtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView privacyivToLeft = new ImageView(context);
        // 15 dp of horizontal padding widens the back button's touch area, while CENTER_INSIDE
        // keeps the icon unscaled unless it is larger than the view.
        privacyivToLeft.setPadding((int) mContext.getResources().getDimension(R.dimen.dp_15), 0,
                (int) mContext.getResources().getDimension(R.dimen.dp_15), 0);
        privacyivToLeft.setLayoutParams(privacyNavReturnBtn);
        privacyivToLeft.setImageResource(R.drawable.icon_back);
        privacyivToLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        jvBuilder.setPrivacyNavReturnBtn(privacyivToLeft);

        //复选框选中状态的图标
        jvBuilder.setCheckedImgPath(null);
        //设置登录按钮
        jvBuilder.setLogBtnImgPath("shape_yellow_rect_22");
        jvBuilder.setLogBtnTextColor(ResKtKt.getResColor(R.color.black_2222));
        jvBuilder.setLogBtnText("本机号码一键登录");
        jvBuilder.setLogBtnTextBold(true);
        jvBuilder.setLogBtnTextSize(DensityUtils.Px2sp(context, mContext.getResources().getDimension(R.dimen.sp_17)));
        jvBuilder.setLogBtnOffsetY(DensityUtils.Px2dp(context, mBaseCenterLine));
        // The login button spans the screen width minus 65 dp; the other-number button below uses
        // 33 dp margins on each side instead.
        jvBuilder.setLogBtnWidth(DensityUtils.Px2dp(context, mScreenWidth - (int) mContext.getResources().getDimension(R.dimen.dp_65)));
        jvBuilder.setLogBtnHeight(DensityUtils.Px2dp(context, mContext.getResources().getDimension(R.dimen.dp_44)));
        // 修改成其他手机号登录
        RelativeLayout.LayoutParams otherLoginBtnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) mContext.getResources().getDimension(R.dimen.dp_40));
        // The top margin puts the other-number button 64 dp below the baseline, under the 44 dp
        // tall login button.
        otherLoginBtnLayoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.dp_33),
                (int) (mBaseCenterLine + mContext.getResources().getDimension(R.dimen.dp_64)),
                (int) mContext.getResources().getDimension(R.dimen.dp_33), 0);
        otherLoginBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // 创建文本视图
        TextView otherPhoneLogin = new TextView(context);
        otherPhoneLogin.setText("其他手机号码登录");
        otherPhoneLogin.setTypeface(Typeface.DEFAULT_BOLD);
        otherPhoneLogin.setBackgroundResource(R.drawable.shape_stroke_white1a_22);
        otherPhoneLogin.setTextColor(ResKtKt.getResColor(R.color.white_99ff));
        otherPhoneLogin.setTextSize(DensityUtils.Px2sp(context, mContext.getResources().getDimension(R.dimen.sp_17)));
        otherPhoneLogin.setGravity(Gravity.CENTER);
        otherPhoneLogin.setLayoutParams(otherLoginBtnLayoutParams);
        // REQUEST_CODE_LOGIN returns the result from LoginAct to mContext. mBundle must be
        // non-null here, because putBoolean marks that the user chose another number.
        jvBuilder.addCustomView(otherPhoneLogin, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                // Skips the tap when FastClickUtils.isFastClick() returns true; every click
                // handler in this class uses the same guard.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                mBundle.putBoolean("OtherLoginEvent", true);
                //切换页面跳转
                PageController.getInstance().startActivityForResult(mContext, LoginAct.class, mBundle, BaseActivityKt.REQUEST_CODE_LOGIN);
            }
        });
        // Consent starts checked, and the checkbox is hidden below, so the page shows no checkbox
        // and consent is always preset.
        jvBuilder.setPrivacyState(true);//默认勾选协议
        //设置协议配置
        jvBuilder.setAppPrivacyColor(ResKtKt.getResColor(R.color.white_99ff), ResKtKt.getResColor(R.color.yellow_e0bc));
        // Privacy text sits 355 dp below the baseline, just under the custom agreement link placed
        // at 329 dp.
        jvBuilder.setPrivacyTopOffsetY(DensityUtils.Px2dp(context, (int) (mContext.getResources().getDimension(R.dimen.dp_355) + mBaseCenterLine)));
        jvBuilder.setPrivacyText("同意", "联通统一认证服务条款", "", "并授权极光认证获取本机号码");
        jvBuilder.setPrivacyCheckboxHidden(true);
        jvBuilder.setPrivacyTextCenterGravity(true);
        jvBuilder.setPrivacyTextSize(DensityUtils.Px2sp(context, mContext.getResources().getDimension(R.dimen.sp_12))); // 文本字体大小
        jvBuilder.setPrivacyWithBookTitleMark(true);
        //设置协议文本宽度
        jvBuilder.setPrivacyTextWidth(DensityUtils.Px2dp(context, mScreenWidth - mContext.getResources().getDimension(R.dimen.dp_50)));

        //自定义服务协议按钮
        View userProtocolLayout = LayoutInflater.from(context).inflate(R.layout.user_agreement, null);
        user_protocol_txt = userProtocolLayout.findViewById(R.id.user_protocol_txt);
        // Its click opens the user agreement, through the R.id.user_protocol_txt branch of
        // setOnClickEvent.
        setOnClickEvent(user_protocol_txt);
        RelativeLayout.LayoutParams userProtocolCheckLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        userProtocolCheckLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        userProtocolCheckLayout.setMargins(0,
                (int) (mContext.getResources().getDimension(R.dimen.dp_329) + mBaseCenterLine),
                0, 0);
        userProtocolCheckLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        userProtocolLayout.setLayoutParams(userProtocolCheckLayout);
        // The SDK callback is null; taps on the agreement text go to the listener set above
        // instead.
        jvBuilder.addCustomView(userProtocolLayout, false, null);

        //自定义底部其他登录方式
        View otherLoginLayout = LayoutInflater.from(context).inflate(R.layout.other_login, null);
        RelativeLayout.LayoutParams otherLoginLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The third-party login row sits 243 dp below the baseline, between the other-number
        // button and the agreement link.
        otherLoginLayoutParams.setMargins(0, (int) (mBaseCenterLine + mContext.getResources().getDimension(R.dimen.dp_243)), 0, 0);
        otherLoginLayout.setLayoutParams(otherLoginLayoutParams);
        mLogin_weixin_img = otherLoginLayout.findViewById(R.id.iv_weixin);
        mLogin_qq_img = otherLoginLayout.findViewById(R.id.iv_qq);
        jvBuilder.addCustomView(otherLoginLayout, false, null);
        // Listeners are set directly on the views, so the null SDK callback above does not stop QQ
        // and WeChat taps.
        setOnClickEvent(mLogin_weixin_img);
        setOnClickEvent(mLogin_qq_img);
        //根据客户端是否安装改变状态
        setOtherLoginIconVisible();

        //自定义加载框
        RelativeLayout.LayoutParams generalProgressLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mProgressView = LayoutInflater.from(context).inflate(R.layout.general_progress, null);
        mProgressView.setLayoutParams(generalProgressLayoutParams);
        // The overlay fills the whole page.
        jvBuilder.setLoadingView(mProgressView, null);
        return jvBuilder.build();
    }

    /**
     * 根据客户端是否安装显示Icon
     */
    public void setOtherLoginIconVisible() {
        // Uses GONE rather than INVISIBLE, so a hidden icon frees its space in the row.
        if (JShareInterface.isClientValid(QQ.Name)) {
            mLogin_qq_img.setVisibility(View.VISIBLE);
        } else {
            mLogin_qq_img.setVisibility(View.GONE);
        }
        if (JShareInterface.isClientValid(Wechat.Name)) {
            mLogin_weixin_img.setVisibility(View.VISIBLE);
        } else {
            mLogin_weixin_img.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the view's id: only iv_qq, iv_weixin and user_protocol_txt do anything, and
     * any other view gets a listener that ignores taps. QQ and WeChat results go to whichever
     * mAuthListener is stored at the time of the tap.
     */
    public void setOnClickEvent(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                switch (view.getId()) {
                    case R.id.iv_qq:
                        if (FastClickUtils.isFastClick()) {
                            return;
                        }
                        // Asks the share SDK for the QQ user's profile; the outcome is reported to
                        // mAuthListener.
                        JShareInterface.getUserInfo("QQ", mAuthListener);
                        break;
                    case R.id.iv_weixin:
                        if (FastClickUtils.isFastClick()) {
                            return;
                        }
                        JShareInterface.getUserInfo("Wechat", mAuthListener);
                        break;
                    case R.id.user_protocol_txt:
                        if (FastClickUtils.isFastClick()) {
                            return;
                        }
                        // Opens the user agreement in WebViewAct from the current mContext.
                        WebViewAct.Companion.startAct(mContext, "http://app.example/useragreement", "");
                        break;
                }
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. getFullScreenPortraitConfig
     * must have run first, because mProgressView is null before that.
     */
    public void showLoadingView() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Counterpart of showLoadingView; it posts to the UI thread the same way and has the same
     * precondition.
     */
    public void dismissLoadingView() {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
            }
        });
    }

}
