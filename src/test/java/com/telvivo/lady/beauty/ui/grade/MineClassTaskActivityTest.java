/*
 * Walks the class-upgrade flow end to end under Robolectric, using the AppRun helpers to click,
 * type and follow each screen that starts, then checks the local test server's records or the
 * payment screen's intent. Each test seeds its own account by phone number and reaches
 * MineClassTaskActivity, either from the class list through the single-upgrade and condition
 * screens or straight from the condition screen. The form checks are read from the latest toast
 * right after each click. For each dialog step, the dialog shown before a click is passed to
 * MineClassConditionActivityTest.nextDialog to get the dialog that the click opens.
 */
package com.telvivo.lady.beauty.ui.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;
import com.telvivo.lady.beauty.ui.mine.MineRun;
import com.telvivo.lady.beauty.ui.shop.ChinaCityListActivity;
import com.telvivo.lady.beauty.ui.shop.UpdateGoodBuyActivity;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** B-GRADE-3: the upgrade task's address form (shop, phone, region) is checked and sent to the server, then the package is bought; the study-fee task goes to payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class MineClassTaskActivityTest {

    @Test
    public void regionAndShopAreSentThenPackage() {
        // Each test uses its own number, so each builds a separate account on the server.
        String tel = "13640000301";
        // upgrade opens the class screen for this account with the given level and condition
        // fields; with roleType -0.4, checkType 4 and inStatus 1 the condition screen below offers
        // the address task, and roleType comes back in the record checked at the end.
        Activity cls = MineClassActivityTest.upgrade(tel, -0.5, Map.of("roleType", -0.4, "checkType", 4, "inStatus", 1, "provinceType", "1"));
        AppRun.click(cls.getWindow().getDecorView(), R.id.tv_single);
        Activity single = AppRun.follow(cls);
        assertEquals(MineClassSingleActivity.class, single.getClass());
        View s = single.getWindow().getDecorView();
        // Waits up to 8000 ms until tv_single_vip2 carries a tag, which the test takes as the
        // screen being ready to click; AppRun.screen supplies the failure message.
        assertTrue(AppRun.screen(single), AppRun.idleUntil(() -> s.findViewById(R.id.tv_single_vip2).getTag() != null, 8000));
        AppRun.click(s, R.id.tv_single_vip2);
        Activity cond = AppRun.follow(single);
        assertEquals(MineClassConditionActivity.class, cond.getClass());
        View c = cond.getWindow().getDecorView();
        assertTrue(AppRun.screen(cond), AppRun.texts(c).containsAll(List.of("完善地址信息", "去完善个人信息")));
        AppRun.click(c, R.id.tv_submit);
        Activity task = AppRun.follow(cond);
        assertEquals(MineClassTaskActivity.class, task.getClass());
        View form = task.getWindow().getDecorView();
        // fl_two visible shows the task screen opened on its address form rather than the
        // study-fee content used in the last test.
        assertEquals(View.VISIBLE, task.findViewById(R.id.fl_two).getVisibility());

        // the fields are checked in order
        AppRun.click(form, R.id.tv_buy);
        // With every field empty the shop name is reported first, so the checks run shop, then
        // phone, then region.
        assertEquals("店铺名称不能为空", ShadowToast.getTextOfLatestToast());
        AppRun.type(form, R.id.et_shopname, "丽人美容坊");
        // Ten digits, one short of the eleven a mobile number has, so the shop check passes and
        // the phone check fails.
        AppRun.type(form, R.id.et_phone, "1364000030");
        AppRun.click(form, R.id.tv_buy);
        assertEquals("联系电话格式不正确", ShadowToast.getTextOfLatestToast());
        AppRun.type(form, R.id.et_phone, "13640000399");
        AppRun.click(form, R.id.tv_buy);
        // Shop and phone now pass, so the region is the next check to fail.
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());

        // The region comes from the city list screen; going back hands the picked province, city
        // and district to the task form, as the texts check below shows.
        Activity city = MineRun.open(task, R.id.ll_choice_province);
        assertEquals(ChinaCityListActivity.class, city.getClass());
        FishRun.pickRegion(city, "广东省", "深圳市", "南山区");
        FishRun.back(task, city);
        assertTrue(AppRun.texts(form).containsAll(List.of("广东省", "深圳市", "南山区")));

        // Taken before the click so nextDialog returns the confirmation that this click opens, not
        // an older dialog.
        Dialog before = AppRun.latestDialog();
        AppRun.click(form, R.id.tv_buy);
        Dialog confirm = MineClassConditionActivityTest.nextDialog(before);
        // once checked, the region is fixed
        AppRun.click(form, R.id.ll_choice_province);
        // While the confirmation is still open, the region row refuses changes with a toast.
        assertEquals("服务地址已选择，不可更改。", ShadowToast.getTextOfLatestToast());
        AppRun.clickText(confirm.getWindow().getDecorView(), "确定");

        // the server holds the address; the role protocol of the package follows, agreeing opens the package purchase
        AppRun.click(MineClassConditionActivityTest.nextDialog(confirm).getWindow().getDecorView(), R.id.tv_sure);
        Activity buy = AppRun.follow(task);
        assertEquals(UpdateGoodBuyActivity.class, buy.getClass());
        // The address record is matched by shop name; orElseThrow fails the test if the server
        // never received it.
        Map<String, Object> sent = AppRun.server().records("role_address").stream()
                .filter(r -> "丽人美容坊".equals(r.get("showName"))).findFirst().orElseThrow();
        assertEquals("13640000399", sent.get("telephone"));
        assertEquals(List.of("广东省", "深圳市", "南山区"), List.of(sent.get("province"), sent.get("city"), sent.get("district")));
        // roleType is parsed from its string form and compared as a float within 0.001, so a
        // number or a string value both match the -0.4 seeded at the start.
        assertEquals(-0.4f, Float.parseFloat(String.valueOf(sent.get("roleType"))), 0.001);
    }

    @Test
    public void suxuanAccountSendsItsCode() {
        String tel = "13640000303";
        // an account of su type 1 holds its code already, so the confirmed address carries it
        AppRun.account(1, tel, "abc123");
        // suType is set on the server's user before the flow starts, so the account the app loads
        // carries type 1.
        AppRun.server().setUserField(tel, "suType", 1);
        // Same path as the first test, without its checks on each screen.
        Activity cls = MineClassActivityTest.upgrade(tel, -0.5, Map.of("roleType", -0.4, "checkType", 4, "inStatus", 1, "provinceType", "1"));
        AppRun.click(cls.getWindow().getDecorView(), R.id.tv_single);
        Activity single = AppRun.follow(cls);
        View s = single.getWindow().getDecorView();
        assertTrue(AppRun.screen(single), AppRun.idleUntil(() -> s.findViewById(R.id.tv_single_vip2).getTag() != null, 8000));
        AppRun.click(s, R.id.tv_single_vip2);
        Activity cond = AppRun.follow(single);
        AppRun.click(cond.getWindow().getDecorView(), R.id.tv_submit);
        Activity task = AppRun.follow(cond);
        assertEquals(MineClassTaskActivity.class, task.getClass());
        View form = task.getWindow().getDecorView();
        AppRun.type(form, R.id.et_shopname, "素选美容坊");
        AppRun.type(form, R.id.et_phone, "13640000398");
        Activity city = MineRun.open(task, R.id.ll_choice_province);
        FishRun.pickRegion(city, "广东省", "深圳市", "南山区");
        FishRun.back(task, city);

        // Only the confirmation is clicked here; the test then waits for the address record
        // instead of following to the purchase screen.
        Dialog before = AppRun.latestDialog();
        AppRun.click(form, R.id.tv_buy);
        AppRun.clickText(MineClassConditionActivityTest.nextDialog(before).getWindow().getDecorView(), "确定");
        // Polls the server's role_address records for up to 8000 ms until one carries this shop
        // name.
        assertTrue(AppRun.screen(task), AppRun.idleUntil(() -> AppRun.server().records("role_address").stream()
                .anyMatch(r -> "素选美容坊".equals(r.get("showName"))), 8000));
        Map<String, Object> sent = AppRun.server().records("role_address").stream()
                .filter(r -> "素选美容坊".equals(r.get("showName"))).findFirst().orElseThrow();
        // String.valueOf lets the number 1 or the string "1" both match.
        assertEquals("1", String.valueOf(sent.get("su_type")));
        assertEquals("123456", sent.get("su_code"));
    }

    @Test
    public void studyFeeGoesToPayment() {
        String tel = "13640000302";
        // condition opens the condition screen directly through tv_county; inStatus 9 with
        // sendIntegral 500 makes it offer a study fee of 500.
        Activity cond = MineClassConditionActivityTest.condition(tel, R.id.tv_county,
                Map.of("roleType", 1, "checkType", 4, "inStatus", 9, "sendIntegral", 500, "provinceType", "1"));
        View c = cond.getWindow().getDecorView();
        // The seeded integer 500 is shown as 500.0, so the amount is formatted as a decimal.
        assertTrue(AppRun.screen(cond), AppRun.texts(c).containsAll(List.of("缴纳500.0元学习费用", "去缴纳学习费用")));
        AppRun.click(c, R.id.tv_submit);
        Activity task = AppRun.follow(cond);
        assertEquals(MineClassTaskActivity.class, task.getClass());
        View t = task.getWindow().getDecorView();
        assertTrue(AppRun.screen(task), AppRun.texts(t).containsAll(List.of("学习积分说明", "￥500.0")));
        Dialog before = AppRun.latestDialog();
        // tv_submit opens a dialog whose tv_sure starts the payment screen.
        AppRun.click(t, R.id.tv_submit);
        AppRun.click(MineClassConditionActivityTest.nextDialog(before).getWindow().getDecorView(), R.id.tv_sure);
        Activity pay = AppRun.follow(task);
        assertEquals(PayTypeActivity.class, pay.getClass());
        // The payment screen receives a PayTypeBean under KEY_BEAN; type must be the course
        // study-fee kind, compared with zero tolerance, and payMoney, a string, must parse to
        // 500.0.
        PayTypeBean bean = (PayTypeBean) pay.getIntent().getSerializableExtra("KEY_BEAN");
        assertEquals(PayTypeBean.KEY_PAY_COURSE_STU_FEE, bean.type, 0f);
        assertEquals(500.0, Double.parseDouble(bean.payMoney), 0.001);
    }
}
