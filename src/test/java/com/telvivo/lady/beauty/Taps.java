package com.telvivo.lady.beauty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds shown texts and taps them as a user does (the nearest view that reacts to a tap). */
public final class Taps {
    private Taps() {
    }

    /** The first visible TextView under root whose text equals the given one, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Runs the main looper until the activity shows the text. */
    public static boolean waitFor(Activity a, String text) {
        return waitFor(a.getWindow().getDecorView(), text);
    }

    /** Runs the main looper, letting its clock move on so that lists get laid out, until root shows the text. */
    public static boolean waitFor(View root, String text) {
        final int[] round = {0};
        boolean seen = AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (withText(root, text) != null) return true;
            return ++round[0] % 20 == 0 && scroll(root, text);
        }, 15000);
        if (!seen) System.out.println("[Taps] no \"" + text + "\" in " + AppRun.texts(root));
        return seen;
    }

    /** Taps the text (or the nearest parent listening for taps). */
    public static void tap(View root, String text) {
        reveal(root, text);
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no text " + text + " in " + AppRun.texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the lists under root (as a user would) until one shows the text; true when shown. */
    public static boolean reveal(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return withText(root, text) != null || scroll(root, text) || waitFor(root, text);
    }

    private static boolean scroll(View root, String text) {
        java.util.List<androidx.recyclerview.widget.RecyclerView> lists = new java.util.ArrayList<>();
        collectLists(root, lists);
        for (androidx.recyclerview.widget.RecyclerView rv : lists) {
            if (rv.getAdapter() == null) continue;
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                rv.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                if (withText(root, text) != null) return true;
            }
        }
        return false;
    }

    private static void collectLists(View v, java.util.List<androidx.recyclerview.widget.RecyclerView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof androidx.recyclerview.widget.RecyclerView) out.add((androidx.recyclerview.widget.RecyclerView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectLists(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the view with this id in the list row that shows the text (rows whose click target is a child view). */
    public static void tapRow(View root, String text, int id) {
        reveal(root, text);
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no text " + text + " in " + AppRun.texts(root));
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        v.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home tab 3 (the shop centre): opens the entry with this name, pulling to refresh as a user would when the tab has not loaded its entries yet. */
    public static Activity shopCentre(Activity home, String entry) {
        View root = home.getWindow().getDecorView();
        AppRun.click(root, R.id.rb_three);
        if (!reveal(root, entry)) {
            try {
                java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(((View) home.findViewById(R.id.rv_types).getParent()).findViewById(R.id.swiperefreshlayout))).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        tap(root, entry);
        return AppRun.follow(home);
    }

    /** A small real JPEG file, as a picture the user picks from the album. */
    public static java.io.File picture(java.io.File dir, String name) throws java.io.IOException {
        java.io.File f = new java.io.File(dir, name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }
}
