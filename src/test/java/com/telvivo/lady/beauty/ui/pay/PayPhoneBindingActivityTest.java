package com.telvivo.lady.beauty.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.mine.MineRun;
import com.telvivo.lady.beauty.ui.navigation.NaviMineFragment;
import com.telvivo.lady.beauty.widget.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * B-PAY-3: the Allinpay (通联) contract: bind the phone with the server's SMS code, give the real name, sign on the
 * server's signing page; the openStatus ladder of AuthAllInPay (Mine 实名认证), AuthAllInPayUpdate (role tap) and
 * AuthAllInPayAgree (login); B-PAY-4's verified screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPhoneBindingActivityTest {
    @Test
    public void bindPhoneGiveRealNameAndSign() {
        String tel = "13660000001";
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "roleType", -1);
            AppRun.server().setUserField(tel, "openStatus", 1);
            AppRun.server().setUserField(tel, "realName", "");
            AppRun.server().setUserField(tel, "idCode", "");
        });
        Activity bind = MineRun.open(home, R.id.ll_smrz);
        assertEquals(PayPhoneBindingActivity.class, bind.getClass());
        View root = bind.getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(() -> AppRun.server().lastCode(tel) != null, 5000));
        String code = AppRun.server().lastCode(tel);

        AppRun.click(root, R.id.btn_next);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        AppRun.type(root, R.id.verification, "000000".equals(code) ? "111111" : "000000");
        AppRun.click(root, R.id.btn_next);
        assertTrue(AppRun.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("1", String.valueOf(user(tel).get("openStatus")));

        AppRun.type(root, R.id.verification, code);
        AppRun.click(root, R.id.btn_next);
        Activity real = AppRun.follow(bind);
        assertEquals(PhoneRealAuthActivity.class, real.getClass());
        assertEquals("2", String.valueOf(user(tel).get("openStatus")));

        View r2 = real.getWindow().getDecorView();
        AppRun.click(r2, R.id.tv_next);
        assertEquals("请输入身份证姓名！", ShadowToast.getTextOfLatestToast());
        AppRun.type(r2, R.id.tv_name, "李四");
        AppRun.click(r2, R.id.tv_next);
        assertEquals("请输入身份证号！", ShadowToast.getTextOfLatestToast());
        AppRun.type(r2, R.id.tv_cardno, "110101199202023456");
        AppRun.click(r2, R.id.tv_next);
        Activity web = AppRun.follow(real);
        assertEquals(PhoneX5WebActivity.class, web.getClass());
        assertEquals("李四", user(tel).get("realName"));
        assertEquals("110101199202023456", user(tel).get("idCode"));

        signOnPage(web);
        assertEquals("您已签约", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
    }

    /** The login sends a member (roleType 0) who has not signed to the step of its openStatus; signed, it goes home, and so does its next login. */
    @Test
    public void loginSendsUnsignedMemberToSigning() {
        String tel = "13660000002";
        AppRun.account(1, tel, "abc123");
        AppRun.server().setUserField(tel, "openStatus", 3);
        Activity web = AppRun.home(tel, "abc123");
        assertEquals(PhoneX5WebActivity.class, web.getClass());
        signOnPage(web);
        assertEquals("您已签约", ShadowToast.getTextOfLatestToast());
        assertEquals("NavigationActivity", AppRun.follow(web).getClass().getSimpleName());
        assertEquals("NavigationActivity", AppRun.relogin(tel, "abc123").getClass().getSimpleName());
    }

    /** A member's role tap asks for the contract first (openStatus 2: real name), then, signed, opens the levels screen. */
    @Test
    public void roleTapSignsThenOpensLevels() {
        String tel = "13660000003";
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "roleType", -1);
            AppRun.server().setUserField(tel, "openStatus", 2);
            AppRun.server().setUserField(tel, "realName", "");
            AppRun.server().setUserField(tel, "idCode", "");
        });
        AppRun.idleUntil(() -> answered(home), 15000); // the tab's own my_info answer, which the tap reads
        AppRun.click(MineRun.mine(home), R.id.tv_role);
        Activity real = AppRun.follow(home);
        assertEquals(PhoneRealAuthActivity.class, real.getClass());
        View r2 = real.getWindow().getDecorView();
        AppRun.type(r2, R.id.tv_name, "王五");
        AppRun.type(r2, R.id.tv_cardno, "110101199303034567");
        AppRun.click(r2, R.id.tv_next);
        Activity web = AppRun.follow(real);
        assertEquals(PhoneX5WebActivity.class, web.getClass());
        signOnPage(web);
        assertEquals("MineClassActivity", AppRun.follow(web).getClass().getSimpleName());
    }

    /** Mine 实名认证 of a member with a real name who has signed (openStatus 4) shows the verified screen instead (B-PAY-4's end). */
    @Test
    public void signedMemberSeesVerifiedScreen() {
        String tel = "13660000004";
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "roleType", -1);
            AppRun.server().setUserField(tel, "realName", "赵六");
        });
        assertTrue(MineRun.shows(home, "已认证"));
        AppRun.idleUntil(() -> answered(home), 15000); // the tab's own my_info answer, which the tap reads
        AppRun.click(MineRun.mine(home), R.id.ll_smrz);
        assertEquals(ShadowToast.getTextOfLatestToast(), SafetyAuthOverActivity.class, AppRun.follow(home).getClass());
    }

    /** The signing page is the server's; signing there sends the browser back to the app's return address. */
    private static void signOnPage(Activity web) {
        X5WebView view = web.findViewById(R.id.webView);
        android.webkit.WebView shown = (android.webkit.WebView) view.getView();
        assertTrue(AppRun.idleUntil(() -> String.valueOf(shadowOf(shown).getLastLoadedUrl()).startsWith(AppRun.server().baseUrl() + "/sign/contract"), 5000));
        view.getWebViewClient().shouldOverrideUrlLoading(view, AppRun.signOn(shadowOf(shown).getLastLoadedUrl()));
    }

    private static Map<String, Object> user(String tel) {
        for (Map<String, Object> u : AppRun.server().records("user"))
            if (tel.equals(String.valueOf(u.get("telephone"))) && "1".equals(String.valueOf(u.get("isType")))) return u;
        return null;
    }

    /** Whether the Mine tab has its own my_info answer (its taps read that, not the stored user). */
    private static boolean answered(Activity home) {
        try {
            java.lang.reflect.Field f = NaviMineFragment.class.getDeclaredField("mUserInfoBean");
            f.setAccessible(true);
            return f.get(androidx.fragment.app.FragmentManager.findFragment(MineRun.mine(home))) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
