package com.telvivo.lady.hengboshi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** UI 3 steps shared by the hengboshi tests: a platform-3 account at its home, taps that open screens, list rows. */
public final class UI3Run {
    public static final String PWD = "abc12345";

    private UI3Run() {
    }

    /** Makes a platform-3 account (with this roleType unless null), logs in from the launcher and returns UI3NavigationActivity. */
    public static Activity home(String tel) {
        return home(tel, Map.of());
    }

    public static Activity home(String tel, Number roleType) {
        return roleType == null ? home(tel, Map.of()) : home(tel, Map.of("roleType", roleType));
    }

    /** The same with these fields set on the account first, as the back office would. */
    public static Activity home(String tel, Map<String, Object> fields) {
        AppRun.account(3, tel, PWD);
        for (Map.Entry<String, Object> e : fields.entrySet()) AppRun.server().setUserField(tel, e.getKey(), e.getValue());
        Activity home = AppRun.home(tel, PWD);
        settle();
        return home;
    }

    /** Lets network answers land (until none is on the way) and layout passes run (and the answers of what they ask). */
    public static void settle() {
        AppRun.settled();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        AppRun.settled();
    }

    public static boolean until(java.util.function.BooleanSupplier c) {
        return AppRun.idleUntil(c, 8000);
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the view with this id on the activity, then creates the activity it starts. */
    public static Activity open(Activity from, int id) {
        return open(from, root(from).findViewById(id));
    }

    public static Activity open(Activity from, View v) {
        if (v == null) throw new AssertionError("no view to tap");
        v.performClick();
        Activity next = AppRun.follow(from);
        if (next != null) settle();
        return next;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the Mine tab of the home and returns its page. */
    public static View mine(Activity home) {
        home.findViewById(com.telvivo.lady.beauty.R.id.rb_five).performClick();
        settle();
        return page(home, com.telvivo.lady.beauty.R.id.ll_my_wallet);
    }

    /** Taps the view with this id on the Mine tab and returns the screen it opens. */
    public static Activity fromMine(Activity home, int id) {
        return open(home, mine(home).findViewById(id));
    }

    /** The home pager page (tab) that holds the view with this id. */
    public static View page(Activity home, int id) {
        View v = home.findViewById(id);
        while (!(v.getParent() instanceof androidx.viewpager.widget.ViewPager)) v = (View) v.getParent();
        return v;
    }

    /** All views with this id under root (pages of pagers keep views with equal ids). */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> all(View root, int id) {
        List<T> out = new ArrayList<>();
        if (root.getId() == id) out.add((T) root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i), id));
        }
        return out;
    }

    /** The first list with this id that has rows, laid out tall enough to hold them. */
    public static RecyclerView list(View root, int id) {
        RecyclerView[] found = new RecyclerView[1];
        AppRun.idleUntil(() -> (found[0] = filled(root, id)) != null, 15000); // the list's answer may still be on its way
        return found[0];
    }

    /** The home tab's own goods grid (beside the index's goods-type sections, which use the same id), once it has rows. */
    public static RecyclerView homeGoods(Activity home) {
        ViewGroup page = (ViewGroup) root(home).findViewById(com.telvivo.lady.beauty.R.id.ll_add_view).getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == com.telvivo.lady.beauty.R.id.fixview_recyclerview_good) return list(page.getChildAt(i), page.getChildAt(i).getId());
        }
        throw new AssertionError("no goods grid");
    }

    private static RecyclerView filled(View root, int id) {
        for (View v : all(root, id)) {
            RecyclerView rv = v instanceof com.telvivo.base.lib.widget.RefreshRecyclerView
                    ? ((com.telvivo.base.lib.widget.RefreshRecyclerView) v).getRecyclerView() : (RecyclerView) v;
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                layout(rv);
                return rv;
            }
        }
        return null;
    }

    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    public static View row(RecyclerView rv, int position) {
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no row " + position);
        return h.itemView;
    }

    /** The texts of a view with this id in each row. */
    public static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i).findViewById(id);
            out.add(v == null ? null : ((TextView) v).getText().toString());
        }
        return out;
    }

    /** The server's record of this platform-3 account. */
    public static Map<String, Object> user(String tel) {
        for (Map<String, Object> u : AppRun.server().records("user"))
            if (tel.equals(String.valueOf(u.get("telephone"))) && "3".equals(String.valueOf(u.get("isType")))) return u;
        return null;
    }

    /** The records of a table that belong to this account. */
    public static List<Map<String, Object>> owned(String table, String tel) {
        Object id = user(tel).get("id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : AppRun.server().records(table)) if (id.equals(r.get("_owner"))) out.add(r);
        return out;
    }
}
