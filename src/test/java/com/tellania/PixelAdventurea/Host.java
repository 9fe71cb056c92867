package com.tellania.PixelAdventurea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's part of Android under Robolectric, for the start and the tests: launches the activities the program
 * starts, finishes and resumes them in order, hands results back, runs the main looper with the clock, and finds,
 * taps and types into the views in front (dialog, popup, activity, then windows added to the window manager). As on a
 * device, a window goes with its activity once that finishes, and only the front activity's window is seen.
 */
public final class Host {
    private static final long STEP_MS = 50;

    private static final class Entry {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode = -1;
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private int toastsSeen;

    public <T extends Activity> T start(Class<T> cls) {
        T activity = launch(new Intent(app, cls), null, -1);
        settle();
        return activity;
    }

    /** The activity in front, or null. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The newest running activity of this class, or null. */
    public <T extends Activity> T activity(Class<T> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).controller.get();
            if (cls.isInstance(a)) {
                return cls.cast(a);
            }
        }
        return null;
    }

    /** The last dialog shown that is still showing, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !gone(shown.get(i).getContext())) {
                return shown.get(i);
            }
        }
        return null;
    }

    public PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() && !gone(popup.getContentView().getContext()) ? popup : null;
    }

    /** Whether the context belongs to an activity that has finished: its windows went with it. */
    private static boolean gone(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    /** Runs the program until nothing is left to do now, giving background work a little real time. */
    public void settle() {
        run(600);
    }

    /** Runs the program for ms of its clock. */
    public void run(long ms) {
        for (long t = 0; t < ms; t += STEP_MS) {
            step();
        }
    }

    /** Runs the program until the condition holds, for at most ms of real time (its clock runs faster). */
    public boolean await(BooleanSupplier condition, long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    private void step() {
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = launchStarted() | closeFinished();
        }
    }

    private boolean launchStarted() {
        List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
        Activity top = front();
        if (top != null) {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(top).getNextStartedActivityForResult()) != null) {
                forResult.add(r);
            }
        }
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        for (ShadowActivity.IntentForResult r : forResult) {
            if (!intents.remove(r.intent) && r.requestCode < 0) {
                continue;
            }
            launch(r.intent, r.requestCode >= 0 ? top : null, r.requestCode);
        }
        for (Intent i : intents) {
            launch(i, null, -1);
        }
        return !forResult.isEmpty() || !intents.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T launch(Intent intent, Activity caller, int requestCode) {
        if (intent.getComponent() == null) {
            System.out.println("HOST opens outside the app: " + intent);
            return null;
        }
        Class<T> cls;
        try {
            cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent().getClassName(), e);
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause();
        }
        Entry entry = new Entry();
        entry.caller = caller;
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(cls, intent);
        stack.add(entry);
        entry.controller.setup();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
        return (T) entry.controller.get();
    }

    private boolean closeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity activity = e.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            changed = true;
            if (wasTop) {
                e.controller.pause().stop();
            }
            e.controller.destroy();
            if (e.caller != null && stack.stream().anyMatch(s -> s.controller.get() == e.caller)) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(e.caller).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
        }
        return changed;
    }

    /** The views the user sees, the one in front first. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = popup();
        if (popup != null) {
            roots.add(popup.getContentView());
        }
        if (front() != null) {
            roots.add(front().getWindow().getDecorView());
        }
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // activity, dialog and popup windows (DecorView) are taken above: those behind the front are not seen
            if (!roots.contains(v) && !v.getClass().getName().endsWith("DecorView") && !gone(v.getContext())) {
                roots.add(v);
            }
        }
        return roots;
    }

    /** The first shown view with this id name, front first, or null. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            return null;
        }
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private View need(String idName) {
        View v = find(idName);
        if (v == null) {
            throw new IllegalStateException("no view shown with id " + idName);
        }
        return v;
    }

    /**
     * Taps what the user names: a view by its id name, {@code <id>/<n>} the n-th child of that view (from 0: a row or
     * an icon), a window by its class name (a touch down and up where it stands), or the view that shows this text.
     */
    public void tap(String target) {
        View v = find(target);
        if (v == null && target.matches("\\w+/\\d+")) {
            String[] at = target.split("/");
            v = ((ViewGroup) need(at[0])).getChildAt(Integer.parseInt(at[1]));
        }
        View window = v == null ? window(target) : null;
        if (window != null) {
            int x = 0;
            int y = 0;
            if (window.getLayoutParams() instanceof WindowManager.LayoutParams) {
                x = ((WindowManager.LayoutParams) window.getLayoutParams()).x;
                y = ((WindowManager.LayoutParams) window.getLayoutParams()).y;
            }
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
                window.dispatchTouchEvent(e);
                e.recycle();
            }
            settle();
            return;
        }
        if (v == null) {
            v = shown(view -> view instanceof TextView && ((TextView) view).getText().toString().equals(target));
        }
        if (v == null) {
            throw new IllegalStateException("nothing shown is " + target);
        }
        click(v);
        settle();
    }

    private View window(String className) {
        for (View root : roots()) {
            if (root.getClass().getSimpleName().equals(className) || root.getClass().getName().equals(className)) {
                return root;
            }
        }
        return null;
    }

    /** The first shown view that matches, front first, or null. */
    private View shown(Predicate<View> match) {
        for (View root : roots()) {
            View v = first(root, match);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View first(View v, Predicate<View> match) {
        if (!v.isShown()) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger on the view: the control that holds it, or the row of a list through its list. */
    private static void click(View v) {
        for (View at = v; ; at = (View) at.getParent()) {
            ViewParent parent = at.getParent();
            if (at.hasOnClickListeners() || (at.isClickable() && !(parent instanceof AdapterView))
                    || !(parent instanceof View)) {
                at.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /**
     * The shown WebView goes to url as its page's link or form would: its client is asked first, a redirect's target
     * (from the server stand-in on this machine) is handed to it the same way, and it hears the page finished.
     */
    public void go(String url) throws IOException {
        WebView web = (WebView) shown(view -> view instanceof WebView);
        if (web == null) {
            throw new IllegalStateException("no web page shown");
        }
        ShadowWebView page = shadowOf(web);
        for (int hops = 0; url != null && hops < 10; hops++) {
            String before = page.getLastLoadedUrl();
            WebViewClient client = page.getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
                web.loadUrl(url);
            }
            String loaded = page.getLastLoadedUrl();
            url = null;
            if (loaded != before) { // a new load, even of the same address
                url = redirect(loaded);
                if (url == null) {
                    page.performSuccessfulPageLoadClientCallbacks();
                }
            }
        }
        settle();
    }

    /** Where a page of the server stand-in on this machine redirects to, or null; other addresses are not called. */
    private static String redirect(String url) throws IOException {
        if (!url.startsWith("http://127.0.0.1:")) {
            return null;
        }
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        try {
            String to = page.getResponseCode() / 100 == 3 ? page.getHeaderField("Location") : null;
            return to == null ? null : new URL(new URL(url), to).toString();
        } finally {
            page.disconnect();
        }
    }

    public void type(String idName, String text) {
        ((EditText) need(idName)).setText(text);
        settle();
    }

    /** The back key, to the dialog or activity in front. */
    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (front() != null) {
            front().onBackPressed();
        }
        settle();
    }

    /**
     * What is in front: the activity (and dialog) class, the latest toast if one came since the last call, each shown
     * text with its id name and each shown web page's address.
     */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("activity ").append(front() == null ? "-" : front().getClass().getName()).append('\n');
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog ").append(dialog.getClass().getName()).append('\n');
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            out.append("toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        toastsSeen = ShadowToast.shownToastCount();
        for (View root : roots()) {
            if (root.isShown() && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && !root.getClass().getName().endsWith("DecorView")) {
                out.append("window ").append(root.getClass().getSimpleName()).append('\n');
            }
            describe(root, out);
        }
        return out.toString();
    }

    /** Every shown text below the view, joined by newlines. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) {
            describe(root, out);
        }
        return out.toString();
    }

    private void describe(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        String name = "";
        if (v.getId() > 0) {
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                name = "";
            }
        }
        if (v instanceof WebView) {
            out.append("  ").append(name.isEmpty() ? "-" : name).append(" WebView ")
                    .append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            out.append("  ").append(name.isEmpty() ? "-" : name).append(' ')
                    .append(v.getClass().getSimpleName()).append(" \"").append(text == null ? "" : text).append("\"\n");
        } else if (!name.isEmpty() && v.isClickable()) {
            out.append("  ").append(name).append(' ').append(v.getClass().getSimpleName()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), out);
            }
        }
    }
}
