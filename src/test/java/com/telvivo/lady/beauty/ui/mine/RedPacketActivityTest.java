package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** B-MINE-8: the red-packet records the server holds; with no red balance there is nothing to convert. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketActivityTest {

    @Test
    public void listsRecordsAndRefusesAnEmptyConversion() {
        String tel = "10010000081";
        Map<String, Object> rec = new HashMap<>();
        rec.put("infoType", 1);
        rec.put("getMoney", 8.8);
        rec.put("info", "红包W10");
        AppRun.server().addRecord("red_balance", rec);
        Activity home = MineRun.mineTab(tel, null);
        // the entry row is hidden on the Mine tab (updatePersonInfo); its tap still opens the screen
        Activity red = MineRun.open(home, R.id.ll_my_redpacket);
        assertEquals(RedPacketActivity.class, red.getClass());
        assertTrue(MineRun.shows(red, "+8.8"));
        AppRun.click(MineRun.root(red), R.id.tv_trans);
        assertEquals("无红包金额", ShadowToast.getTextOfLatestToast());
    }
}
