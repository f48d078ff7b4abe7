package com.telvivo.lady.beauty.ui.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.pay.SafetyAuthActivity;
import com.telvivo.lady.beauty.ui.team.MineTeamActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** B-GRADE-1: ShopCenter › 我要升级 shows the levels and their state as the server holds them; the top level only gets a message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class MineClassActivityTest {

    /** ShopCenter › 我要升级 for a verified account (real name set, signing done) of this role. */
    static Activity upgrade(String tel, Object roleType, Map<String, Object>... rules) {
        AppRun.account(1, tel, "abc123");
        AppRun.server().setUserField(tel, "realName", "王丽");
        AppRun.server().setUserField(tel, "openStatus", 4);
        for (Map<String, Object> r : rules) AppRun.server().addRecord(tel, "role_rule", r);
        return MineTeamActivityTest.shopCenterEntry(tel, roleType, "我要升级");
    }

    @Test
    public void levelsWithTheirState() {
        // the account's state of two levels; the others (高级门店 among them, not upgraded) are the server's own rules
        Activity cls = upgrade("19900000911", 0, Map.of("roleType", 0, "inStatus", 7, "provinceType", "1"),
                Map.of("roleType", 2, "inStatus", 1, "provinceType", "1"));
        assertEquals(MineClassActivity.class, cls.getClass());
        View root = cls.getWindow().getDecorView();
        assertTrue(AppRun.screen(cls), AppRun.waitText(root, "升级中", 10000));
        assertTrue(AppRun.screen(cls), AppRun.texts(root).containsAll(List.of("已升级", "未升级", "升级中")));
        assertEquals(View.GONE, cls.findViewById(R.id.rl_ceo).getVisibility());
        assertFalse(cls.findViewById(R.id.tv_ceo).isShown());
        // while a level is being upgraded, another level only gets the message of that one
        AppRun.click(root, R.id.tv_county);
        assertEquals("市代升级中，请先完成市代的升级。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cls).getNextStartedActivity());
    }

    /** A signed account (openStatus 4) without a real name is sent to the real-name auth, in its upgrade mode. */
    @Test
    public void signedWithoutRealNameGoesToRealNameAuth() {
        String tel = "19900000913";
        AppRun.account(1, tel, "abc123");
        AppRun.server().setUserField(tel, "realName", "");
        AppRun.server().setUserField(tel, "openStatus", 4);
        Activity auth = MineTeamActivityTest.shopCenterEntry(tel, 0, "我要升级");
        assertEquals(SafetyAuthActivity.class, auth.getClass());
        assertTrue(auth.getIntent().getBooleanExtra("needClassUpdate", false));
    }

    @Test
    public void topLevelOnlyGetsAMessage() {
        String tel = "19900000912";
        AppRun.account(1, tel, "abc123");
        AppRun.server().setUserField(tel, "realName", "李娜");
        AppRun.server().setUserField(tel, "roleType", 5);
        Activity home = AppRun.home(tel, "abc123");
        View h = home.getWindow().getDecorView();
        AppRun.click(h, R.id.rb_three);
        // the tab loads its entries once it knows the account: if it has not yet, pull to refresh as a user would
        if (!AppRun.waitText(h, "我要升级", 3000)) {
            refreshAll(h);
        }
        assertTrue(AppRun.screen(home), AppRun.waitText(h, "我要升级", 8000));
        AppRun.clickText(h, "我要升级");
        assertEquals("您已是最高级别", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Pulls every refresh layout on the screen, as a user pulls the one in view. */
    private static void refreshAll(View v) {
        if (v instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout) try {
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            Object l = f.get(v);
            if (l != null) ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) l).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) refreshAll(((android.view.ViewGroup) v).getChildAt(i));
    }
}
