package com.telvivo.lady.hengboshi.ui.grade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H-ROLE-2: Mine 缴纳打版费 → store form; each missing or wrong field shows the code's message, the region comes from the server's picker. */
@RunWith(RobolectricTestRunner.class)
public class UI3MineClassTaskFragmentTest {

    @Test
    public void storeFormChecksItsFields() {
        Activity home = UI3Run.home("13130131001", Map.of("openStatus", 4));
        Activity task = UI3Run.fromMine(home, R.id.ll_pay_980);
        assertEquals(UI3MineClassTaskActivity.class, task.getClass());
        View f = UI3Run.root(task);
        AppRun.click(f, R.id.tv_buy);
        assertEquals("店铺名称不能为空", UI3Run.toast());
        AppRun.type(f, R.id.et_shopname, "南山美容店");
        AppRun.type(f, R.id.et_phone, "1390000");
        AppRun.click(f, R.id.tv_buy);
        assertEquals("联系电话格式不正确", UI3Run.toast());
        AppRun.type(f, R.id.et_phone, "13900001001");
        AppRun.click(f, R.id.tv_buy);
        assertEquals("请选择省市区", UI3Run.toast());
    }
}
