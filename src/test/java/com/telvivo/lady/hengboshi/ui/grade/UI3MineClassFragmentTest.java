package com.telvivo.lady.hengboshi.ui.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-GRADE-1: an ordinary user (role -1) opens My level from the home, which lists the server's levels; unsigned users go to signing first. */
@RunWith(RobolectricTestRunner.class)
public class UI3MineClassFragmentTest {

    @Test
    public void ordinaryUserOpensMyLevel() {
        Activity home = UI3Run.home("13130140001", -1);
        Activity level = UI3Run.open(home, UI3Run.page(home, R.id.tv_navi_tszx).findViewById(R.id.tv_navi_tszx));
        assertEquals(UI3MineClassActivity.class, level.getClass());
        // the levels of the server's upgrade rules, none reached yet
        View v = UI3Run.root(level);
        assertTrue(AppRun.screen(level), UI3Run.until(() -> AppRun.texts(v).containsAll(List.of("老师", "区域负责人", "未升级"))));
    }

    /** H-GRADE-1 gate: openStatus 2 (real name missing) opens the real-name step of signing instead. */
    @Test
    public void unsignedUserIsSentToSigning() {
        Activity home = UI3Run.home("13130140002", Map.of("roleType", -1, "openStatus", 2, "realName", "", "idCode", ""));
        Activity next = UI3Run.open(home, UI3Run.page(home, R.id.tv_navi_tszx).findViewById(R.id.tv_navi_tszx));
        assertEquals("UI3PhoneRealAuthActivity", next.getClass().getSimpleName());
    }
}
