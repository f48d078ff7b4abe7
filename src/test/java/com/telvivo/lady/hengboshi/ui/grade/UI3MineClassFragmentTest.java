package com.telvivo.lady.hengboshi.ui.grade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H-GRADE-1: an ordinary user (role -1) opens My level from the home; unsigned users go to signing first. */
@RunWith(RobolectricTestRunner.class)
public class UI3MineClassFragmentTest {

    @Test
    public void ordinaryUserOpensMyLevel() {
        Activity home = UI3Run.home("13130140001", -1);
        Activity level = UI3Run.open(home, UI3Run.page(home, R.id.tv_navi_tszx).findViewById(R.id.tv_navi_tszx));
        assertEquals(UI3MineClassActivity.class, level.getClass());
    }

    /** H-GRADE-1 gate: openStatus 2 (real name missing) opens the real-name step of signing instead. */
    @Test
    public void unsignedUserIsSentToSigning() {
        Activity home = UI3Run.home("13130140002", Map.of("roleType", -1, "openStatus", 2));
        Activity next = UI3Run.open(home, UI3Run.page(home, R.id.tv_navi_tszx).findViewById(R.id.tv_navi_tszx));
        assertEquals("UI3PhoneRealAuthActivity", next.getClass().getSimpleName());
    }
}
