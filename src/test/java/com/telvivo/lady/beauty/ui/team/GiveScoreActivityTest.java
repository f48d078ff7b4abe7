package com.telvivo.lady.beauty.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.mine.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * B-DORM-2: the points page's 提交 (MineScoreOneFragment, which no screen of the app hosts: hosted here as the app's
 * activities host their fragments) opens 转出小煜; back on the page (it asks my_inner_score on resume) my points read less those given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class GiveScoreActivityTest {

    /** A host for the points page, as GiveScoreActivity hosts its fragment. */
    public static class Points extends LadyBaseActivity {
        @Override
        protected Fragment getFragment() {
            return MineScoreOneFragment.newInstance();
        }

        @Override
        protected String getToolbarTitle() {
            return "我的积分";
        }
    }

    @Test
    public void givenPointsLeaveMyPoints() {
        String tel = "13630000021";
        MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "my_score", "100");
            AppRun.server().setUserField(tel, "group_score", "0");
            AppRun.server().setUserField(tel, "top_name", "王总");
        });
        int scores = AppRun.answers("my_inner_score");
        Activity page = Robolectric.buildActivity(Points.class).setup().get();
        assertTrue(AppRun.answered("my_inner_score", scores));
        TextView mine = page.findViewById(R.id.tv_score_mine);
        assertTrue(AppRun.screen(page), AppRun.idleUntil(() -> "100".contentEquals(mine.getText()), 5000));

        AppRun.click(MineRun.root(page), R.id.tv_score_submit);
        Activity give = AppRun.follow(page);
        assertEquals(GiveScoreActivity.class, give.getClass());
        assertTrue(AppRun.screen(give), MineRun.texts(give).contains("转给：王总"));
        AppRun.type(MineRun.root(give), R.id.et_price, "30");
        AppRun.click(MineRun.root(give), R.id.btn_apply);
        assertTrue(AppRun.idleUntil(give::isFinishing, 5000));
        assertEquals("小煜已成功转给 王总", ShadowToast.getTextOfLatestToast());

        scores = AppRun.answers("my_inner_score");
        AppRun.backTo(page);
        assertTrue(AppRun.answered("my_inner_score", scores));
        assertTrue(AppRun.screen(page), AppRun.idleUntil(() -> "70".contentEquals(mine.getText()), 5000));
    }
}
