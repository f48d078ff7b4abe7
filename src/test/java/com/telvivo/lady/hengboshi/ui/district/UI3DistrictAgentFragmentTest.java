package com.telvivo.lady.hengboshi.ui.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H-DIST-1: 我的团队 of the service centre (销售总监: roleType 5, saleGroup 1) opens the team data (an empty team on the server). */
@RunWith(RobolectricTestRunner.class)
public class UI3DistrictAgentFragmentTest {

    @Test
    public void salesDirectorSeesTeamData() {
        Activity home = UI3Run.home("14140000111", Map.of("roleType", 5, "saleGroup", 1));
        Activity team = Ui3Centre.open(home, "我的团队");
        assertEquals(UI3DistrictAgentActivity.class, team.getClass());
        assertTrue(Ui3Centre.texts(team).contains("暂无团队列表哦~"));
    }
}
