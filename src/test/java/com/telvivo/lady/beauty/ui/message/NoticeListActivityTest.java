/*
 * Follows a seeded notice from the home screen's bell to the page it refers to, on a 360×4000 dp
 * window. The test adds one shop_notice record and opens NoticeListActivity, then MsgListActivity
 * for that kind. Opening the message must start FeedbackListActivity and get a look_notice answer
 * from the server. Reopening the kind's list then must show the message without its unread mark.
 * find locates a visible TextView by exact text, and its parent is treated as the row.
 */
package com.telvivo.lady.beauty.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/** B-MSG-1: the home bell lists the server's notices by kind, a kind lists its messages, and a message opens its page and is read (the list opened again shows no unread mark). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class NoticeListActivityTest {

    @Test
    public void bellListsNoticesAndOpensTheRelatedPage() {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("title", "您的投诉已处理");
        notice.put("description", "投诉单已由客服处理完毕");
        // The test expects this info_type to be listed under 投诉消息 and its message to open
        // FeedbackListActivity.
        notice.put("info_type", 6);
        notice.put("second_type", 0);
        notice.put("info_id", 0);
        // With read_status 1 the message is expected to show its unread mark, which is asserted
        // below.
        notice.put("read_status", 1);
        notice.put("create_time", System.currentTimeMillis());
        AppRun.account(1, "15500000021", "secret1");
        AppRun.server().addRecord("15500000021", "shop_notice", notice);
        Activity home = AppRun.home("15500000021", "secret1");

        AppRun.click(home.getWindow().getDecorView(), R.id.img_msg);
        Activity notices = AppRun.follow(home);
        assertEquals(NoticeListActivity.class, notices.getClass());
        View root = notices.getWindow().getDecorView();
        assertTrue(AppRun.waitText(root, "您的投诉已处理", 15000));
        assertTrue(AppRun.texts(root).contains("投诉消息"));

        ((View) find(root, "您的投诉已处理").getParent()).findViewById(R.id.tv_title).performClick();
        Activity messages = AppRun.follow(notices);
        assertEquals(MsgListActivity.class, messages.getClass());
        View list = messages.getWindow().getDecorView();
        assertTrue(AppRun.waitText(list, "投诉单已由客服处理完毕", 15000));

        View row = (View) find(list, "投诉单已由客服处理完毕").getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_read_status).getVisibility()); // unread
        // Takes the current count of look_notice answers so answered can wait for one more after
        // the tap.
        int looks = AppRun.answers("look_notice");
        row.findViewById(R.id.tv_title).performClick();
        Activity target = AppRun.follow(messages);
        // Compared by simple name because the class isn't imported here.
        assertEquals("FeedbackListActivity", target.getClass().getSimpleName());
        assertTrue(AppRun.answered("look_notice", looks));
        AppRun.settled();

        // the kind's list opened again (it loads on opening): the message reads as read, no unread mark
        target.finish();
        messages.finish();
        AppRun.backTo(notices);
        ((View) find(root, "您的投诉已处理").getParent()).findViewById(R.id.tv_title).performClick();
        Activity again = AppRun.follow(notices);
        assertEquals(MsgListActivity.class, again.getClass());
        View list2 = again.getWindow().getDecorView();
        assertTrue(AppRun.waitText(list2, "投诉单已由客服处理完毕", 15000));
        AppRun.settled();
        View read = (View) find(list2, "投诉单已由客服处理完毕").getParent();
        // The read state is expected to hide the mark as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, read.findViewById(R.id.img_read_status).getVisibility());
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the given string
     * exactly. Hidden subtrees are skipped, and null is returned when nothing matches.
     */
    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }
}
