/*
 * Checks the fifth home tab's profile page under Robolectric. mine starts a home for an account
 * with the given server fields, clicks the tab and settles. text reads a TextView from the page
 * that UI3Run.page returns for ll_my_wallet. One test gives a role-1 account with a name and a
 * balance and checks the profile, the visible entries and the orders screen; the other gives role
 * -1 with empty name fields.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H-MINE-1: the Mine tab shows the server's profile and the entries of the user's role. */
@RunWith(RobolectricTestRunner.class)
public class Ui3NaviMineFragmentTest {

    /**
     * Package-private, so other tests in this package can reach the Mine tab the same way.
     */
    static Activity mine(String tel, Map<String, Object> fields) {
        Activity home = UI3Run.home(tel, fields);
        home.findViewById(R.id.rb_five).performClick();
        UI3Run.settle();
        return home;
    }

    private static String text(Activity a, int id) {
        // Ids are looked up inside the page found for ll_my_wallet; the cast fails if the id is
        // not a TextView.
        return ((TextView) UI3Run.page(a, R.id.ll_my_wallet).findViewById(id)).getText().toString();
    }

    @Test
    public void storeOwnerSeesProfileBalanceAndEntries() {
        Activity home = mine("13130040001", Map.of("roleType", 1, "username", "小红", "balance", 12.5));
        assertEquals("小红", text(home, R.id.tv_nickname));
        // The balance is shown with a ￥ sign and two decimals: 12.5 becomes ￥12.50.
        assertEquals("￥12.50", text(home, R.id.tv_balance));
        assertEquals("门店", text(home, R.id.tv_role));
        assertEquals("已认证", text(home, R.id.tv_auth));
        assertEquals(View.VISIBLE, UI3Run.page(home, R.id.ll_my_wallet).findViewById(R.id.ll_coupons).getVisibility());
        assertEquals(View.VISIBLE, UI3Run.page(home, R.id.ll_my_wallet).findViewById(R.id.ll_my_wallet).getVisibility());
        // Clicking ll_all_order opens the orders screen, whose class is checked by simple name.
        Activity orders = UI3Run.open(home, UI3Run.page(home, R.id.ll_my_wallet).findViewById(R.id.ll_all_order));
        assertEquals("UI3MineOrderActivity", orders.getClass().getSimpleName());
    }

    /** H-MINE-1 rules: role -1 shows 立即升级, the phone without code, the pattern-fee entry and no coupons; no real name reads 未认证. */
    @Test
    public void ordinaryUserEntries() {
        // Empty username, realName and idCode give the case where no real name is set.
        Activity home = mine("13130040002", Map.of("roleType", -1, "username", "", "realName", "", "idCode", ""));
        assertEquals("立即升级", text(home, R.id.tv_role));
        // tv_tel_rec shows the account's own phone number after 手机号:.
        assertEquals("手机号:13130040002", text(home, R.id.tv_tel_rec));
        assertEquals("未认证", text(home, R.id.tv_auth));
        assertEquals(View.VISIBLE, UI3Run.page(home, R.id.ll_my_wallet).findViewById(R.id.ll_pay_980).getVisibility());
        assertEquals(View.GONE, UI3Run.page(home, R.id.ll_my_wallet).findViewById(R.id.ll_coupons).getVisibility());
    }
}
