/*
 * Checks where Mine's 实名认证 entry leads, based on the openStatus the account starts with. Status 4
 * opens the verified notice with its title and message. Status 2 with a blank name and ID opens
 * the real-name entry screen.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H-PAY-4: Mine 实名认证 shows the verified notice for a verified account and sends an unverified one to the sign-up steps. */
@RunWith(RobolectricTestRunner.class)
public class UI3SafetyAuthOverFragmentTest {

    @Test
    public void verifiedAccountSeesSuccess() {
        Activity home = UI3Run.home("13130130901", Map.of("openStatus", 4));
        Activity over = UI3Run.fromMine(home, R.id.ll_smrz);
        assertEquals(UI3SafetyAuthOverActivity.class, over.getClass());
        assertEquals("实名认证成功", ((TextView) over.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("恭喜你，已通过实名认证", ((TextView) over.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void unverifiedAccountGoesToSigning() {
        Activity home = UI3Run.home("13130130902", Map.of("openStatus", 2, "realName", "", "idCode", ""));
        Activity next = UI3Run.fromMine(home, R.id.ll_smrz);
        // The class is matched by simple name only, not by class literal.
        assertEquals("UI3PhoneRealAuthActivity", next.getClass().getSimpleName());
    }
}
