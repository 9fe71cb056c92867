/*
 * Shows a small login-success banner as an overlay window at the top centre of the screen. The
 * constructor inflates the layout, adds it to the WindowManager as an invisible view and creates
 * the animation handler. show() fills in the user's name and icon, makes the view visible and
 * posts a tick runnable on that handler after tickMillis. hide() only raises the hiding flag. Each
 * instance adds its own overlay view in its constructor.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;

/**
 *
 *
 * 用户登录成功的显示
 */
public class CGLoginSuccessView {
    WindowManager windowManager;

    View contentView;
    private ImageView iconView;

    private TextView nameView;

    WindowManager.LayoutParams layoutParams;

    Handler handler;
    int slideMillis = 300;
    int tickMillis = 10;
    int stayMillis = 800;

    int slideDistance;
    // 显示时候的偏移量
    int offset = 0;
    /**
     * Static, so every instance shares it, and each construction overwrites it with the current
     * display height.
     */
    private static int screenHeight;
    boolean hiding = false;

    private Activity activity;

    public CGLoginSuccessView(Activity activity) {
        this.activity = activity;
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        if (contentView == null) {
            contentView = LayoutInflater.from(this.activity).inflate(ResourceUtil.getLayoutId(activity, "cg_login_success"), null);
            iconView = (ImageView) contentView.findViewById(ResourceUtil.getId(activity, "icon"));
            nameView = (TextView) contentView.findViewById(ResourceUtil.getId(activity, "text_name"));

        }
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            // TYPE_PHONE puts the view in its own window above the app rather than in the
            // activity's view tree. The two flags keep the window from taking key focus and let
            // touches outside it reach the windows behind.
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.CENTER | Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.x = 0;
            layoutParams.y = 0;
        }
        // The slide distance is a fraction of the screen height. For a 1920-pixel screen it is 64
        // pixels when the direction setting is 1 and 96 pixels otherwise.
        if (TorveRiaSDK.getInstance().getDrection() == 1) {
            slideDistance = screenHeight / 30;
        } else {
            slideDistance = screenHeight / 20;
        }
        // The view is added now but hidden, so show() only has to change its visibility instead of
        // adding it again.
        contentView.setVisibility(View.INVISIBLE);
        windowManager.addView(contentView, layoutParams);
        handler = new LoginSuccessAnimationHandler(this);
    }

    /**
     * 显示登录成功的提示
     */
    public void show() {
        // Position, offset and hiding are reset so that a repeated show() starts from the top and
        // not from where an earlier animation stopped.
        layoutParams.x = 0;
        layoutParams.y = 0;
        offset = 0;
        hiding = false;
        UserInfoBean bean = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
        // Account types 0 and 1 always show the user name. Other types show the nickname, falling
        // back to the user name when the nickname is null or empty.
        if (bean.getAccountType() == 0 || bean.getAccountType() == 1)
            nameView.setText(bean.getUserName());
        else if (bean.getNickName() == null || bean.getNickName().length() == 0)
            nameView.setText(bean.getUserName());
        else
            nameView.setText(bean.getNickName());
        // The icon resource is named from the "suspendedicon" property plus "_logo". Any exception
        // here is ignored, so the banner still appears with its image unchanged.
        try {// 设置图标
            String iconstring = TorveRiaSDK.getInstance().getProperties().getProperty("suspendedicon");
            iconView.setImageResource(ResourceUtil.getDrawableId(activity, iconstring + "_logo"));
        } catch (Exception e) {
        }
        contentView.setVisibility(View.VISIBLE);
        handler.postDelayed(new LoginSuccessTickRunnable(this), tickMillis);
    }

    /**
     * 收起登录成功的提示：之后的每一步把浮层上移，回到原位后隐藏
     */
    public void hide() {
        // Nothing is removed or hidden here; the view stays attached to the window manager.
        hiding = true;
    }

}
