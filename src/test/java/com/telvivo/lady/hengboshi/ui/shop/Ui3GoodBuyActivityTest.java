/*
 * Opens 购进商品 from the merchant centre of a role-2 account. Checks that it is the goods-purchase
 * screen and that its texts include two goods names and a 购买 label; on failure the message lists
 * every text shown.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** H-SHOP-5: 购进商品 of the merchant centre opens the purchase screen with the server's goods. */
@RunWith(RobolectricTestRunner.class)
public class Ui3GoodBuyActivityTest {

    @Test
    public void purchaseShowsCategoriesAndGoods() {
        Activity home = UI3Run.home("14140000105", 2);
        Activity buy = Ui3Centre.open(home, "购进商品");
        assertEquals(Ui3GoodBuyActivity.class, buy.getClass());
        List<String> shown = Ui3Centre.texts(buy);
        assertTrue(shown.toString(), shown.contains("保湿面霜") && shown.contains("口红") && shown.contains("购买"));
    }
}
