package com.telvivo.lady.fish;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test setup for UI 2 accounts: an account of platform 2 with a given role, logged in to its home. */
public final class FishRun {
    private FishRun() {
    }

    /** Makes a platform-2 account, sets its fields (e.g. "roleType=44") on the stand-in server and logs in to the home. */
    public static Activity home(String tel, String... fields) {
        if (AppRun.server().records("user").stream().noneMatch(u -> tel.equals(u.get("telephone")))) AppRun.account(2, tel, "pw" + tel.substring(7));
        for (String f : fields) {
            String v = f.substring(f.indexOf('=') + 1);
            AppRun.server().setUserField(tel, f.substring(0, f.indexOf('=')), v.matches("-?\\d+(\\.\\d+)?") ? (Object) Double.valueOf(v) : v);
        }
        Activity home = AppRun.home(tel, "pw" + tel.substring(7));
        AppRun.settled();
        return home;
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The lists (RecyclerViews) under root, in layout order. */
    public static java.util.List<androidx.recyclerview.widget.RecyclerView> lists(View root) {
        java.util.List<androidx.recyclerview.widget.RecyclerView> out = new java.util.ArrayList<>();
        if (root instanceof androidx.recyclerview.widget.RecyclerView) out.add((androidx.recyclerview.widget.RecyclerView) root);
        else if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(lists(g.getChildAt(i)));
        }
        return out;
    }

    /** Waits until a shown list under root has at least n rows; returns that list (or null). */
    public static androidx.recyclerview.widget.RecyclerView rows(View root, int n) {
        androidx.recyclerview.widget.RecyclerView[] rv = new androidx.recyclerview.widget.RecyclerView[1];
        AppRun.idleUntil(() -> {
            for (androidx.recyclerview.widget.RecyclerView r : lists(root))
                if (r.isShown() && r.getChildCount() >= n) {
                    rv[0] = r;
                    return true;
                }
            return false;
        }, 10000);
        return rv[0];
    }

    /** Taps the view with that id in row pos of the first list under root. */
    public static void tapRow(View root, int pos, int id) {
        AppRun.click(rows(root, pos + 1).getChildAt(pos), id);
    }

    /** Taps a view (on the home: a Mine-tab row, after switching to the Mine tab) and follows to the screen it opens. */
    public static Activity open(Activity from, int id) {
        View root = root(from);
        if (from.getClass().getSimpleName().equals("NavigationActivity")) AppRun.click(root, com.telvivo.lady.beauty.R.id.rb_four);
        AppRun.click(root, id);
        return AppRun.follow(from);
    }

    /** Hands the finished child's result back to the activity that started it. */
    public static void back(Activity from, Activity child) {
        org.robolectric.shadows.ShadowActivity c = org.robolectric.Shadows.shadowOf(child);
        org.robolectric.Shadows.shadowOf(from).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
        AppRun.settled();
    }

    /** Taps the first shown view under root whose text is that text. */
    public static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + AppRun.texts(root));
        v.performClick();
        AppRun.settled();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** On the region picker: taps province, city and district rows by name. */
    public static void pickRegion(Activity city, String... names) {
        View root = root(city);
        for (String name : names) {
            androidx.recyclerview.widget.RecyclerView rv = rows(root, 1);
            AppRun.idleUntil(() -> AppRun.texts(rv).contains(name), 5000);
            View row = null;
            for (int i = 0; i < rv.getChildCount(); i++)
                if (AppRun.texts(rv.getChildAt(i)).contains(name)) row = rv.getChildAt(i);
            if (row == null) throw new AssertionError("no row " + name + " in " + AppRun.texts(rv));
            AppRun.click(row, com.telvivo.lady.beauty.R.id.tv_title);
            AppRun.settled();
        }
    }

    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private static String post(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
