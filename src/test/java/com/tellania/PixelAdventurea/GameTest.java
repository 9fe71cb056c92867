package com.tellania.PixelAdventurea;

import com.cocos2dx.lua.LuaJavaBridge;
import com.garlelio.sdk.api.TorveRiaSDK;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

/** The program as the start runs it: the server stand-in, the SDK pointed at it, the game driven through Host. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected PlatformServer server;
    protected Host host;
    protected AppActivity game;

    @Before
    public void startServer() throws Exception {
        Field instance = TorveRiaSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TorveRiaSDK.sdkCallbacks = null;
        TorveRiaSDK.gameCallbacks = null;
        LuaJavaBridge.clear();
        server = PlatformServer.start();
        System.setProperty("torveria.url", server.url());
        host = new Host();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("torveria.url");
    }

    /** Starts the game and sends request 220, as the Lua side does once it runs. */
    protected void startGame() {
        game = host.start(AppActivity.class);
        request(220, "");
    }

    /** Starts the game and logs in as a guest from the login screen; the game is in front (the login notice is off). */
    protected void loginAsGuest() {
        startGame();
        inFront(com.garlelio.sdk.activity.CGLoginPortraitActivity.class);
        host.tap("cg_quikly_login_btn");
        if (!told("11 ") || !inFront(AppActivity.class)) {
            throw new IllegalStateException("guest login failed: " + host.screen());
        }
    }

    /** Points the SDK at a server on this machine that answers every request with body (200), in the stand-in's place. */
    protected HttpServer answeringEveryRequestWith(String body) throws IOException {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        System.setProperty("torveria.url", "http://127.0.0.1:" + other.getAddress().getPort() + "/torveria/");
        return other;
    }

    protected void request(int funcId, String text) {
        game.handlePlatformRequest(0, funcId, text);
        host.settle();
    }

    /** Waits until the game was told something beginning with this ("<callbackId> <text>"). */
    protected boolean told(String reply) {
        return host.await(() -> LuaJavaBridge.replies().stream().anyMatch(r -> r.startsWith(reply)), 10000);
    }

    protected boolean inFront(Class<?> screen) {
        return host.await(() -> screen.isInstance(host.front()), 10000);
    }
}
