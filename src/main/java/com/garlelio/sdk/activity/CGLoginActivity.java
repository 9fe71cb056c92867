/*
 * Shows the SDK login screen and turns a successful login response into a stored user session. The
 * activity registers itself as an SDK listener, so server responses arrive in onFinished and
 * failures in onFault. Both post to mHandler: what 0 for success, 1 for a rejected login, and 2
 * with a string resource id. Facebook results reach it through callbackManager in
 * onActivityResult. Google sign-in is built only when the server config lists a "google" method;
 * it connects, resolves errors through an RC_SIGN_IN activity result, fetches an ID token off the
 * main thread and hands off to LoginProgressActivity.
 */
package com.garlelio.sdk.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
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
 * Description: 登录界面
 */
public class CGLoginActivity extends SuperActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LoginAdapter.PopWindowCallback, IDispatcherCallback, Serializable {
    public static final String TAG = CGLoginActivity.class.getName();
    private Button  vLoginBtn, vFastRegBtn;
    private TextView vRegisterBtn;
    EditText vLoginUserNameEt, vLoginPasswordEt;

    ImageButton vPopAcountIb;
    private PopupWindow vPopView;
    NormalDBHelper dbHelper;
    /**
     * Saved accounts loaded by intData; the popup adapter and selectItem index into this same
     * list, so its positions must match what the popup shows.
     */
    List<UserInfoBean> mUserHistorys = new ArrayList<UserInfoBean>();
    /**
     * mPassword is what onFinished stores with the user record, so each login path must set it
     * before the response arrives. The Google and web paths set it to empty. nickName is filled
     * from the Google profile.
     */
    String mPassword, nickName;

    private static final String KEY_IS_RESOLVING = "is_resolving";
    private static final String KEY_SHOULD_RESOLVE = "should_resolve";
    /**
     * Marks the Google resolution result in onActivityResult; every other request code is passed
     * to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 1;
    // Whether an intent is in progress
    private boolean mIsResolving = false;
    // Whether user has clicked on sign in
    private boolean mShouldResolve = false;
    //Google login
    private LinearLayout otherLoginView;
    private GoogleApiClient mGoogleApiClient;
    LoginAdapter mDropDownAdapter;
    private GoogleTokenTask taskAsync;
    CallbackManager callbackManager;
    /**
     * Set in initView when the config lists Google; onStart and googlePlayLogOut check it because
     * mGoogleApiClient is built only in that case.
     */
    private boolean hasGoogleLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the call throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(ResourceUtil.getLayoutId(CGLoginActivity.this, "cg_login_activity"));
        // Restoring both flags after recreation keeps a resolution already in flight from being
        // launched a second time.
        if (savedInstanceState != null) {
            mIsResolving = savedInstanceState.getBoolean(KEY_IS_RESOLVING);
            mShouldResolve = savedInstanceState.getBoolean(KEY_SHOULD_RESOLVE);
        }
        // dbHelper must be set before intData runs, since intData reads saved accounts from it.
        dbHelper = TorveRiaSDK.getInstance().getDbManager();
        // initView must come first: intData writes into the edit texts and the popup button that
        // initView looks up.
        initView();
        intData();
        TorveRiaSDK.getInstance().getGameBarManager().dismiss();
        // Registering as a listener is what routes login responses to onFinished and onFault.
        TorveRiaSDK.addSDKListener(this);
        // The Facebook callback manager created here is used by onActivityResult for every
        // non-Google request code.
        registerCallBack();
    }

    /**
     * 初始化谷歌
     */
    private void initGoogle() {
        // Connection results come back to this activity's onConnected and onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API)
                .addScope(new Scope("profile")).build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // A cancelled resolution clears mShouldResolve, so the failure that follows the
            // reconnect is only logged instead of reopening the dialog.
            if (resultCode != RESULT_OK) {
                mShouldResolve = false;
            }
            mIsResolving = false;
            mGoogleApiClient.connect();
        } else {
            // A result code of 200 also carries a login response in the "data" extra. It is fed to
            // onFinished with request type 1, as if it came from the SDK.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            if (resultCode == 200) {
                mPassword = ""; // the web login gives no password
                this.onFinished(1, data.getStringExtra("data"));
            }
        }
    }


    /***
     * 注册登陆回调
     */
    private void registerCallBack() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookLoginCallback(this)
        );

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Only connect when the config offered Google, because the client does not exist
        // otherwise.
        if (hasGoogleLogin)
            mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The default Google account is cleared on every stop, so returning to this screen
        // reconnects through onStart.
        googlePlayLogOut();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_RESOLVING, mIsResolving);
        outState.putBoolean(KEY_SHOULD_RESOLVE, mShouldResolve);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            int appId = TorveRiaSDK.getInstance().getGameBean().getAppId();
            // For this one app id the back key is consumed, so the login screen cannot be left
            // with back. Other apps get the default handling.
            if (appId == 1018) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinished(int requestType, String resp) {
        Gson gson = new Gson();
        JSONObject jsonObj;
        try {
            // A reply that is not JSON, or lacks "code" or "token", lands in the catch and is
            // reported through onFault as a network error.
            jsonObj = new JSONObject(resp);
            LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
            if (jsonObj.getInt("code") == 200) {
                //成功
                String token = jsonObj.getString("token");
                String dates = DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
                // Gson maps the whole reply into UserMsgBean. The user fields come from its data
                // object, while the token was read from the top level.
                UserMsgBean userMessage = gson.fromJson(jsonObj.toString(),
                        UserMsgBean.class);
                UserInfoBean userBean = new UserInfoBean();
                userBean.setAppId(TorveRiaSDK.getInstance().getGameBean().getAppId());
                userBean.setUserId(userMessage.getData().getUserId());
                userBean.setUserName(userMessage.getData().getUserName());
                userBean.setUserPassword(mPassword);
                userBean.setUserType(userMessage.getData().getUserType());
                userBean.setAccountType(userMessage.getData().getAccountType());
                userBean.setEmail(userMessage.getData().getEmail());
                userBean.setToken(token);
                userBean.setNickName(nickName);
                userBean.setClientDate(dates);
                userBean.setFirstLogin(userMessage.isFirstLogin());

                TorveRiaSDK.getInstance().getUserManager().setUserInfoBean(userBean);
                TorveRiaSDK.getInstance().getGameBarManager().setLogin(true);
                // User type 0 sets the game bar's visitor flag; any other type clears it.
                if (userBean.getUserType() == 0) {
                    TorveRiaSDK.getInstance().getGameBarManager().setVistor(true);
                } else {
                    TorveRiaSDK.getInstance().getGameBarManager().setVistor(false);
                }
                boolean ismIsFloatContent = TorveRiaSDK.getInstance().getGameBarManager().ismIsFloatContent();
                // The update flag is raised when the account has no email or the float-content
                // flag is already on.
                if (userBean.getEmail().equals("") || ismIsFloatContent) {
                    TorveRiaSDK.getInstance().getGameBarManager().setUpdate(true);
                } else {
                    TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
                }
                // The existence check tells insertOrUpdate which case applies. insertLastLogin
                // then records this user as the latest login for the app.
                boolean userExists = dbHelper.queryExistUserByAppId(userBean.getUserId());
                dbHelper.insertOrUpdate(userBean, userExists);
                dbHelper.insertLastLogin(userBean.getAppId(), userBean.getUserId());
                AdInfo adInfo = TorveRiaSDK.getInstance().getConfigManager().getAdInfo();
                SharedPreferences mSharedPre = getSharedPreferences("footbalth_account", Context.MODE_PRIVATE);
                // The "isToday" marker suppresses the ad only when it equals today's yyyy-MM-dd
                // string followed by the user id. For user 42 a marker from an earlier day or
                // another account does not match, so the page shows again.
                String note = mSharedPre.getString("isToday", "");

                if (adInfo != null) {
                    if (!note.equals(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd") + userMessage.getData().getUserId())) {
                        adInfo.setShow(true);
                    } else {
                        adInfo.setShow(false);
                    }
                    // The page opens only when the ad config enables login ads and the check above
                    // allowed it.
                    if (adInfo.isHasLogin() && adInfo.isShow()) {
                        Intent loginIntent = new Intent(CGLoginActivity.this, CGLoginPauseActivity.class);
                        startActivity(loginIntent);
                    }
                }
                // A first login is reported as a registration, any other as a login.
                if (userBean.isFirstLogin()) {
                    TorveRiaSDK.getInstance().getAnalysis().onRegister(userBean.getUserId(), this);
                } else {
                    TorveRiaSDK.getInstance().getAnalysis().onLogin(userBean.getUserId(), this);
                }
                LogUtil.d(TAG, "onRegister");
                mHandler.sendEmptyMessage(0);
            } else {
                //失败
                mHandler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            onFault(requestType, ResourceUtil.getStringId(this, "error_net_not_connected"));
        }
    }

    @Override
    public void onFault(int requestType, int msgResId) {
        // Failures use what 2 with the message's string resource id in arg1, so the handler can
        // show it.
        Message message = new Message();
        message.what = 2;
        message.arg1 = msgResId;
        mHandler.sendMessage(message);
    }

    /**
     * Field initializers run before onCreate, so the handler and this listener already exist when
     * initView wires them.
     */
    Handler mHandler = new LoginResultHandler(CGLoginActivity.this);

    View.OnClickListener userLogin = new LoginSubmitClickListener(CGLoginActivity.this);

    private void initView() {
        vLoginBtn = (Button) findViewById(ResourceUtil.getId(CGLoginActivity.this, "cg_login_btn"));
        vLoginBtn.setOnClickListener(userLogin);
        vRegisterBtn = (TextView) findViewById(ResourceUtil.getId(CGLoginActivity.this, "cg_register_user_btn"));
        vRegisterBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vRegisterBtn.getPaint().setAntiAlias(true);
        vRegisterBtn.setOnClickListener(new RegisterNavigateClickListener(CGLoginActivity.this));
        ImageButton backBtn = (ImageButton) findViewById(ResourceUtil.getId(CGLoginActivity.this, "cg_login_back_btn"));
        // The back button is always hidden on this screen.
        backBtn.setVisibility(View.GONE);
        ImageView pocketLog = (ImageView) findViewById(ResourceUtil.getId(CGLoginActivity.this, "pocket_log"));

        // Boolean.parseBoolean treats a missing or non-"true" property as false. The logo then
        // turns INVISIBLE, still keeping its space in the layout.
        boolean logoBoolean = Boolean.parseBoolean(TorveRiaSDK.getInstance().getProperties().getProperty("logoopen"));
        String logoicon = TorveRiaSDK.getInstance().getProperties().getProperty("logoicon");
        LogUtil.d("getProperties",""+logoBoolean);
        if (logoBoolean) {

            pocketLog.setVisibility(View.VISIBLE);
            pocketLog.setBackgroundResource(ResourceUtil.getDrawableId(CGLoginActivity.this, logoicon));
        } else {
            pocketLog.setVisibility(View.INVISIBLE);
        }

        TextView forgetPasswordBtn = (TextView) findViewById(ResourceUtil.getId(CGLoginActivity.this, "cg_btn_forgot_pwd"));
        forgetPasswordBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPasswordBtn.getPaint().setAntiAlias(true);
        forgetPasswordBtn.setOnClickListener(new ForgetNavigateClickListener(CGLoginActivity.this));
        LinearLayout firstLoginView = (LinearLayout) findViewById(ResourceUtil.getId(CGLoginActivity.this, "cg_login_facebook_btn"));
        //历史数据
        vPopAcountIb = (ImageButton) findViewById(ResourceUtil.getId(CGLoginActivity.this, "cg_pop_Rl"));
        vPopAcountIb.setOnClickListener(new PopViewClickListener(CGLoginActivity.this));
        vFastRegBtn = (Button) findViewById(ResourceUtil.getId(CGLoginActivity.this, "cg_quikly_login_btn"));
        vFastRegBtn.setOnClickListener(new GuestLoginClickListener(CGLoginActivity.this));
        vLoginUserNameEt = (EditText) findViewById(ResourceUtil.getId(CGLoginActivity.this, "cg_login_username_et"));
        vLoginUserNameEt.addTextChangedListener(new LoginPasswordResetWatcher(CGLoginActivity.this));
        vLoginPasswordEt = (EditText) findViewById(ResourceUtil.getId(CGLoginActivity.this, "cg_login_password_et"));
        vLoginPasswordEt.setTypeface(Typeface.DEFAULT);
        //其他登陆方式
        otherLoginView = (LinearLayout) findViewById(ResourceUtil.getId(CGLoginActivity.this, "cg_other_login"));
        InitConfigBean initConfigbean = TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean();
        // A missing config is treated as an empty list, so the primary login button is hidden.
        List<InitConfigBean.LoginMethod> loginMethods = initConfigbean != null ? initConfigbean.getLoginMethods()
                : new ArrayList<InitConfigBean.LoginMethod>();
        if (loginMethods.size() == 0) {
            firstLoginView.setVisibility(View.GONE);
        }
        if (initConfigbean != null) {
            // Each method's index decides placement. Index 0 fills the primary button. Others
            // become remote icons in otherLoginView sized to 1/14 of the screen; a 1080×1920
            // screen gives 77×137 px.
            for (int i = 0; i < loginMethods.size(); i++) {
                int index = loginMethods.get(i).getIndex();
                // Any Google entry, wherever it is placed, builds the client. This has to happen
                // here, before onStart tries to connect.
                if (loginMethods.get(i).getLoginMethod().equals("google")) {
                    hasGoogleLogin = true;
                    initGoogle();
                }

                if (index == 0) {
                    setImageBitmap(firstLoginView, loginMethods, i);
                    // If several methods have index 0, the last one's styling and listener replace
                    // the earlier ones.
                    firstLoginView.setOnClickListener(new FirstLoginMethodClickListener(CGLoginActivity.this, loginMethods, i));
                } else {
                    ImageView mImageView = new ImageView(this);
                    // A new cache manager and loader are created for every icon.
                    ImageCacheManager imageCacheManager = new ImageCacheManager(this);
                    AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this,
                            imageCacheManager.getMemoryCache(), imageCacheManager.getPlacardFileCache());
                    asyncImageLoader.loadBitmap(mImageView, loginMethods.get(i).getIconUrl(), true);
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    int screenHeight = getResources().getDisplayMetrics().heightPixels;
                    FrameLayout.LayoutParams mrlLayoutParams = new FrameLayout.LayoutParams(screenWidth / 14, screenHeight / 14);
                    mImageView.setLayoutParams(mrlLayoutParams);

                    otherLoginView.addView(mImageView);
                    mImageView.setOnClickListener(new OtherLoginMethodClickListener(CGLoginActivity.this, loginMethods, i));
                }
            }
        }
    }

    /*******************setApplicationId*******************************/
    private void resetApplicationId(String appId) {
        // The current Facebook session is logged out before the app id changes, so the next login
        // uses the new id.
        LoginManager.getInstance().logOut();
        FacebookSdk.setApplicationId(appId);
    }

    final void facebookLogin() {
        // The app id comes from a string resource. The result returns through onActivityResult to
        // callbackManager and FacebookLoginCallback.
        String app_id = getString(ResourceUtil.getStringId(CGLoginActivity.this, "facebook_SiegeGrazingLandVietnam_app_id"));
        resetApplicationId(app_id);
        LoginManager.getInstance()
                .logInWithReadPermissions(CGLoginActivity.this,
                        Arrays.asList("public_profile", "user_friends",
                                "email"));
    }

    /*******************googleLogin*******************************/
    public void googlePlayLogin() {
        // Setting mShouldResolve first lets onConnectionFailed start the resolution dialog. A
        // successful connection goes to onConnected.
        mShouldResolve = true;
        mGoogleApiClient.connect();
    }

    public void googlePlayLogOut() {
        // Clear the default Google account and disconnect the client.
        if (hasGoogleLogin) {
            // clearDefaultAccount needs a connected client, so a client that never connected is
            // left alone.
            if (mGoogleApiClient.isConnected()) {
                Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                mGoogleApiClient.disconnect();
            }
        }
    }

    /**
     * Styles the primary button's background, label and icon for "google" or "facebook". Any other
     * method name leaves the layout's defaults.
     */
    private void setImageBitmap(LinearLayout mloginView, List<InitConfigBean.LoginMethod> loginMethods, int j) {
        ImageView mImageView = (ImageView) mloginView.findViewById(ResourceUtil.getId(CGLoginActivity.this, "icon_img"));
        TextView mButton = (TextView) mloginView.findViewById(ResourceUtil.getId(CGLoginActivity.this, "icon_txt"));
        if (loginMethods.get(j).getLoginMethod().equals("google")) {
            mloginView.setBackgroundResource(ResourceUtil.getDrawableId(CGLoginActivity.this,"cg_user_googlelogin_green_selector"));
            mButton.setText(ResourceUtil.getStringId(CGLoginActivity.this, "ui_login_button_google"));
            mImageView.setBackgroundResource(ResourceUtil.getDrawableId(CGLoginActivity.this, "google"));
        } else if (loginMethods.get(j).getLoginMethod().equals("facebook")) {
            mloginView.setBackgroundResource(ResourceUtil.getDrawableId(CGLoginActivity.this,"cg_user_fblogin_blue_selector"));
            mButton.setText(ResourceUtil.getStringId(CGLoginActivity.this, "ui_login_button_facebook"));
            mImageView.setBackgroundResource(ResourceUtil.getDrawableId(CGLoginActivity.this, "facebook"));
        }
    }

    // 初始化数据
    private void intData() {
        // Clearing before the refill keeps repeated calls from duplicating entries.
        mUserHistorys.clear();
        mUserHistorys.addAll(dbHelper.queryAllUserNameByAppId());
        if (mUserHistorys != null && mUserHistorys.size() > 0) {

            // The first saved account prefills both fields, and the cursor is placed at the start
            // of the name.
            vLoginUserNameEt.setText(mUserHistorys.get(0).getUserName());
            vLoginUserNameEt.setSelection(0);
            vLoginPasswordEt.setText(mUserHistorys.get(0).getUserPassword());
            // The history button appears only when at least one saved account exists.
            vPopAcountIb.setVisibility(View.VISIBLE);

        } else {
            vPopAcountIb.setVisibility(View.GONE);
        }

    }

    final void initPopView() {
        // Hides the keyboard first so it does not cover the dropdown.
        if (this.getCurrentFocus() != null) {// 关闭软键盘
            IBinder binder = this.getCurrentFocus().getWindowToken();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        mDropDownAdapter = new LoginAdapter(CGLoginActivity.this, mUserHistorys);
        // Adapter taps come back through selectItem.
        mDropDownAdapter.setPopWindowCallback(this);
        final ListView listview = new ListView(CGLoginActivity.this);
        listview.setCacheColorHint(0);
        listview.setDivider(getResources().getDrawable(ResourceUtil.getDrawableId(CGLoginActivity.this, "cg_divide_line")));
        listview.setBackgroundResource(ResourceUtil.getDrawableId(CGLoginActivity.this, "cg_bottom_conner"));
        listview.setAdapter(mDropDownAdapter);

        // The popup is as wide as the name field and is pulled up 10 px to overlap it.
        vPopView = new PopupWindow(listview, vLoginUserNameEt.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        vPopView.setFocusable(true);
        vPopView.setOutsideTouchable(true);
        // A PopupWindow needs a background drawable for outside touches to dismiss it.
        vPopView.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getColorId(this, "cg_gamesdk_white")));
        vPopView.showAsDropDown(vLoginUserNameEt, 0, -10); // 设置偏移量
    }


    @Override
    public void selectItem(int position, int type) {
        vPopView.dismiss();
        // Type 0 fills the fields from the tapped entry. Any other type opens a yes/no dialog
        // naming the account in 【】 brackets, and "yes" goes to UserHistoryDeleteClickListener with
        // the same position.
        if (type==0){
            UserInfoBean userInfo = mUserHistorys.get(position);
            vLoginUserNameEt.setText(userInfo.getUserName());
            vLoginPasswordEt.setText(userInfo.getUserPassword());
        }else {
            new AlertDialog(CGLoginActivity.this).builder()
                    .setTitle(getString(ResourceUtil.getStringId(CGLoginActivity.this,"hint_hint")))
                    .setMsg(getString(ResourceUtil.getStringId(CGLoginActivity.this,"details_delete_user_1")) + "\u3010"
                            + mUserHistorys.get(position).getUserName() + "\u3011"
                            + getString(ResourceUtil.getStringId(CGLoginActivity.this,"details_delete_user_2")))
                    .setPositiveButton(getString(ResourceUtil.getStringId(CGLoginActivity.this,"alert_button_yes")),new UserHistoryDeleteClickListener(CGLoginActivity.this,position))
                    .setNegativeButton(getString(ResourceUtil.getStringId(CGLoginActivity.this,"alert_button_no")),new EmptyClickListener(CGLoginActivity.this))
                    .show();
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        // A missing services error only shows a toast.
        if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING) {
            Toast.makeText(this, getString(ResourceUtil.getStringId(CGLoginActivity.this, "google_service_missing")), Toast.LENGTH_SHORT).show();
        } else {
            // A resolution starts only if the user asked to sign in and none is already running.
            // mIsResolving is set after starting so a second failure callback does not launch
            // another.
            if (!mIsResolving && mShouldResolve) {
                if (connectionResult.hasResolution()) {
                    try {
                        connectionResult.startResolutionForResult(CGLoginActivity.this, RC_SIGN_IN);
                        mIsResolving = true;
                    } catch (IntentSender.SendIntentException e) {
                        Log.e(TAG, "Could not resolve ConnectionResult.", e);
                        mIsResolving = false;
                        // If the resolution intent cannot be sent, the flag is reset and
                        // connecting is retried.
                        mGoogleApiClient.connect();
                    }
                } else {
                    Log.e(TAG, "onConnectionFailed has not Resolution");
                    // An error with no resolution stops further attempts until the user signs in
                    // again.
                    mShouldResolve = false;
                }
            } else {
                Log.e(TAG, "onConnectionFailed");
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.w(TAG, "onConnected:" + bundle);
        // Clearing the flag keeps later connection failures from popping dialogs.
        mShouldResolve = false;
        // token
        taskAsync = new GoogleTokenTask();
        // GoogleAuthUtil.getToken blocks and must not run on the main thread, so the token is
        // fetched in an AsyncTask.
        taskAsync.execute();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.w(TAG, "onConnectionSuspended:" + i);
    }

    /**
     * google回调方法，获取 ID token 后进入登录流程
     */
    private final class GoogleTokenTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return fetchIdToken();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Runs on the main thread. A null token or null profile is only logged and the screen
            // stays open.
            String idToken = (String) result;
            Log.i(TAG, "ID token received: " + (idToken != null));
            if (idToken != null) {
                Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                if (person != null) {
                    nickName = person.getDisplayName();
                    mPassword = "";
                    Intent intent = new Intent(CGLoginActivity.this, LoginProgressActivity.class);
                    // The hand-off uses userType 1 and accountType 4. The user name is the profile
                    // id plus "@google", e.g. 123 becomes "123@google", and exInfo carries the ID
                    // token.
                    intent.putExtra("userType", 1);
                    intent.putExtra("accountType", 4);
                    intent.putExtra("password", mPassword);
                    intent.putExtra("userName", person.getId() + "@google");
                    intent.putExtra("nickName", nickName);
                    intent.putExtra("email", Plus.AccountApi.getAccountName(mGoogleApiClient));
                    intent.putExtra("isAutoLogin", "false");
                    intent.putExtra("exInfo", idToken);
                    startActivity(intent);
                    taskAsync.cancel(true);
                    // The login screen closes once LoginProgressActivity takes over.
                    finish();
                } else {
                    Log.e(TAG, "google Person is null");
                }
            } else {
                Log.e(TAG, "getting the Google Login ID Token Error");
            }
        }

        /**
         * Get a Google ID token using Google Play Services.
         */
        private String fetchIdToken() {
            String accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
            String token = null;
            // An "audience:server:client_id:" scope makes getToken return an ID token for that
            // server client id rather than an access token.
            String Scopes = "audience:server:client_id:" +
                    getString(ResourceUtil.getStringId(CGLoginActivity.this, "google_server_client_id"));
            LogUtil.w("Scopes:::::" + Scopes);
            LogUtil.w("accountName::::::" + accountName);
            try {
                // On either error the token stays null, so onPostExecute logs the failure.
                token = GoogleAuthUtil.getToken(getApplicationContext(), accountName, Scopes);
            } catch (IOException e) {
                Log.e(TAG, "Error retrieving ID token.", e);
                taskAsync.cancel(true);
            } catch (GoogleAuthException e) {
                Log.e(TAG, "Error retrieving ID token.", e);
                taskAsync.cancel(true);
            }
            return token;
        }

    }

}
