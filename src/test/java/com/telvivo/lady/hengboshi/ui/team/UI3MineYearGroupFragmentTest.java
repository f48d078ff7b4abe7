/*
 * Opens 季度考核 from the merchant centre of a role-3 account. Checks that it is the quarter-review
 * screen and that it shows a developed-shop count of zero; on failure the message lists every
 * visible text.
 */
package com.telvivo.lady.hengboshi.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** H-TEAM-3: 季度考核 of the merchant centre (roleType 3, 首席) shows the quarter's developed shops from the server. */
@RunWith(RobolectricTestRunner.class)
public class UI3MineYearGroupFragmentTest {

    @Test
    public void quarterShowsDevelopedShops() {
        Activity home = UI3Run.home("14140000107", 3);
        Activity quarter = Ui3Centre.open(home, "季度考核");
        assertEquals(UI3MineYearGroupActivity.class, quarter.getClass());
        List<String> shown = Ui3Centre.texts(quarter);
        assertTrue(shown.toString(), shown.contains("开发门店：0"));
    }
}
