/*
 * Drives the game's login flows end to end against the local server, once with portrait screens
 * and once with landscape ones, and checks both what the server received and what the game was
 * told through LuaJavaBridge replies starting "11 ". Each test seeds accounts with account(),
 * reaches the login screen with openLogin(), acts through the host's taps and typing, then waits
 * on loggedIn(n), which counts told logins from the start of the test. The helpers depend on that
 * order: openLogin must run before any screen lookup, and backToLogin only works once a login has
 * been told.
 */
package com.garlelio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cocos2dx.lua.LuaJavaBridge;
import com.facebook.FacebookSdk;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.StringUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tellania.PixelAdventurea.AppActivity;
import com.tellania.PixelAdventurea.GameTest;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login jobs, from the game's start, in the portrait screens the game uses and in the landscape ones. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LoginTest extends GameTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "landscape={0}")
    public static List<Object[]> directions() {
        // Each test runs twice, first with portrait screens and then with landscape ones, and the
        // report names each run by the flag.
        return Arrays.asList(new Object[][] {{false}, {true}});
    }

    private final boolean landscape;

    public LoginTest(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Clears the accounts set by standInAccount after every test, so a later test's Facebook or
     * Google tap does not find an account already signed in.
     */
    @After
    public void signOutStandIns() {
        FacebookSdk.clearStandInAccount();
        GoogleApiClient.clearStandInAccount();
    }

    @Test
    public void loginWithAccountAndPassword() throws Exception {
        account("player01", "Secret12", "");
        openLogin(false);
        submit("", "secret1");
        assertToast("ui_bind_account_input_account");
        submit("abcde", "secret1");
        assertToast("error_004_account_length");
        submit("player01", "abcde");
        assertToast("error_005_password_length");
        // None of the three invalid inputs reached the server: the length and empty checks reject
        // them before a login form is posted.
        assertNull(server.lastForm("client/user/88box/login"));

        submit("player01", "Secret12"); // register hashed it lowercased, as login must
        assertTrue(host.front() instanceof LoginProgressActivity);
        // Later steps use the returned user id: the last-login record for app 1071 is compared
        // with it as an int.
        String userId = loggedIn(1);
        assertEquals("player01", server.lastForm("client/user/88box/login").get("userName"));
        assertEquals("player01", field("text_name"));
        host.run(3000);
        // After 3000 ms of run time the welcome view holding text_name is gone.
        assertNull(host.find("text_name"));
        assertEquals(Integer.parseInt(userId), TorveRiaSDK.getInstance().getDbManager().querLastLoginByAppId(1071));
    }

    @Test
    public void wrongPasswordShowsItsErrorAndTheLoginAgain() throws Exception {
        account("player01", "secret12", "");
        openLogin(false);
        submit("player01", "secret13");
        assertTrue(inFront(loginScreen()));
        assertToast("error_102_account_password_error");
        assertEquals(0, logins());
    }

    @Test
    public void autoLoginTellsTheGameAndItsCancelDoesNot() throws Exception {
        account("player01", "secret12", "");
        openLogin(false);
        submit("player01", "secret12");
        loggedIn(1);
        // The second request 10 shows the auto-login progress with the saved name and ends in a
        // second told login without any typing.
        request(10, "");
        assertTrue(host.front() instanceof LoginProgressActivity);
        assertEquals("player01", field("cg_user_auto_login_name"));
        loggedIn(2);
        // Request 220 also ends in a told login, the third, with no screen step in between.
        request(220, "");
        loggedIn(3);
        // holding the stand-in keeps its answer back until the login screen is up again
        synchronized (server) {
            request(10, "");
            host.tap("cg_user_auto_login_btn");
            assertTrue(inFront(loginScreen()));
        }
        // the game is not told, though the answer comes after the login screen is back
        assertFalse(host.await(() -> logins() > 3 || !loginScreen().isInstance(host.front()), 3000));
    }

    @Test
    public void autoLoginWhoseAnswerIsNoJsonShowsTheLoginAgain() throws Exception {
        account("player01", "secret12", "");
        openLogin(false);
        submit("player01", "secret12");
        loggedIn(1);
        // a page that answers every request with HTML, where the server's JSON should be
        HttpServer page = answeringEveryRequestWith("<html>busy</html>");
        try {
            request(10, "");
            // An answer that is not JSON is treated like a network failure: the login screen
            // returns with the not-connected toast, and the count stays at the one earlier login.
            assertTrue(inFront(loginScreen()));
            assertToast("error_net_not_connected");
        } finally {
            page.stop(0);
        }
        assertEquals(1, logins());
    }

    @Test
    public void registerChecksItsInputAndLogsIn() throws Exception {
        account("taken01", "secret12", "");
        openLogin(false);
        host.tap("cg_register_user_btn");
        assertTrue(inFront(CGRegisterActivity.class));
        register("abc", "secret12", "secret12");
        assertToast("error_004_account_length");
        register("newbie01", "secret12", "secret13");
        assertToast("error_006_two_password_unlike");
        // The last register form is still the one account() sent for taken01, so both rejected
        // attempts above were stopped before posting.
        assertEquals("taken01", server.lastForm("client/user/88box/register").get("userName"));
        register("taken01", "secret12", "secret12");
        // The taken-name error comes from the server's answer, so this waits for it, and
        // showedToast matches any toast shown, not only the latest.
        assertTrue(host.await(() -> ShadowToast.showedToast(text("error_101_acconut_already_exist")), 10000));

        register("newbie01", "Secret12", "Secret12");
        loggedIn(1);
        assertTrue(inFront(AppActivity.class));
        assertToast("hint_register_success");

        backToLogin();
        host.tap("cg_register_user_btn");
        // A name that looks like an email address leads to a dialog quoting it; the positive
        // button posts operatorEmail, and the negative button on the success dialog finishes the
        // second login.
        register("mail@example.com", "secret12", "secret12");
        assertTrue(asks("mail@example.com"));
        host.tap("btn_pos");
        assertTrue(asks(text("hint_bind_email_success")));
        assertEquals("mail@example.com", server.lastForm("client/user/operatorEmail").get("email"));
        host.tap("btn_neg");
        loggedIn(2);
    }

    @Test
    public void guestRegistersOnceAndLogsInAgainAsTheSame() {
        openLogin(false);
        host.tap("cg_quikly_login_btn");
        String guest = loggedIn(1);
        // A guest registers with operator "2"; the second tap logs in with accountType "0" and
        // gets the same user id back, so the guest is not registered again.
        assertEquals("2", server.lastForm("client/user/88box/register").get("operator"));
        backToLogin();
        host.tap("cg_quikly_login_btn");
        assertEquals(guest, loggedIn(2));
        assertEquals("0", server.lastForm("client/user/88box/login").get("accountType"));
    }

    @Test
    public void guestWithoutNetworkIsToldSo() {
        openLogin(false);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the guest tap stops at the net_error toast and posts no register
        // form.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.tap("cg_quikly_login_btn");
        assertToast("net_error");
        assertNull(server.lastForm("client/user/88box/register"));
    }

    @Test
    public void facebookLoginThroughItsStandIn() {
        openLogin(false);
        host.tap("cg_login_facebook_btn");
        // Without an account from standInAccount the Facebook tap leaves the exact login screen
        // class in front and registers nothing.
        assertTrue(host.front().getClass() == loginScreen());
        assertNull(server.lastForm("client/user/88box/register"));

        FacebookSdk.standInAccount("7001", "Fiona", "fiona@example.com");
        host.tap("cg_login_facebook_btn");
        loggedIn(1);
        assertEquals("2", server.lastForm("client/user/88box/register").get("accountType"));
        // The register form carries the Facebook id with "@facebook" as userName and the account's
        // name as thirdPartyId, with accountType "2".
        assertEquals("7001@facebook", server.lastForm("client/user/88box/register").get("userName"));
        assertEquals("Fiona", server.lastForm("client/user/88box/register").get("thirdPartyId"));
    }

    @Test
    public void googleLoginThroughItsStandIn() {
        openLogin(false);
        // Index 0 of cg_other_login is the Google entry and index 1 the web entry, as these tests
        // use them.
        otherLogin(0);
        assertTrue(host.front().getClass() == loginScreen());
        assertNull(server.lastForm("client/user/88box/register"));

        GoogleApiClient.standInAccount("8001", "Gary", "gary@example.com");
        otherLogin(0);
        loggedIn(1);
        // A Google register sends accountType "4" and the Google id with "@google" as userName.
        assertEquals("4", server.lastForm("client/user/88box/register").get("accountType"));
        assertEquals("8001@google", server.lastForm("client/user/88box/register").get("userName"));
    }

    @Test
    public void webLoginReturnsItsDataThroughTheCallbackUrl() throws Exception {
        account("webber01", "secret12", "");
        openLogin(false);
        otherLogin(1);
        assertTrue(inFront(CGIntentWebActivity.class));
        WebView web = (WebView) host.find("pubgame_popup_webview");
        // The web login page is opened from the server's URL with the app id 1071 as its query.
        assertEquals(server.url() + "web/login?appId=1071", shadowOf(web).getLastLoadedUrl());
        // the user submits the page's form; the page redirects to the callback URL
        navigate(web, server.url() + "web/login/submit?appId=1071&userName=webber01&password=secret12");
        // The form's URL is opened directly with redirects off, so the 302 and its Location header
        // can be read and handed to the WebView's client as the page would.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        navigate(web, page.getHeaderField("Location"));
        loggedIn(1);
        assertTrue(inFront(AppActivity.class));
        // its password is not known here: the next login asks for it again
        request(10, "");
        assertTrue(inFront(loginScreen()));
    }

    @Test
    public void savedAccountsDropDown() throws Exception {
        account("first01", "secret11", "");
        account("second02", "secret22", "");
        openLogin(false);
        submit("first01", "secret11");
        loggedIn(1);
        backToLogin();
        submit("second02", "secret22");
        loggedIn(2);
        backToLogin();

        assertEquals(2, dropDown().getChildCount());
        // both were saved within a second: their order is open
        int first = ((TextView) row(0, "textview")).getText().toString().equals("first01") ? 0 : 1;
        assertEquals("second02", ((TextView) row(1 - first, "textview")).getText().toString());
        // Picking a saved row fills in both the name and the stored password.
        row(first, "textview").performClick();
        host.settle();
        assertEquals("first01", field("cg_login_username_et"));
        assertEquals("secret11", field("cg_login_password_et"));

        // The drop-down is opened again so that row() finds a popup to read.
        dropDown();
        // Deleting a row first asks for confirmation naming the account; only after btn_pos does
        // the list shrink to the one remaining account.
        row(first, "delete").performClick();
        assertTrue(asks("first01"));
        host.tap("btn_pos");
        assertEquals(1, dropDown().getChildCount());
        assertEquals("second02", ((TextView) row(0, "textview")).getText().toString());
    }

    @Test
    public void forgottenPasswordSendsTheNameAndShowsTheAnswer() throws Exception {
        account("forget01", "secret12", "me@example.com");
        openLogin(false);
        host.tap("cg_btn_forgot_pwd");
        assertTrue(inFront(CGForgetFragmentActivity.class));
        assertNotNull(host.find("cg_forget_acount"));
        host.tap("cg_forget_pwd");
        host.type("cg_forgetpwd_pwd_et", "forget01");
        host.tap("cg_forgetpwd");
        // A known name brings up a dialog with the account's email; an unknown one gets the
        // network_code_105 toast from the server.
        assertTrue(asks("me@example.com"));
        host.tap("btn_pos");
        host.type("cg_forgetpwd_pwd_et", "nobody01");
        host.tap("cg_forgetpwd");
        assertTrue(host.await(() -> ShadowToast.showedToast(text("network_code_105")), 10000));
        host.tap("cg_forget_btn");
        assertTrue(inFront(loginScreen()));
    }

    @Test
    public void loginNoticeOpensAfterLoginUnlessDismissedForToday() throws Exception {
        account("player01", "secret12", "");
        openLogin(true);
        submit("player01", "secret12");
        String userId = loggedIn(1);
        // With the notice turned on in openLogin, the notice screen opens after the login and
        // loads a page keyed by the user id and app id.
        assertTrue(inFront(CGLoginPauseActivity.class));
        WebView web = (WebView) host.find("login_web_succuss");
        assertEquals(server.url() + "web/message/login?userId=" + userId + "&appId=1071",
                shadowOf(web).getLastLoadedUrl());
        // Ticking cg_not_show before closing keeps the notice from opening after the next login,
        // so the game stays in front after 1000 ms.
        host.tap("cg_not_show");
        host.tap("imgbtn_close");
        assertTrue(inFront(AppActivity.class));

        request(10, "");
        loggedIn(2);
        host.run(1000);
        assertTrue(host.front() instanceof AppActivity);
    }

    // ---- helpers ----

    private Class<? extends Activity> loginScreen() {
        // Every assertion about the login screen goes through here, so each test works in both
        // directions.
        return landscape ? CGLoginActivity.class : CGLoginPortraitActivity.class;
    }

    /** Starts the game to its login screen: the portrait one it sets, or the landscape one (direction 0) through 10. */
    private void openLogin(boolean notice) {
        // The first flag turns the login notice on or off for this run.
        server.setMessages(notice, false);
        startGame();
        // The game always starts on the portrait login screen; the landscape run backs out of it,
        // sets direction 0 and asks again with request 10 to get the landscape screen.
        assertTrue(inFront(CGLoginPortraitActivity.class));
        if (landscape) {
            host.back();
            TorveRiaSDK.getInstance().setDrection(0);
            request(10, "");
            assertTrue(inFront(CGLoginActivity.class));
        }
    }

    /** From a logged-in game back to the login screen: the auto-login of 10, cancelled. */
    private void backToLogin() {
        request(10, "");
        host.tap("cg_user_auto_login_btn");
        assertTrue(inFront(loginScreen()));
    }

    private void submit(String name, String password) {
        host.type("cg_login_username_et", name);
        host.type("cg_login_password_et", password);
        host.tap("cg_login_btn");
    }

    private void register(String name, String password, String again) {
        host.type("cg_register_username_et", name);
        host.type("cg_register_password_et", password);
        host.type("cg_register_password_et_again", again);
        host.tap("cg_register_btn");
    }

    /** An account made elsewhere, sent as the SDK's register sends it. */
    private void account(String name, String password, String email) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "client/user/88box/register").openConnection();
        c.setDoOutput(true);
        // The password is lowercased and then hashed as the SDK's register does, so a login typed
        // in any letter case matches; the email is URL-encoded because it can hold '@'.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("operator=0&appId=1071&userType=1&accountType=0&userName=" + name + "&email="
                    + URLEncoder.encode(email, "UTF-8") + "&password="
                    + CryptogramUtil.encryptSHA(StringUtil.toLowerCase(password))).getBytes(StandardCharsets.UTF_8));
        }
        // The server's JSON answer must hold "code":200, or the seeded account was not made.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200"));
    }

    /** What a WebView does when its page goes to url: asks its client first. */
    private void navigate(WebView web, String url) {
        // Only the client is asked; nothing loads unless the client itself loads a page or starts
        // a screen, and settle then runs the work that follows.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        host.settle();
    }

    private int logins() {
        // Counts every reply that tells the game of a login, across the whole test.
        return (int) LuaJavaBridge.replies().stream().filter(r -> r.startsWith("11 ")).count();
    }

    /** Waits until the game was told its n-th login, 11 "<userId>,<token>|<token>", and gives the user id. */
    private String loggedIn(int n) {
        // The await guards the get below: the n-th login reply exists before skip(n - 1) picks it.
        assertTrue(host.await(() -> logins() >= n, 10000));
        List<String> told = LuaJavaBridge.replies();
        String last = told.stream().filter(r -> r.startsWith("11 ")).skip(n - 1).findFirst().get();
        // The reply must be the user id, two equal tokens split by '|', then " 0"; for example "11
        // 42,abc|abc 0" passes and gives "42", and a failure message shows the reply itself.
        Matcher m = Pattern.compile("11 (\\d+),(\\w+)\\|(\\w+) 0").matcher(last);
        assertTrue(last, m.matches() && m.group(2).equals(m.group(3)));
        return m.group(1);
    }

    /** Waits for a dialog whose message has this text. */
    private boolean asks(String text) {
        return host.await(() -> host.find("txt_msg") != null
                && ((TextView) host.find("txt_msg")).getText().toString().contains(text), 10000);
    }

    private void otherLogin(int i) {
        host.tap("cg_other_login/" + i);
    }

    /** Opens the saved-accounts drop-down. */
    private ListView dropDown() {
        // Portrait and landscape login screens anchor the drop-down on different views.
        host.tap(landscape ? "cg_pop_Rl" : "cg_pop_ly");
        return (ListView) host.popup().getContentView();
    }

    private View row(int position, String idName) {
        ListView list = (ListView) host.popup().getContentView();
        // Ids are found by name in the app's resources, and the position counts only the list's
        // laid-out children.
        return list.getChildAt(position).findViewById(list.getResources().getIdentifier(idName, "id",
                list.getContext().getPackageName()));
    }

    private String field(String idName) {
        return ((TextView) host.find(idName)).getText().toString();
    }

    private static String text(String stringName) {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves a string resource by name, so toasts are compared in whatever language the
        // app's resources give.
        return app.getString(app.getResources().getIdentifier(stringName, "string", app.getPackageName()));
    }

    private static void assertToast(String stringName) {
        assertEquals(text(stringName), ShadowToast.getTextOfLatestToast());
    }
}
