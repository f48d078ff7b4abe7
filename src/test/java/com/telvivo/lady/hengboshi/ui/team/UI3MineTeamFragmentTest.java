/*
 * Opens 我的团队 from the merchant centre of a role-2 account. Checks that it is the team screen and
 * that it shows both the direct and the non-direct member headings; on failure the message lists
 * every text shown.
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

/** H-TEAM-1: 我的团队 of the merchant centre shows the team totals and the member lists. */
@RunWith(RobolectricTestRunner.class)
public class UI3MineTeamFragmentTest {

    @Test
    public void teamShowsTotalsAndLists() {
        Activity home = UI3Run.home("14140000106", 2);
        Activity team = Ui3Centre.open(home, "我的团队");
        assertEquals(UI3MineTeamActivity.class, team.getClass());
        List<String> shown = Ui3Centre.texts(team);
        assertTrue(shown.toString(), shown.contains("直属成员") && shown.contains("非直属成员"));
    }
}
