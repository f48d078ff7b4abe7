/*
 * Robolectric tests of the update flow. publish uploads the APK bytes to the test server and
 * rewrites its "version" record, and set records each field's first old value so that restore
 * writes them back after every test. Each test then drives one update prompt: the launcher's
 * AlertDialog, or the home screen's popup that appears on resume. It checks either the browser
 * intent or, through assertInstalled, that AppUpdateActivity stored the downloaded bytes and
 * started an installer intent. installerPresent has to run before the update screen starts, so
 * that the installer intent resolves and FileProvider resolves its roots afresh.
 */
package com.telvivo.lady.beauty.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** S-START-2: a newer version on the server offers the update; the APK is downloaded and handed to the installer, or the URL opens in a browser. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {
    /**
     * The APK MIME type serves as the uploaded part's content type, as the installer filter's data
     * type, and as the expected type of the install intent.
     */
    private static final String APK = "application/vnd.android.package-archive";
    /**
     * Holds each overwritten field of the server's version record, together with its value from
     * before the test.
     */
    private final Map<String, Object> saved = new HashMap<>();
    /**
     * These bytes are uploaded as the APK, and assertInstalled compares the downloaded file with
     * them byte for byte.
     */
    private final byte[] apk = "PK-stand-in-apk-5b".getBytes(StandardCharsets.UTF_8);

    /** Test setup: the back office publishes version 2 (the app is 1) with an APK stored on the server. */
    private String publish(int forceVersion) {
        // The returned server path becomes the published url, so the app downloads exactly the
        // bytes in apk.
        String url = upload("App.apk", apk);
        set("version", 2);
        set("forceVersion", forceVersion);
        set("url", url);
        set("updateInfo", "修复已知问题");
        return url;
    }

    private void set(String field, Object value) {
        Object old = AppRun.server().setRecordField("version", field, value);
        // putIfAbsent keeps the first old value, so a field set twice in one test is still
        // restored to its value from before the test, not to an in-between one.
        saved.putIfAbsent(field, old);
    }

    @After
    public void restore() {
        // Runs after each test so that later tests see the server's version record as it was
        // before.
        for (Map.Entry<String, Object> e : saved.entrySet()) AppRun.server().setRecordField("version", e.getKey(), e.getValue());
    }

    /** The main screen's update dialog, "立即升级": the APK comes down from the server and goes to the installer. */
    @Test
    public void upgradeNowDownloadsAndInstalls() throws Exception {
        // forceVersion 0 gives the optional prompt; with the app at version 1 and the server at 2,
        // the dialog offers the update.
        publish(0);
        installerPresent();
        MainActivity main = AppRun.launch();
        // Agreeing to the protocol dialog lets the launcher go on to its version check.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        AlertDialog update = updateDialog();
        // The first argument prints every text in the dialog if the title is missing.
        assertTrue(AppRun.texts(update.getWindow().getDecorView()).toString(), AppRun.texts(update.getWindow().getDecorView()).contains("更新提示"));
        // In this dialog the negative button starts the update screen, and the launcher finishes
        // itself.
        update.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        Activity up = AppRun.follow(main);
        assertEquals(AppUpdateActivity.class, up.getClass());
        assertTrue(main.isFinishing());
        assertInstalled(up);
    }

    /** A forced update offers only closing the app; "去本地下载安装" opens the URL in a browser. */
    @Test
    public void forcedUpdateAndBrowserDownload() {
        // forceVersion 1 turns the prompt into the forced one, with the "too old" message and a
        // positive button that closes the app.
        String url = publish(1);
        MainActivity main = AppRun.launch();
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        AlertDialog update = updateDialog();
        assertTrue(AppRun.texts(update.getWindow().getDecorView()).contains("您的版本过低，请更新后再使用"));
        assertEquals("关闭应用", update.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        // The neutral button sends the published URL to a browser with ACTION_VIEW.
        update.getButton(Dialog.BUTTON_NEUTRAL).performClick();
        // The condition never becomes true, so the call only idles until its limit of 50, letting
        // posted work start the browser intent.
        AppRun.idleUntil(() -> false, 50);
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(url, browse.getDataString());
        assertTrue(main.isFinishing());
    }

    /** The home screen's version popup on resume: "立即更新" restarts at the launcher and opens the update screen, which installs. */
    @Test
    public void homePopupUpdates() throws Exception {
        AppRun.account(1, "50500000002", "abc123");
        Activity home = AppRun.home("50500000002", "abc123");
        // Publishing after home is reached means the newer version is first seen on the pause and
        // resume below.
        publish(0);
        installerPresent();
        // Pausing and then resuming home runs its resume-time version check.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // A one-element array lets the lambda hand the found dialog out.
        Dialog[] pop = new Dialog[1];
        assertTrue(AppRun.idleUntil(() -> {
            // Of all the dialogs shown, it keeps a showing one whose tree holds the popup title.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && AppRun.findText(d.getWindow().getDecorView(), "APP有新版本更新") != null) pop[0] = d;
            return pop[0] != null;
        }, 5000));
        assertTrue(AppRun.texts(pop[0].getWindow().getDecorView()).contains("修复已知问题"));
        AppRun.click(pop[0].getWindow().getDecorView(), R.id.btn_confirm);
        Intent update = shadowOf(home).getNextStartedActivity(); // started last
        // The next pop is the restarted launcher, the intent started before the update screen.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());
        // The captured intent is not run by itself, so the update screen is built from it by hand.
        Activity up = org.robolectric.Robolectric.buildActivity(AppUpdateActivity.class, update).setup().get();
        assertInstalled(up);
    }

    private static AlertDialog updateDialog() {
        // Polls for up to 5000 until the newest dialog is a showing AlertDialog, then hands it
        // back.
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The device has a package installer and storage permission is granted. */
    private static void installerPresent() {
        // The download writes to storage, so the write permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        // Registers an installer activity whose filter takes ACTION_VIEW with the default
        // category, the APK type and the content scheme, so the update screen's install intent
        // resolves to it.
        shadowOf(pm).addActivityIfNotPresent(installer);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            f.addDataType(APK);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType throws a checked exception; it is rethrown unchecked so callers need no
            // throws clause.
            throw new IllegalStateException(e);
        }
        f.addDataScheme("content");
        shadowOf(pm).addIntentFilterForActivity(installer, f);
        // FileProvider keeps the roots it resolved in a static cache, which outlives a test's temporary storage folders
        try {
            // Reflection reads FileProvider's private static sCache, and clearing it makes the
            // provider resolve its roots against this test's folders.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void assertInstalled(Activity up) throws Exception {
        Intent[] install = new Intent[1];
        // Polls for up to 8000 for the update screen to start something, and the array keeps that
        // intent for the checks below.
        assertTrue(AppRun.idleUntil(() -> (install[0] = shadowOf(up).getNextStartedActivity()) != null, 8000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(APK, install[0].getType());
        // The data is a content URI from the app's FileProvider authority, not a raw file path.
        assertEquals("com.telvivo.lady.beauty.libbase.fileProvider", install[0].getData().getAuthority());
        File dir = up.getExternalFilesDir("apkUpgrade");
        File got = null;
        // The URI's last path segment must name a file in the external apkUpgrade folder, and got
        // stays null if none matches.
        for (File f : dir.listFiles()) if (install[0].getData().getLastPathSegment().equals(f.getName())) got = f;
        assertNotNull(got);
        assertArrayEquals(apk, Files.readAllBytes(got.toPath()));
        // Once the APK is handed to the installer, the update screen finishes.
        assertTrue(up.isFinishing());
    }

    /** Stores a file on the stand-in server as an upload does, and returns its address. */
    private static String upload(String name, byte[] bytes) {
        try {
            // The base URL is the first entry of the comma-separated server setting.
            String base = AppRun.server().setting().split(",")[0];
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/app/uploadFile").openConnection();
            String b = "----5b";
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Multipart header for a single "file" part named after the given file and typed as an
            // APK.
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\nContent-Type: " + APK + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            // The closing boundary carries the trailing "--" that ends the multipart body.
            out.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
            c.getOutputStream().write(out.toByteArray());
            // Reading the response sends the request and waits for the reply.
            String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // Takes the value of the "path" field out of the JSON reply; a reply without it
            // throws, with the reply as the message.
            Matcher m = Pattern.compile("\"path\":\"([^\"]+)\"").matcher(reply);
            if (!m.find()) throw new IllegalStateException(reply);
            return m.group(1);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
