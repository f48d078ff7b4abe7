package com.telvivo.lady.beauty.ui.mine;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import java.util.List;

/** Test support for the mine and pay screens: a fresh platform-1 account, logged in, on the Mine tab. */
public final class MineRun {
    private MineRun() {
    }

    /** Makes the account, lets the test set its server fields, logs in and taps the Mine tab (the last tab). */
    public static Activity mineTab(String tel, Runnable serverSetup) {
        AppRun.account(1, tel, "abc123");
        if (serverSetup != null) serverSetup.run();
        Activity home = AppRun.home(tel, "abc123");
        AppRun.click(root(home), R.id.rb_five);
        AppRun.settled();
        return home;
    }

    /** The Mine tab's own view (other tabs reuse some of its ids). */
    public static View mine(Activity home) {
        return find(((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager()).getView();
    }

    private static androidx.fragment.app.Fragment find(androidx.fragment.app.FragmentManager fm) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f instanceof com.telvivo.lady.beauty.ui.navigation.NaviMineFragment) return f;
            androidx.fragment.app.Fragment in = find(f.getChildFragmentManager());
            if (in != null) return in;
        }
        return null;
    }

    /** Taps the view of the Mine tab and creates the screen it starts. */
    public static Activity openFromMine(Activity home, int id) {
        AppRun.click(mine(home), id);
        return AppRun.follow(home);
    }

    /** The intent of the next started screen of this class (earlier intents, e.g. of the login path, are skipped). */
    public static android.content.Intent started(Activity from, Class<?> screen) {
        android.content.Intent[] found = new android.content.Intent[1];
        AppRun.idleUntil(() -> {
            android.content.Intent i;
            while ((i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null)
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            return found[0] != null;
        }, 8000);
        if (found[0] == null) throw new AssertionError("no " + screen.getSimpleName() + " started");
        return found[0];
    }

    /** Waits for a shown dialog with this text (other dialogs, e.g. the home notice, may come later). */
    public static android.app.Dialog dialogWith(String text) {
        android.app.Dialog[] found = new android.app.Dialog[1];
        AppRun.idleUntil(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            return found[0] != null;
        }, 8000);
        if (found[0] == null) {
            StringBuilder b = new StringBuilder();
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                b.append(d.isShowing()).append(AppRun.texts(d.getWindow().getDecorView()));
            throw new AssertionError("no dialog showing " + text + "; dialogs " + b + " toast "
                    + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return found[0];
    }

    /** Runs the main looper with its clock moving on (the app posts some calls with a delay). */
    public static void wait(int millis) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        AppRun.settled();
    }

    /** Taps the view and creates the screen it starts. */
    public static Activity open(Activity from, int id) {
        AppRun.click(root(from), id);
        return AppRun.follow(from);
    }

    /** Taps the list row that shows the text. */
    public static void clickRow(Activity a, String text) {
        AppRun.waitText(root(a), text, 5000);
        View v = AppRun.findText(root(a), text);
        if (v == null) throw new AssertionError("no row showing " + text + " in " + texts(a));
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        v.performClick();
        AppRun.settled();
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    public static List<String> texts(Activity a) {
        return AppRun.texts(root(a));
    }

    /** Runs the main looper until the screen shows the text. */
    public static boolean shows(Activity a, String text) {
        return AppRun.idleUntil(() -> texts(a).stream().anyMatch(t -> t.contains(text)), 5000);
    }
}
