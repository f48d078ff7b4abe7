/*
 * Exercises the profile edit screen opened by tapping the avatar on the Mine tab. One test saves
 * an avatar picked through AppRun.pickAvatar and then reads the user record on the server. The
 * other seeds a bound WeChat, confirms the unbind dialog and opens the screen again to read the
 * new state.
 */
package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-MINE-10: a new avatar picked from the album (TakePhoto, system picker) is uploaded and saved on the server; WeChat unbound. */
@RunWith(RobolectricTestRunner.class)
public class PersonalEditActivityTest {

    @Test
    public void avatarFromTheAlbumIsSaved() throws Exception {
        String tel = "10010000201";
        Activity home = MineRun.mineTab(tel, null);
        Activity edit = MineRun.openFromMine(home, R.id.cimg_head);
        assertEquals(PersonalEditActivity.class, edit.getClass());
        // shows waits up to 5 s for the phone number, which confirms the profile has loaded before
        // the first save.
        assertTrue(MineRun.shows(edit, tel));

        // Saving before any picture is picked is refused with a toast that asks for the avatar to
        // be uploaded again.
        AppRun.click(MineRun.root(edit), R.id.tv_save);
        assertEquals("请重新上传头像", ShadowToast.getTextOfLatestToast());

        // the picked picture is uploaded: saving waits for its answer
        AppRun.pickAvatar(edit, MineRun.root(edit));

        AppRun.click(MineRun.root(edit), R.id.tv_save);
        // Success is seen as the screen finishing within 5 s; the user record on the server must
        // then hold a path under /upload/, and the assertion message prints the stored value if it
        // does not.
        assertTrue(AppRun.idleUntil(edit::isFinishing, 5000));
        assertEquals("头像已更新", ShadowToast.getTextOfLatestToast());
        Map<String, Object> me = AppRun.server().records("user").stream()
                .filter(u -> tel.equals(String.valueOf(u.get("telephone")))).findFirst().get();
        assertTrue(String.valueOf(me.get("userHead")), String.valueOf(me.get("userHead")).contains("/upload/"));
    }

    /** A bound WeChat (chatStatus 2) unbound (微信 › 确定): the screen opened again reads 未绑定. */
    @Test
    public void weChatIsUnbound() {
        String tel = "10010000202";
        Activity home = MineRun.mineTab(tel, () -> AppRun.server().setUserField(tel, "chatStatus", 2));
        Activity edit = MineRun.openFromMine(home, R.id.cimg_head);
        TextView wx = edit.findViewById(R.id.tv_wx);
        assertTrue(AppRun.screen(edit), AppRun.idleUntil(() -> "已绑定".contentEquals(wx.getText()), 5000));
        AppRun.click(MineRun.root(edit), R.id.ll_wx);
        // The count of lose_bind_chat answers is taken before confirming, so answered can tell
        // that a new answer arrived and not an earlier one.
        int unbinds = AppRun.answers("lose_bind_chat");
        AppRun.clickText(MineRun.dialogWith("微信已绑定，确定解绑微信？").getWindow().getDecorView(), "确定");
        assertTrue(AppRun.answered("lose_bind_chat", unbinds));
        AppRun.settled();
        // Finishing this screen lets the next tap on the avatar start a new instance that loads
        // the profile from the server again.
        edit.finish();

        Activity again = MineRun.openFromMine(home, R.id.cimg_head);
        assertEquals(PersonalEditActivity.class, again.getClass());
        AppRun.settled(); // its my_info answered
        // screen(again) is the failure message, so a mismatch prints what the reopened screen
        // shows.
        assertEquals(AppRun.screen(again), "未绑定", ((TextView) again.findViewById(R.id.tv_wx)).getText().toString());
    }
}
