/*
 * Tests the third tab for role-5 users, labelled 服务中心. centre checks that the tab is visible,
 * opens it, and returns its list of entries. The tests check the entry list by sales group, the
 * profile phone and role text, and where the 服务支付 and 我的团队 entries lead.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** H-NAV-2: a role-5 user's third tab is the service centre: profile from the server and its entries. */
@RunWith(RobolectricTestRunner.class)
public class NaviTabServiceCenterFragmentTest {

    /**
     * Checks the tab's label and visibility before clicking it, so a missing service centre fails
     * here rather than at a later list lookup.
     */
    private static RecyclerView centre(Activity home) {
        TextView tab = home.findViewById(R.id.rb_three);
        assertEquals("服务中心", tab.getText().toString());
        assertEquals(View.VISIBLE, tab.getVisibility());
        tab.performClick();
        UI3Run.settle();
        // The entries are read from the home activity's own view tree once the tab has settled.
        return UI3Run.list(UI3Run.root(home), R.id.rv_types);
    }

    @Test
    public void serviceCentreShowsProfileAndOpensServicePayments() {
        Activity home = UI3Run.home("13130020001", 5);
        RecyclerView types = centre(home);
        // Without a sales group there are three entries, so 服务支付 is at index 2.
        assertEquals(Arrays.asList("门店列表", "我的业绩", "服务支付"), UI3Run.column(types, R.id.tv_title));
        View root = UI3Run.root(home);
        // More than one tv_tel_rec view can exist in the tree, so it is enough for any one of them
        // to show the phone.
        List<TextView> tels = UI3Run.all(root, R.id.tv_tel_rec);
        assertTrue(tels.stream().anyMatch(t -> t.getText().toString().startsWith("手机号:13130020001")));
        Activity pay = UI3Run.open(home, UI3Run.row(types, 2).findViewById(R.id.tv_title));
        assertEquals("PayRecordListActivity", pay.getClass().getSimpleName());
    }

    /** H-NAV-2 rule: a sales director (saleGroup 1) also gets 我的团队, which opens the district team page. */
    @Test
    public void salesDirectorGetsTheTeamEntry() {
        Activity home = UI3Run.home("13130020002", Map.of("roleType", 5, "saleGroup", 1));
        RecyclerView types = centre(home);
        // With saleGroup 1, 我的团队 is inserted at index 2, which moves 服务支付 to index 3.
        assertEquals(Arrays.asList("门店列表", "我的业绩", "我的团队", "服务支付"), UI3Run.column(types, R.id.tv_title));
        Activity team = UI3Run.open(home, UI3Run.row(types, 2).findViewById(R.id.tv_title));
        assertEquals("UI3DistrictAgentActivity", team.getClass().getSimpleName());
    }

    /** H-NAV-2 rule: a role-5 user of saleGroup 3 is service staff and is shown as 服务人员. */
    @Test
    public void serviceStaffShowsItsTitle() {
        Activity home = UI3Run.home("13130020003", Map.of("roleType", 5, "saleGroup", 3));
        centre(home);
        // saleGroup 3 must show 服务人员 in some tv_role view, and no tv_role view may show 销售导师.
        List<TextView> roles = UI3Run.all(UI3Run.root(home), R.id.tv_role);
        assertTrue(roles.stream().anyMatch(t -> "服务人员".equals(t.getText().toString())));
        assertTrue(roles.stream().noneMatch(t -> "销售导师".equals(t.getText().toString())));
    }
}
