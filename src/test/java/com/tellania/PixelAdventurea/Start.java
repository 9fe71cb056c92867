package com.tellania.PixelAdventurea;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.PlatformServer;

/**
 * Starts the program under Robolectric (the host): the platform server stand-in on 127.0.0.1, the SDK pointed at it,
 * AppActivity (or the activity named as the argument, e.g. CGTestActivity), then reads typed lines from standard input:
 * {@code <funcId> [text]} a game request as the Lua side sends it; {@code tap <id>}, {@code type <id> <text>},
 * {@code back}; {@code screen}; {@code shot <file.png>}; {@code quit}. Not a test: run by the script {@code start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final String EOF = "\u0004";

    public static void main(String[] args) {
        System.setProperty("start.activity", args.length > 0 ? args[0] : "AppActivity");
        for (Failure f : JUnitCore.runClasses(Start.class).getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        PlatformServer server = PlatformServer.start();
        System.setProperty("torveria.url", server.url());
        System.out.println("server stand-in at " + server.url());
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(EOF);
        });
        reader.setDaemon(true);
        reader.start();

        Host host = new Host();
        String name = System.getProperty("start.activity");
        String cls = name.contains(".") ? name
                : name.equals("AppActivity") ? AppActivity.class.getName() : "com.garlelio.sdk.activity." + name;
        host.start(Class.forName(cls).asSubclass(Activity.class));
        System.out.print(host.screen());
        while (true) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line == null) {
                host.run(50);
                continue;
            }
            line = line.trim();
            if (line.equals(EOF) || line.equals("quit")) {
                break;
            }
            if (line.isEmpty()) {
                continue;
            }
            try {
                command(host, line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
                host.settle();
            }
        }
        server.stop();
    }

    private void command(Host host, String line) throws Exception {
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "tap":
                host.tap(w[1]);
                break;
            case "type":
                host.type(w[1], w.length > 2 ? w[2] : "");
                break;
            case "back":
                host.back();
                break;
            case "screen":
                System.out.print(host.screen());
                break;
            case "shot":
                shot(host, w[1]);
                break;
            default:
                String[] request = line.split(" ", 2);
                int funcId = Integer.parseInt(request[0]);
                AppActivity game = host.activity(AppActivity.class);
                if (game == null) {
                    throw new IllegalStateException("the game is not running");
                }
                game.handlePlatformRequest(0, funcId, request.length > 1 ? request[1] : "");
                host.settle();
        }
    }

    private void shot(Host host, String file) throws Exception {
        View view = host.roots().get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
