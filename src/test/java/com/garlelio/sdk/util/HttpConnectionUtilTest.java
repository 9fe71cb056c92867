/*
 * Calls HttpConnectionUtil.asyncConnect against a local PlatformServer and against a closed port.
 * The outcome is read from a blocking queue that the callback fills from another thread.
 */
package com.garlelio.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionUtilTest {
    static {
        // The SDK exists before any request is made, as in the app (its logger reads it).
        com.garlelio.sdk.api.TorveRiaSDK.getInstance();
    }

    /**
     * Room for two answers. onComplete adds the pass-through value, a space and the response;
     * onFault adds fault.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(2);
    private final HttpConnectionUtil.HttpConnectionCallback callback = new HttpConnectionUtil.HttpConnectionCallback() {
        @Override
        public void onComplete(String response, Object passThrough) {
            answers.add(passThrough + " " + response);
        }

        @Override
        public void onFault() {
            answers.add("fault");
        }
    };

    @Test
    public void postsTheFormToTheServerAndHandsOnItsAnswer() throws Exception {
        PlatformServer server = PlatformServer.start();
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("appId", 1071);
            HttpConnectionUtil.asyncConnect(server.url() + "client/config/social", params,
                    HttpConnectionUtil.HttpMethod.POST, "tag", callback);
            String answer = answers.poll(10, TimeUnit.SECONDS);
            // The pass-through tag comes back in front of the body, which starts with {; the
            // server also kept the posted appId.
            assertTrue(answer, answer.startsWith("tag {"));
            assertEquals("1071", server.socialUploads().get(0).get("appId"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusedConnectionIsAFault() throws Exception {
        // Binding port 0 picks a free port, and closing it leaves nothing listening there, so the
        // connection is refused and the callback gets a fault.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        HttpConnectionUtil.asyncConnect("http://127.0.0.1:" + port + "/", null, HttpConnectionUtil.HttpMethod.GET, null,
                callback);
        assertEquals("fault", answers.poll(20, TimeUnit.SECONDS));
    }
}
