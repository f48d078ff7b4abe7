package com.telvivo.lady.beauty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.lady.beauty.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Drives the app as a user does under Robolectric: the stand-in server, the launcher, taps and what each screen shows. */
public final class AppRun {
    private static StandInServer server;

    private AppRun() {
    }

    /** Starts the stand-in server once and points the app's setting at it, before any app class reads it. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("telvivo.server", server.setting());
        }
        // the application, created before the test, has read the setting already
        F.applyServerSetting();
        return server;
    }

    /** Makes an account on the stand-in server of that platform (1, 2 or 3) as its register screen does. */
    public static void account(int platform, String telephone, String password) {
        String base = server().setting().split(",")[platform - 1];
        post(base + "/app/app_identify", "telephone=" + telephone);
        post(base + "/app/user_submit", "telephone=" + telephone + "&code=" + server.lastCode(telephone) + "&password=" + password);
    }

    private static void post(String url, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) throw new IllegalStateException(url + " answered " + c.getResponseCode());
            c.getInputStream().readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the launcher to the screen after logging in: agree to the protocol, then type, tick the agreement and submit on the login screen. */
    public static Activity home(String telephone, String password) {
        MainActivity main = launch();
        // the protocol dialog; a late network answer to an earlier test's screen may have shown another dialog since
        Dialog protocol = latestDialog();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(R.id.tv_protocol) != null) protocol = d;
        click(protocol.getWindow().getDecorView(), R.id.ok_btn);
        return logIn(follow(main), telephone, password);
    }

    /** On the login screen: type, tick the agreement and submit; the screen after logging in. */
    private static Activity logIn(Activity login, String telephone, String password) {
        View root = login.getWindow().getDecorView();
        type(root, R.id.login_phone, telephone);
        type(root, R.id.login_pwd, password);
        click(root, R.id.chkb);
        click(root, R.id.btn_submit_login);
        return follow(login);
    }

    /** Logged out as the app's logout event does (its cache cleared), the app started again (the protocol agreed) and logged in: the screen after logging in. */
    public static Activity relogin(String telephone, String password) {
        settled();
        com.telvivo.base.lib.utils.AccountUtil.getInstance().clearUserCache();
        return logIn(follow(launch()), telephone, password);
    }

    public static MainActivity launch() {
        server();
        // the account singleton outlives a test in Robolectric's sandbox: start each launch logged out
        try {
            java.lang.reflect.Field f = com.telvivo.base.lib.utils.AccountUtil.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
            // so does the event bus, with the screens of earlier tests subscribed: they would answer this test's events
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        cancelCallsOfEarlierTests();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The calls the app made through ServiceUtil's and ServiceUtil2's clients (ServiceUtil3 uses ServiceUtil2's) since the last launch. */
    private static final List<okhttp3.Call> calls = new ArrayList<>();
    private static final okhttp3.EventListener.Factory RECORD_CALLS = call -> {
        synchronized (calls) {
            calls.add(call);
        }
        return okhttp3.EventListener.NONE;
    };

    /** The builder of ServiceUtil's clients (createService builds a client from it for each service). */
    private static okhttp3.OkHttpClient.Builder serviceUtilClients() {
        try {
            java.lang.reflect.Field builder = com.telvivo.base.lib.retrofit.ServiceUtil.class.getDeclaredField("httpClient");
            builder.setAccessible(true);
            return (okhttp3.OkHttpClient.Builder) builder.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Screens of earlier tests still have calls on the way, whose answers would land in this test (and may ask again): cancel them.
     * So too the calls already answered: their answers may still wait for the main looper, which this test runs; cancelled, the
     * app's callbacks drop them (an answer run here would ask again without a token, and the stand-in's "login expired" logs out).
     */
    private static void cancelCallsOfEarlierTests() {
        synchronized (calls) {
            for (okhttp3.Call c : calls) c.cancel();
            calls.clear();
        }
        serviceUtilClients().getDispatcher$okhttp().cancelAll();
        serviceUtilClients().eventListenerFactory(RECORD_CALLS);
        okhttp3.OkHttpClient client2 = com.telvivo.lady.fish.model.http.ServiceUtil2.getClient();
        client2.dispatcher().cancelAll();
        if (client2.eventListenerFactory() != RECORD_CALLS) {
            try {
                java.lang.reflect.Field field2 = com.telvivo.lady.fish.model.http.ServiceUtil2.class.getDeclaredField("client");
                field2.setAccessible(true);
                field2.set(null, client2.newBuilder().eventListenerFactory(RECORD_CALLS).build());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // OkGo's calls (uploads, downloads) are left: its callbacks run whether cancelled or not
    }

    /** The app's calls on the way: running or queued on the dispatchers of ServiceUtil's, ServiceUtil2's (and so ServiceUtil3's) and OkGo's clients. */
    private static int callsOnTheWay() {
        int n = 0;
        for (okhttp3.Dispatcher d : new okhttp3.Dispatcher[] {serviceUtilClients().getDispatcher$okhttp(),
                com.telvivo.lady.fish.model.http.ServiceUtil2.getClient().dispatcher(), com.lzy.okgo.OkGo.CLIENT.dispatcher()})
            n += d.runningCallsCount() + d.queuedCallsCount();
        return n;
    }

    /**
     * Runs the main looper until no call of the app is on the way and the answers have been run (an answer's callback is
     * posted before its call leaves the dispatcher): the answers themselves, not a fixed time. Given up after as long as
     * follow waits for a screen.
     */
    public static boolean settled() {
        return idleUntil(() -> {
            if (callsOnTheWay() > 0) return false;
            shadowOf(Looper.getMainLooper()).idle();
            return callsOnTheWay() == 0;
        }, 30000);
    }

    /** How many requests of this name (the last part of the path, e.g. app_identify) the stand-in has answered; taken before the tap that asks. */
    public static int answers(String request) {
        return server().answered(request);
    }

    /**
     * Runs the main looper frame by frame (what the app posts with a delay, e.g. a list's reload, runs) until the stand-in has
     * answered a request of this name after the given count: the answer asked for is on its way. No fixed time; given up after
     * as long as follow waits for a screen.
     */
    public static boolean answered(String request, int before) {
        return idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return server().answered(request) > before;
        }, 30000);
    }

    /** Runs the main looper (where the app's network callbacks land) until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits for the activity to start another one, then creates and shows that one. */
    public static Activity follow(Activity from) {
        final Intent[] next = new Intent[1];
        // an intent with no screen (a browser, an install, a late answer to an earlier test) is passed over
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null, 30000);
        if (next[0] != null && next[0].getComponent() == null) next[0] = null;
        if (next[0] == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Back on a screen that another covered: Android pauses and resumes it (its fragments with it). */
    public static void backTo(Activity a) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, a, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "back"));
        settled();
    }

    /** What a browser does on the stand-in's signing page at this address: opens it, follows its link and returns where that leads. */
    public static String signOn(String url) {
        try {
            java.net.URL page = new java.net.URL(url);
            String html = new String(page.openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(page, html.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1")).openConnection();
            c.setInstanceFollowRedirects(false);
            return c.getHeaderField("Location");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Picks a small picture from the album for an edit screen's avatar (头像 › 相册) and runs the looper until the stand-in has
     * answered its upload (up_user_head).
     */
    public static void pickAvatar(Activity edit, View root) throws java.io.IOException {
        click(root, R.id.ll_avatarPart);
        click(latestDialog().getWindow().getDecorView(), R.id.tv_photo);
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        java.io.File picked = new java.io.File(edit.getCacheDir(), "picked.png");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xffcc3366);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        int uploads = answers("up_user_head");
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        org.junit.Assert.assertTrue(answered("up_user_head", uploads));
        settled();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The visible texts (and hints of empty fields) under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() == 0 && t instanceof EditText ? t.getHint() : t.getText();
            if (s != null && s.length() > 0) out.add(s.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** One line per screen: the activity, its title and what it shows. */
    public static String screen(Activity a) {
        return a.getClass().getSimpleName() + " [" + a.getTitle() + "] " + texts(a.getWindow().getDecorView());
    }

    public static String screen(Dialog d) {
        return "dialog " + texts(d.getWindow().getDecorView());
    }

    public static void click(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view under root whose text is exactly this text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View f = findText(((ViewGroup) root).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Runs the main looper frame by frame (so list rows get laid out) until a view shows this text. */
    public static boolean waitText(View root, String text, long millis) {
        return idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return findText(root, text) != null;
        }, millis);
    }

    /** Taps the shown view with this text (e.g. a grid or list entry). */
    public static void clickText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // a frame: pending layouts (list rows) happen
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no view showing \"" + text + "\" in " + texts(root));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On a pay screen (any UI): pays from the balance, types the SMS code the server sent to tel on the code screen, taps 下一步,
     * hands the code screen's result back and lets the pay screen ask the payment's state (it waits 1.5 s, its request 1.5 s more).
     */
    public static void payByBalance(Activity pay, String tel) {
        click(pay.getWindow().getDecorView(), R.id.rb_asset);
        click(pay.getWindow().getDecorView(), R.id.fl_submit);
        Activity check = follow(pay);
        type(check.getWindow().getDecorView(), R.id.verification, server().lastCode(tel));
        click(check.getWindow().getDecorView(), R.id.btn_next);
        idleUntil(check::isFinishing, 30000);
        int before = answers("get_pay_status");
        shadowOf(pay).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        answered("get_pay_status", before);
        settled();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
