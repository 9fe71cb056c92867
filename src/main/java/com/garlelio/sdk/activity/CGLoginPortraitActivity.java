/*
 * Portrait login screen that builds its form from the layout and the SDK's init config, prefills
 * it from locally stored login history, and starts a login through the username form, the guest
 * button, Facebook, Google or any other configured method. Results arrive at onFinished or
 * onFault, either from the SDK listener registered in onCreate or from a Facebook activity result.
 * Those methods post messages to mHandler: what 0 for success, 1 for a non-200 code, and 2 for a
 * fault carrying a string id in arg1. A successful result is turned into a UserInfoBean, saved to
 * the user manager and local database, and reported to analytics. Google sign-in runs a
 * connect-and-resolve loop, tracked by mIsResolving and mShouldResolve, that survives recreation
 * through saved state. Once connected, a background task fetches an ID token and hands the profile
 * to LoginProgressActivity.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.garlelio.sdk.adapter.LoginAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.AdInfo;
import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.UserMsgBean;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.NormalDBHelper;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;
import com.garlelio.sdk.widget.AlertDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 竖屏登录界面
 */
public class CGLoginPortraitActivity extends SuperActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LoginAdapter.PopWindowCallback,
        IDispatcherCallback, Serializable {

    public static final String TAG = CGLoginPortraitActivity.class.getName();

    private Button vLoginBtn;// 登陆
    private Button vFastRegBtn;//免注册登陆

    /**
     * Filled from the first history entry in intData or from a picked entry in selectItem.
     */
    EditText vLoginUserNameEt, vLoginPasswordEt;

    private TextView vRegisterBtn;

    /**
     * Shown only when history exists; a click opens the account dropdown through
     * ShowAccountPopupClickListener.
     */
    RelativeLayout vPopAcountIb;
    /**
     * A new popup is built by each initPopView call, and selectItem dismisses it, so selectItem
     * relies on initPopView having run first.
     */
    private PopupWindow vPopView;
    /**
     * Container that initView appends one icon to for each configured login method whose index is
     * not 0.
     */
    private LinearLayout otherLoginView;
    // 登录名历史记录
    List<UserInfoBean> mUserHistorys = new ArrayList<UserInfoBean>();
    /**
     * Rebuilt on each initPopView call over the same mUserHistorys list, so popup positions index
     * straight into that list.
     */
    LoginAdapter mDropDownAdapter;

    /**
     * Request code for the Google resolution activity; onActivityResult sends every other request
     * code to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 1;
    private static final String KEY_IS_RESOLVING = "is_resolving";
    private static final String KEY_SHOULD_RESOLVE = "should_resolve";
    // 谷歌登陆
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a Google resolution activity is showing, so onConnectionFailed does not start a
     * second one on top of it.
     */
    private boolean mIsResolving = false;
    /**
     * Set only by googlePlayLogin, so connection failures from the automatic connect in onStart
     * are logged but not resolved.
     */
    private boolean mShouldResolve = false;
    /**
     * Assigned in onCreate before initView and intData run, because intData reads history through
     * it.
     */
    NormalDBHelper dbHelper;
    /**
     * Created in registerCallBack, which runs last in onCreate; the Facebook branch of
     * onActivityResult needs it set.
     */
    CallbackManager callbackManager;
    /**
     * True only when the config lists a "google" method; mGoogleApiClient is built only then, so
     * this flag guards each later use of the client in onStart and googlePlayLogOut.
     */
    private boolean hasGoogleLogin = false;

    /**
     * Set from the Google display name and copied into the UserInfoBean in onFinished.
     */
    String nickName;
    /**
     * Stored into the UserInfoBean on a successful result; the Google and Facebook web paths set
     * it to an empty string first.
     */
    String mPassword;
    private GoogleIdTokenTask taskAsync;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(ResourceUtil.getLayoutId(this,
                "cg_login_activity_portrait"));
        // Restores the Google resolve flags after recreation, so a resolution already in progress
        // is not started again.
        if (savedInstanceState != null) {
            mIsResolving = savedInstanceState.getBoolean(KEY_IS_RESOLVING);
            mShouldResolve = savedInstanceState.getBoolean(KEY_SHOULD_RESOLVE);
        }
        dbHelper = TorveRiaSDK.getInstance().getDbManager();
        // initView must run before intData, because intData writes into views that initView looks
        // up and assigns.
        initView();
        intData();
        // Hides the SDK floating bar while the login screen is shown.
        TorveRiaSDK.getInstance().getGameBarManager().dismiss();
        // Registers this activity with the SDK so that SDK login results come back through
        // onFinished and onFault.
        TorveRiaSDK.addSDKListener(this);
        registerCallBack();
    }

    /**
     * Builds the Google client without connecting it; the connection starts in onStart or
     * googlePlayLogin. Every "google" entry in the config rebuilds the client.
     */
    private void initGoogle() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API)
                .addScope(new Scope(Scopes.PROFILE)).build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user backs out of the resolution screen, mShouldResolve is cleared so the next
        // failure does not relaunch it and loop. The client reconnects in both cases.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode != RESULT_OK) {
                mShouldResolve = false;
            }
            mIsResolving = false;
            mGoogleApiClient.connect();
        } else { //facebook 回调
            callbackManager.onActivityResult(requestCode, resultCode, data);
            // 设置返回码，用于表明是否调用sdk
            if (resultCode == 200) {
                mPassword = ""; // the web login gives no password
                // The "data" extra must hold the JSON login response; it is handled the same way
                // as an SDK result, with request code 1.
                onFinished(1, data.getStringExtra("data"));
            }
        }

    }

    /**
     * Description: 注册facebook返回回调
     */
    private void registerCallBack() {
        // The Facebook SDK is initialised before the callback manager is created and registered.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new PortraitFacebookLoginCallback(this));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Connects automatically only when Google login is configured; mShouldResolve is still
        // false here, so a failure is not resolved.
        if (hasGoogleLogin) {
            mGoogleApiClient.connect();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the default Google account and disconnects, but only if Google login was set up
        // and is connected.
        googlePlayLogOut();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the resolve flags so a recreated activity does not launch a second resolution.
        outState.putBoolean(KEY_IS_RESOLVING, mIsResolving);
        outState.putBoolean(KEY_SHOULD_RESOLVE, mShouldResolve);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For app id 1018 the back key is consumed by returning true; every other key, and back
        // for other apps, goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // 该应用的登陆界面不能返回
                    if (TorveRiaSDK.getInstance().getGameBean().getAppId() == 1018)
                        return true;
                    break;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 自己登录界面的回调
    @Override
    public void onFinished(int requestCode, String data) {
        // Expects JSON with an int "code"; only code 200 also needs "token" and a "data" object
        // that Gson maps into UserMsgBean. A missing field or bad JSON raises JSONException and
        // becomes a fault. Any code other than 200 sends what 1.
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(data);
            LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
            int code = jsonObj.getInt("code");
            if (code == 200) {
                String token = jsonObj.getString("token");
                // The client login time is stored as a "yyyy-MM-dd HH:mm:ss" string built from the
                // device clock.
                String clientDate = DateUtil.getTimeStringFormat(new Date(),
                        "yyyy-MM-dd HH:mm:ss");

                UserMsgBean msg = gson.fromJson(jsonObj.toString(),
                        UserMsgBean.class);

                // Merges server fields with local state: the app id comes from the SDK game bean,
                // and the password and nickname come from this activity's fields.
                UserInfoBean UserInfo = new UserInfoBean();
                UserInfo.setAppId(TorveRiaSDK.getInstance().getGameBean()
                        .getAppId());
                UserInfo.setUserId(msg.getData().getUserId());
                UserInfo.setUserName(msg.getData().getUserName());
                UserInfo.setUserPassword(mPassword);
                UserInfo.setUserType(msg.getData().getUserType());

                UserInfo.setAccountType(msg.getData().getAccountType());
                UserInfo.setEmail(msg.getData().getEmail());
                UserInfo.setToken(token);
                UserInfo.setNickName(nickName);
                UserInfo.setClientDate(clientDate);
                UserInfo.setFirstLogin(msg.isFirstLogin());
                TorveRiaSDK.getInstance().getUserManager()
                        .setUserInfoBean(UserInfo);

                // 全局唯一的悬浮窗，用于绑定账号时，设置登录状态
                TorveRiaSDK.getInstance().getGameBarManager().setLogin(
                        true);
                // A userType of 0 marks the account as a visitor on the floating bar; any other
                // value clears the visitor flag.
                if (UserInfo.getUserType() == 0) {
                    TorveRiaSDK.getInstance().getGameBarManager()
                            .setVistor(true);
                } else {
                    TorveRiaSDK.getInstance().getGameBarManager()
                            .setVistor(false);
                }

                boolean isFloatContent = TorveRiaSDK.getInstance()
                        .getGameBarManager().ismIsFloatContent();

                // 如果email不为空且悬浮窗无内容，不显示绑定界面，否则全局悬浮窗需要显示绑定界面
                if (UserInfo.getEmail().equals("") || isFloatContent) {
                    TorveRiaSDK.getInstance().getGameBarManager()
                            .setUpdate(true);
                } else {
                    TorveRiaSDK.getInstance().getGameBarManager()
                            .setUpdate(false);
                }
                // The existence check decides between insert and update, and then the user is
                // recorded as the last login for this app.
                boolean userExists = dbHelper.queryExistUserByAppId(UserInfo
                        .getUserId());
                dbHelper.insertOrUpdate(UserInfo, userExists);
                dbHelper.insertLastLogin(UserInfo.getAppId(),
                        UserInfo.getUserId());

                AdInfo adInfo = TorveRiaSDK.getInstance().getConfigManager().getAdInfo();
                // The ad is shown only when the stored "isToday" value differs from today's
                // yyyy-MM-dd date followed by the user id. For user 42, the value matched against
                // is today's date immediately followed by "42".
                SharedPreferences sharedPreferences = this
                        .getSharedPreferences("footbalth_account",
                                Activity.MODE_PRIVATE);
                String isToday = sharedPreferences
                        .getString("isToday", "");
                if (adInfo != null) {
                    if (!isToday.equals(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd") +msg.getData().getUserId())) {
                        adInfo.setShow(true);
                    } else
                        adInfo.setShow(false);
                }
                // The pause screen opens only when an ad config exists, is enabled for login, and
                // was not already marked as shown for this user today.
                if (adInfo != null && adInfo.isHasLogin() && adInfo.isShow()) {
                    startActivity(new Intent(this,CGLoginPauseActivity.class));
                }

                //统计首次注册和登陆
                if (UserInfo.isFirstLogin()){
                    TorveRiaSDK.getInstance().getAnalysis().onRegister(UserInfo.getUserId(),this);
                }else {
                    TorveRiaSDK.getInstance().getAnalysis().onLogin(UserInfo.getUserId(),this);
                }

                LogUtil.d(TAG, "onRegister");
                // The follow-up UI work for a success goes through mHandler as message 0.
                mHandler.sendEmptyMessage(0);

            } else {
                mHandler.sendEmptyMessage(1);
            }

        } catch (JSONException e) {
            onFault(requestCode, ResourceUtil.getStringId(this, "error_net_not_connected"));
        }

    }

    @Override
    public void onFault(int requestCode, int errorCode) {
        // errorCode is a string resource id when it comes from the JSON failure above; the handler
        // receives it in arg1 of message 2.
        Message message = new Message();
        message.what = 2;
        message.arg1 = errorCode;
        mHandler.sendMessage(message);
    }

    /**
     * A field initializer, so the handler exists before onCreate runs and before any callback can
     * post to it.
     */
    Handler mHandler = new PortraitLoginResultHandler(this);

    /**
     * Attached to vLoginBtn in initView; it is created as a field initializer so it exists before
     * initView runs.
     */
    View.OnClickListener userLogin = new PortraitLoginSubmitClickListener(this);

    @Override
    public void selectItem(int position, int type) {

        vPopView.dismiss();

        // Type 0 copies the chosen history entry into the form. Any other type asks for
        // confirmation before deleting, naming the user inside 【】, and passes the position to the
        // delete listener.
        if (type == 0) {
            UserInfoBean userInfo = mUserHistorys.get(position);
            vLoginUserNameEt.setText(userInfo.getUserName());
            vLoginPasswordEt.setText(userInfo.getUserPassword());
        } else {
            new AlertDialog(CGLoginPortraitActivity.this)
                    .builder()
                    .setTitle(
                            getString(ResourceUtil.getStringId(
                                    CGLoginPortraitActivity.this,
                                    "hint_hint")))
                    .setMsg(
                            getString(ResourceUtil.getStringId(
                                    CGLoginPortraitActivity.this,
                                    "details_delete_user_1"))
                                    + "【"
                                    + mUserHistorys.get(position).getUserName()
                                    + "】"
                                    + getString(ResourceUtil.getStringId(
                                    CGLoginPortraitActivity.this,
                                    "details_delete_user_2")))
                    .setPositiveButton(
                            getString(ResourceUtil.getStringId(
                                    CGLoginPortraitActivity.this,
                                    "alert_button_yes")),
                            new PortraitUserHistoryDeleteClickListener(this, position))
                    .setNegativeButton(
                            getString(ResourceUtil.getStringId(
                                    CGLoginPortraitActivity.this,
                                    "alert_button_no")), new NoOpClickListener(this)).show();
        }

    }

    private void initView() {

        vLoginBtn = (Button) findViewById(ResourceUtil.getId(this,
                "cg_login_btn"));
        vLoginBtn.setOnClickListener(userLogin);
        vRegisterBtn = (TextView) findViewById(ResourceUtil.getId(this,
                "cg_register_user_btn"));
        // Underlines the register link and turns on anti-aliasing for its text.
        vRegisterBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vRegisterBtn.getPaint().setAntiAlias(true);
        vRegisterBtn.setOnClickListener(new RegisterClickListener(this));

        ImageButton vBackBtn = (ImageButton) findViewById(ResourceUtil.getId(
                this, "cg_login_back_btn"));
        // The back button is always hidden on this screen.
        vBackBtn.setVisibility(View.GONE);
        // LOGO控制
        ImageView LogoImg = (ImageView) findViewById(ResourceUtil.getId(this, "pocket_log"));
        // Boolean.parseBoolean returns false for a missing property or any value other than "true"
        // (case ignored), so in those cases the logo is made INVISIBLE and keeps its space.
        boolean open = Boolean.parseBoolean(TorveRiaSDK.getInstance().getProperties().getProperty("logoopen"));
        String logoicon = TorveRiaSDK.getInstance().getProperties().getProperty("logoicon");
        if (open) {
            LogoImg.setVisibility(View.VISIBLE);
            // "logoicon" holds a drawable name that is resolved through ResourceUtil.
            LogoImg.setBackgroundResource(ResourceUtil.getDrawableId(this, logoicon));
        } else {
            LogoImg.setVisibility(View.INVISIBLE);
        }

        TextView vLoginForgotPwdTv = (TextView) findViewById(ResourceUtil
                .getId(this, "cg_btn_forgot_pwd"));
        vLoginForgotPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vLoginForgotPwdTv.getPaint().setAntiAlias(true);
        vLoginForgotPwdTv.setOnClickListener(new ForgetPasswordClickListener(
                this));

        LinearLayout vFaceBookLoginBtn = (LinearLayout) findViewById(ResourceUtil
                .getId(this, "cg_login_facebook_btn"));

        vPopAcountIb = (RelativeLayout) findViewById(ResourceUtil.getId(this,
                "cg_pop_ly"));
        vPopAcountIb
                .setOnClickListener(new ShowAccountPopupClickListener(this));

        vFastRegBtn = (Button) findViewById(ResourceUtil.getId(this, "cg_quikly_login_btn"));
        vFastRegBtn.setOnClickListener(new PortraitGuestLoginClickListener(this));
        vLoginUserNameEt = (EditText) findViewById(ResourceUtil.getId(this, "cg_login_username_et"));
        vLoginUserNameEt.addTextChangedListener(new UsernameChangeWatcher(this));
        vLoginPasswordEt = (EditText) findViewById(ResourceUtil.getId(this, "cg_login_password_et"));
        vLoginPasswordEt.setTypeface(Typeface.DEFAULT);
        otherLoginView = (LinearLayout) findViewById(ResourceUtil.getId(this, "cg_other_login"));
        InitConfigBean initConfigBean = TorveRiaSDK.getInstance()
                .getConfigManager().getInitConfigBean();
        // A missing init config is treated as an empty method list, which hides the first-method
        // button.
        List<InitConfigBean.LoginMethod> loginMethods = initConfigBean != null ? initConfigBean.getLoginMethods()
                : new ArrayList<InitConfigBean.LoginMethod>();
        if (loginMethods.size() == 0)
            vFaceBookLoginBtn.setVisibility(View.GONE);
        if (null != initConfigBean) {
            for (int i = 0; i < loginMethods.size(); i++) {
                int index = loginMethods.get(i).getIndex();
                // Any "google" entry, whatever its index, enables Google login and builds the
                // client.
                if (loginMethods.get(i).getLoginMethod().equals("google")) {
                    hasGoogleLogin = true;
                    initGoogle();// 完成google登陆初始化
                }
                // Index 0 styles and wires the fixed button. Any other index adds an icon to
                // otherLoginView that loads asynchronously from iconUrl. If several entries have
                // index 0, the last one's style and listener win.
                switch (index) {
                    case 0:
                        setImageBitmap(vFaceBookLoginBtn, loginMethods, i);
                        vFaceBookLoginBtn.setOnClickListener(new PortraitFirstLoginMethodClickListener(this, loginMethods, i));
                        break;
                    default:
                        ImageView iconView = new ImageView(CGLoginPortraitActivity.this);
                        ImageCacheManager imageCacheManager = new ImageCacheManager(CGLoginPortraitActivity.this);
                        AsyncImageLoader asyncImageLoader = new AsyncImageLoader(CGLoginPortraitActivity.this, imageCacheManager.getMemoryCache(), imageCacheManager.getPlacardFileCache());
                        asyncImageLoader.loadBitmap(iconView, loginMethods.get(i).getIconUrl(), true);
                        int width = this.getResources().getDisplayMetrics().widthPixels;
                        int heigth = this.getResources().getDisplayMetrics().heightPixels;
                        // Icons are sized to one fourteenth of the screen in each direction using
                        // integer division; a 1080x1920 screen gives a 77x137 px icon.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width / 14, heigth / 14);
                        otherLoginView.addView(iconView, lp);
                        iconView.setOnClickListener(new PortraitOtherLoginMethodClickListener(this, loginMethods, i));
                }

            }
        }

    }

    /**
     * Logs out the current Facebook session before switching the app id, so the next login runs
     * under the new id.
     */
    private void resetApplicationId(String appId) {
        LoginManager.getInstance().logOut();
        FacebookSdk.setApplicationId(appId);
    }


    /*
     * 启动facebook登陆
     */
    final void facebookLogin() {
        resetApplicationId(getString(ResourceUtil.getStringId(this, "facebook_SiegeGrazingLandVietnam_app_id")));
        // The Facebook login result comes back through callbackManager in onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
    }

    /**
     * Description: 启动google
     */
    public void googlePlayLogin() {
        // Setting mShouldResolve lets a failed connect open the account resolution screen. This
        // needs hasGoogleLogin, because the client is built only in that case.
        mShouldResolve = true;
        mGoogleApiClient.connect();
    }

    /**
     * Description: 断开和google的连接
     */
    public void googlePlayLogOut() {
        if (hasGoogleLogin && mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Styles the fixed button for "google" or "facebook" only; any other method name keeps the
     * layout's default look.
     */
    private void setImageBitmap(LinearLayout view, List<InitConfigBean.LoginMethod> loginMethods, int i) {
        ImageView image = (ImageView) view.findViewById(ResourceUtil.getId(CGLoginPortraitActivity.this, "icon_img"));
        TextView textView = (TextView) view.findViewById(ResourceUtil.getId(CGLoginPortraitActivity.this, "icon_txt"));
        if (loginMethods.get(i).getLoginMethod().equals("google")) {
            view.setBackgroundResource(ResourceUtil.getDrawableId(CGLoginPortraitActivity.this, "cg_user_googlelogin_green_selector"));
            textView.setText(ResourceUtil.getStringId(CGLoginPortraitActivity.this, "ui_login_button_google"));
            image.setBackgroundResource(ResourceUtil.getDrawableId(CGLoginPortraitActivity.this, "google"));
        } else if (loginMethods.get(i).getLoginMethod().equals("facebook")) {
            view.setBackgroundResource(ResourceUtil.getDrawableId(CGLoginPortraitActivity.this, "cg_user_fblogin_blue_selector"));
            textView.setText(ResourceUtil.getStringId(CGLoginPortraitActivity.this, "ui_login_button_facebook"));
            image.setBackgroundResource(ResourceUtil.getDrawableId(CGLoginPortraitActivity.this, "facebook"));
        }
    }

    /**
     * Description: 从本地读取上次成功登陆用户信息
     */
    private void intData() {

        // The list is cleared and refilled in place, so the adapter sharing the list sees the same
        // object. The first entry is prefilled, with the cursor at the start of the name.
        mUserHistorys.clear();
        mUserHistorys.addAll(dbHelper.queryAllUserNameByAppId());
        if (mUserHistorys != null && mUserHistorys.size() > 0) {
            vLoginUserNameEt.setText(mUserHistorys.get(0).getUserName());
            vLoginUserNameEt.setSelection(0);
            vLoginPasswordEt.setText(mUserHistorys.get(0).getUserPassword());
            vPopAcountIb.setVisibility(View.VISIBLE);
        } else {
            vPopAcountIb.setVisibility(View.GONE);
        }
    }

    /**
     * Description: 初始化显示历史用户信息
     */
    final void initPopView() {
        // Hides the soft keyboard first so it does not cover the dropdown.
        if (getCurrentFocus() != null) {
            IBinder iBinder = getCurrentFocus().getWindowToken();
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(iBinder,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        mDropDownAdapter = new LoginAdapter(this, mUserHistorys);
        mDropDownAdapter.setPopWindowCallback(this);
        ListView view = new ListView(this);
        view.setCacheColorHint(0);
        view.setDivider(getResources().getDrawable(
                ResourceUtil.getDrawableId(this, "cg_divide_line")));
        view.setBackgroundResource(ResourceUtil.getDrawableId(this,
                "cg_bottom_conner"));
        view.setAdapter(mDropDownAdapter);
        // The popup is as wide as the username field and is shown 10 px up, overlapping the
        // field's lower edge; outside touches dismiss it.
        vPopView = new PopupWindow(view, vLoginUserNameEt.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        vPopView.setFocusable(true);
        vPopView.setOutsideTouchable(true);
        vPopView.setBackgroundDrawable(getResources().getDrawable(
                ResourceUtil.getColorId(this, "cg_gamesdk_white")));
        vPopView.showAsDropDown(vLoginUserNameEt, 0, -10);
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        // A missing Play service only shows a toast. Other errors are resolved only when the user
        // asked for Google login and no resolution is already open.
        if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING) {
            Toast.makeText(this,
                    getString(ResourceUtil.getStringId(this, "google_service_missing")),
                    Toast.LENGTH_SHORT).show();
        } else if (!mIsResolving && mShouldResolve) {
            if (connectionResult.hasResolution()) {
                try {
                    // The resolution activity reports back to onActivityResult with RC_SIGN_IN,
                    // and that method reconnects.
                    connectionResult.startResolutionForResult(this,
                            RC_SIGN_IN);
                    mIsResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Could not resolve ConnectionResult.", e);
                    mIsResolving = false;
                    // If the resolution intent cannot be sent, the client simply tries to connect
                    // again.
                    mGoogleApiClient.connect();
                }
            } else {
                Log.e(TAG, "onConnectionFailed has not Resolution");
                // With nothing to resolve, further resolution stops until googlePlayLogin is
                // called again.
                mShouldResolve = false;
            }
        } else {
            Log.e(TAG, "onConnectionFailed");
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.w(TAG, "onConnected:" + bundle);
        // Clears the resolve request, then fetches the token off the main thread, because
        // GoogleAuthUtil.getToken blocks and must not run on the UI thread.
        mShouldResolve = false;
        taskAsync = new GoogleIdTokenTask();
        taskAsync.execute();
    }


    @Override
    public void onConnectionSuspended(int cause) {
        Log.w(TAG, "onConnectionSuspended:" + cause);
    }


    /**
     * Fetches the Google ID token in the background, then on the main thread builds the login
     * request and hands it to LoginProgressActivity.
     */
    private final class GoogleIdTokenTask extends AsyncTask<Void, Void, String> {
        @Override
        protected final String doInBackground(Void... params) {
            return fetchIdToken();
        }

        @Override
        protected final void onPostExecute(String idToken) {

            Log.i(TAG, "ID token received: " + (idToken != null));
            // A null token or a null person is only logged, and the user stays on this screen.
            if (idToken != null) {
                // 通过Google接触的人信息
                Person currentPerson = Plus.PeopleApi
                        .getCurrentPerson(mGoogleApiClient);
                if (currentPerson != null) {
                    nickName = currentPerson.getDisplayName();
                    mPassword = "";
                    Intent intent = new Intent(
                            CGLoginPortraitActivity.this,
                            LoginProgressActivity.class);
                    // deliver user information to progress activity
                    // 谷歌登陆的usertype和accountType
                    intent.putExtra("userType", 1);
                    intent.putExtra("accountType", 4);
                    intent.putExtra("password", mPassword);
                    // The login name is the Google person id followed by "@google", so id "123"
                    // becomes "123@google"; the email extra is the Google account name.
                    intent.putExtra("userName",
                            currentPerson.getId() + "@google");
                    intent.putExtra("nickName", nickName);
                    intent.putExtra("email",
                            Plus.AccountApi.getAccountName(mGoogleApiClient));
                    intent.putExtra("isAutoLogin", "false");
                    intent.putExtra("exInfo", idToken);// idToken auth 认证使用
                    CGLoginPortraitActivity.this.startActivity(intent);
                    // Cancels the task and finishes the activity so the login screen does not stay
                    // under the progress screen.
                    taskAsync.cancel(true);
                    CGLoginPortraitActivity.this.finish();
                } else {
                    Log.e("**************", "Person为空***********************************************************");
                }
            } else {
                Log.e(TAG, "getting the Google Login ID Token");
            }

        }

        /**
         * Requests a token for the scope "audience:server:client_id:" followed by the server
         * client id read from the resources. It returns null when an IO or Google auth error is
         * caught.
         */
        private String fetchIdToken() {
            final String accountName = Plus.AccountApi
                    .getAccountName(mGoogleApiClient);
            StringBuilder aud_server_client_id = new StringBuilder();
            aud_server_client_id.append("audience:server:client_id:");
            String google_server_client_id = CGLoginPortraitActivity.this
                    .getString(ResourceUtil.getStringId(CGLoginPortraitActivity.this,
                            "google_server_client_id"));
            aud_server_client_id.append(google_server_client_id);
            LogUtil.w(aud_server_client_id.toString());
            LogUtil.w("accountName::::::" + accountName);
            String scope = aud_server_client_id.toString();
            String idToken = null;
            try {
                idToken = GoogleAuthUtil.getToken(
                        CGLoginPortraitActivity.this.getApplicationContext(),
                        accountName, scope);
            } catch (IOException e) {
                Log.e(TAG, "Error retrieving ID token.", e);
            } catch (GoogleAuthException e) {
                Log.e(TAG, "Error retrieving ID token.", e);
            }
            return idToken;
        }
    }


}
