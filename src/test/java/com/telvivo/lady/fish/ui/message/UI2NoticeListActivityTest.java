/*
 * One Robolectric test that follows a notice from the home screen's message icon down to the
 * wallet. A single wallet notice with info_type 3 is seeded on the server for a fresh account. The
 * notices list must show its type name, 钱包消息, and its title. Tapping that row opens the message
 * list for the type, and tapping the message there opens the wallet screen.
 */
package com.telvivo.lady.fish.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.ui.mine.UI2MineWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** F-MSG-1: home → notices → a type's messages → a wallet message opens the wallet. */
@RunWith(RobolectricTestRunner.class)
public class UI2NoticeListActivityTest {

    @Test
    public void noticeToMessageToWallet() {
        Map<String, Object> n = new HashMap<>();
        n.put("title", "余额到账100元");
        n.put("description", "您的钱包收到100元");
        // info_type 3 is the type the list below names 钱包消息, and it is the type whose message
        // leads to the wallet.
        n.put("info_type", 3);
        n.put("info_id", 0);
        n.put("second_type", 0);
        n.put("read_status", 0);
        n.put("create_time", 1700000000000L);
        AppRun.account(2, "11000000061", "pw0061");
        // The notice is added under this account's phone, so only this account's notice list shows
        // it.
        AppRun.server().addRecord("11000000061", "shop_notice", n);
        Activity home = AppRun.home("11000000061", "pw0061");
        AppRun.click(FishRun.root(home), R.id.img_msg);
        Activity notices = AppRun.follow(home);
        View root = FishRun.root(notices);
        // The list must reach its one row before its texts are read.
        FishRun.rows(root, 1);
        assertTrue(AppRun.texts(root).containsAll(java.util.Arrays.asList("钱包消息", "余额到账100元")));
        FishRun.tapRow(root, 0, R.id.tv_title);
        Activity msgs = AppRun.follow(notices);
        assertEquals(UI2MsgListActivity.class, msgs.getClass());
        View m = FishRun.root(msgs);
        FishRun.rows(m, 1);
        assertTrue(AppRun.texts(m).contains("您的钱包收到100元"));
        FishRun.tapRow(m, 0, R.id.tv_title);
        // The message's row opens the wallet itself, not another message screen.
        assertEquals(UI2MineWalletActivity.class, AppRun.follow(msgs).getClass());
    }
}
