package com.telvivo.lady.fish.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.ui.pay.UI2PayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F-MINE-1 (and F-MINE-5's popup): the Mine tab shows the server's profile and the rows of the role; owed deposit pops up and leads to paying it; customer service shows the account's service contact. */
@RunWith(RobolectricTestRunner.class)
public class UI2NaviTabFourFragmentTest {

    @Test
    public void areaManagerProfileAndDepositPopup() {
        Activity home = FishRun.home("11000000071", "roleType=44", "balance=12.5", "deposit=300", "depositMoney=100", "realName=");
        View root = FishRun.root(home);
        AppRun.click(root, R.id.rb_four);
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing(), 5000);
        java.util.List<String> t = AppRun.texts(root);
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("用户0071", "区域负责人", "￥12.50", "￥300.00", "未认证")));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_team).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_bzj).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_grade).getVisibility());
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.tv_sure);
        assertEquals(UI2PayTypeActivity.class, AppRun.follow(home).getClass());
    }

    @Test
    public void memberSeesGradeRowOnly() {
        View root = FishRun.root(FishRun.home("11000000072"));
        AppRun.click(root, R.id.rb_four);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_grade).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_team).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_qufu).getVisibility());
        // customer service: the service contact the server gives a new account
        AppRun.click(root, R.id.ll_kefu_center);
        assertTrue(AppRun.texts(AppRun.latestDialog().getWindow().getDecorView()).contains("客服小雅"));
    }
}
