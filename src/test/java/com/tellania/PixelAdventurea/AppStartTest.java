/*
 * Checks game start-up: the engine view appears, and SDK init sends a signed request and opens the
 * portrait login. A missing or empty init answer reaches the game as onInitSuccess(false), request
 * 160 is answered, and the test screen reaches the login on its own.
 */
package com.tellania.PixelAdventurea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garlelio.sdk.activity.CGLoginPortraitActivity;
import com.garlelio.sdk.activity.CGTestActivity;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherGameCallback;
import com.garlelio.sdk.util.CryptogramUtil;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

public class AppStartTest extends GameTest {
    @Test
    public void gameComesUpWithTheEngineView() {
        game = host.start(AppActivity.class);
        assertTrue(host.front() instanceof AppActivity);
        // The first Cocos2dxGLSurfaceView found must also be a LuaGLSurfaceView.
        assertTrue(find(game.getWindow().getDecorView()) instanceof LuaGLSurfaceView);
    }

    /**
     * Depth-first, checking each view before its children; returns the first
     * Cocos2dxGLSurfaceView, or null.
     */
    private static android.view.View find(android.view.View v) {
        if (v instanceof Cocos2dxGLSurfaceView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = find(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void initSignsItsRequestAndOpensThePortraitLogin() {
        startGame();
        assertTrue(inFront(CGLoginPortraitActivity.class));
        assertTrue(TorveRiaSDK.getInstance().isInitSuccess());
        Map<String, String> form = server.lastForm("client/config/initSDK");
        assertEquals("1071", form.get("appId"));
        // The sign is the MD5 of appId, source and advChannel as sent, followed by the app key.
        assertEquals(CryptogramUtil.encryptMD5(form.get("appId") + form.get("source") + form.get("advChannel")
                + "YOUR_TORVERIA_APP_KEY"), form.get("sign"));
    }

    /** Starts the game and sends 220; what the game hears of init, in order. */
    private List<Boolean> initHeard() {
        game = host.start(AppActivity.class);
        game.handlePlatformRequest(0, 220, "");
        // the game's listener is joined now; the failure comes from the init worker, so listen before it runs
        final IDispatcherGameCallback joined = TorveRiaSDK.gameCallbacks;
        final List<Boolean> heard = new ArrayList<Boolean>();
        // A proxy that records each onInitSuccess argument and then forwards every call to the
        // joined listener, so the game still hears all of them.
        TorveRiaSDK.gameCallbacks = (IDispatcherGameCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IDispatcherGameCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onInitSuccess")) {
                        heard.add((Boolean) args[0]);
                    }
                    return method.invoke(joined, args);
                });
        // Allows up to twenty seconds for the init worker to report.
        assertTrue(host.await(() -> !heard.isEmpty(), 20000));
        return heard;
    }

    @Test
    public void gameHearsInitFailedWhenTheServerDoesNotAnswer() {
        // With the server stopped, the init request gets no answer.
        server.stop();
        List<Boolean> heard = initHeard();
        assertEquals(false, heard.get(0));
        assertFalse(TorveRiaSDK.getInstance().isInitSuccess());
        // The game stays in front and no login screen opens.
        assertTrue(host.front() instanceof AppActivity);
    }

    @Test
    public void gameHearsInitFailedWhenTheInitAnswerIsEmpty() throws Exception {
        // A server that gives an empty body to every request; it is stopped in finally.
        HttpServer empty = answeringEveryRequestWith("");
        try {
            assertEquals(false, initHeard().get(0));
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void extrasRequestIsAnswered() {
        game = host.start(AppActivity.class);
        // Request 160 must be answered with a reply starting 160.
        request(160, "");
        assertTrue(told("160 "));
    }

    @Test
    public void testScreenInitialisesAndReachesTheLoginThroughAutoLogin() {
        assertNotNull(host.start(CGTestActivity.class));
        assertTrue(inFront(CGLoginPortraitActivity.class));
    }
}
