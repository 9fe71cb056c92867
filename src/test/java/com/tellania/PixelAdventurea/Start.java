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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.facebook.FacebookSdk;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.google.android.gms.common.api.GoogleApiClient;

import standin.BillingStandInRule;
import standin.PlatformServer;

/**
 * Starts the program under Robolectric (the host): the platform server stand-in on 127.0.0.1, the SDK pointed at it,
 * the billing stand-in (unpaid) where Google Play's would be, AppActivity (or the activity named as the argument, e.g.
 * CGTestActivity), then reads typed lines from standard input (the README's table lists them). Not a test: run by the
 * script {@code start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final String EOF = "\u0004";
    private static final long STEP_MS = 50;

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
        BillingStandInRule.install(RuntimeEnvironment.getApplication());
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
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        Host host = new Host();
        String name = System.getProperty("start.activity");
        String cls = name.contains(".") ? name
                : name.equals("AppActivity") ? AppActivity.class.getName() : "com.garlelio.sdk.activity." + name;
        host.start(Class.forName(cls).asSubclass(Activity.class));
        System.out.print(host.screen());
        boolean wasWorking = false;
        while (true) {
            // The program's clock runs with real time, as on a device. While work that a line set off runs on the
            // program's own threads, no line is taken, so that its result is in front before the next line (the
            // tests wait for it the same way): after 220 the login screen comes once the SDK's database worker and
            // its config request have ended.
            if (working()) {
                wasWorking = true;
                Thread.sleep(STEP_MS);
                host.run(STEP_MS);
                continue;
            }
            if (wasWorking) {
                wasWorking = false;
                host.settle();
                continue;
            }
            String line = lines.poll(STEP_MS, TimeUnit.MILLISECONDS);
            if (line == null) {
                host.run(STEP_MS);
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
                command(host, server, line);
            } catch (Exception e) {
                System.out.println("error: " + e);
                host.settle();
            }
        }
        server.stop();
    }

    /** Whether a worker thread of the program runs: those it starts unnamed (the SDK's database worker, its requests). */
    private static boolean working() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Thread-"));
    }

    private void command(Host host, PlatformServer server, String line) throws Exception {
        String[] w = line.split(" ", 3);
        String rest = line.substring(w[0].length()).trim();
        switch (w[0]) {
            case "tap":
                host.tap(rest);
                break;
            case "go":
                host.go(rest);
                break;
            case "facebook": // the user signs in on the device, sharing no e-mail
                FacebookSdk.standInAccount(w[1], w[2], null);
                break;
            case "google": // the user signs in on the device; the name is the account's
                GoogleApiClient.standInAccount(w[1], w[2], w[2]);
                break;
            case "messages":
                server.setMessages(w[1].equals("on"), w[2].equals("on"));
                break;
            case "direction":
                TorveRiaSDK.getInstance().setDrection(Integer.parseInt(w[1]));
                break;
            case "startPay":
                String[] f = rest.split("\\|", 6);
                PayParamBean pay = new PayParamBean();
                pay.setGameOrderId(f[0]);
                pay.setGameZoneId(f[1]);
                pay.setRoleId(f[2]);
                pay.setLevel(f[3]);
                pay.setProductId(f[4]);
                pay.setProductName(f[5]);
                TorveRiaSDK.getInstance().startPay(pay);
                host.settle();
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
