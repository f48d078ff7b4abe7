package com.telvivo.lady.hengboshi.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H-TEAM-2: 我的业绩 of the service centre opens the performance screen with the server's totals (none yet: 0.00). */
@RunWith(RobolectricTestRunner.class)
public class UI3MineAchievementFragmentTest {

    @Test
    public void performanceOpens() {
        Activity home = UI3Run.home("14140000110", 5);
        Activity perf = Ui3Centre.open(home, "我的业绩");
        assertEquals(UI3MineAchievementActivity.class, perf.getClass());
        assertTrue(Ui3Centre.texts(perf).contains("0.00"));
    }
}
