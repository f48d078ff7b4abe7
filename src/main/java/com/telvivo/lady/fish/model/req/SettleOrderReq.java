/*
 * Request body for settling one order, whose goods field is meant to hold the JSON text made by
 * getGoodsJson. That method also stores both goods lists on the request as a side effect.
 */
package com.telvivo.lady.fish.model.req;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.lady.fish.model.resp.GroupGoodVo;
import com.telvivo.lady.fish.model.resp.ShopUserInfoVo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettleOrderReq implements BaseModel {

    public String client_username;
    public int shop_user_id;
    public String commend;

    public String goods;
    public int totalNum;
    public String totalPrice;
    public String realPay;
    public ShopUserInfoVo shopUserInfo;

    public List<GroupGoodVo> mainGoodList;
    public List<GroupGoodVo> otherGoodList;

    /**
     * Builds the goods JSON array: main goods use the cart price, other goods their list price.
     */
    public String getGoodsJson(List<GroupGoodVo> allGoodsVo, List<GroupGoodVo> otherGoodList) throws JSONException {
        // Both lists are kept on the request even when null or empty, replacing whatever was
        // stored before.
        mainGoodList = allGoodsVo;
        this.otherGoodList = otherGoodList;
        JSONArray array = new JSONArray();

        // A null or empty list adds nothing; if both are, the result is the text "[]".
        if (mainGoodList != null && mainGoodList.size() > 0) {
            for (GroupGoodVo vo : allGoodsVo) {
                JSONObject json = new JSONObject();
                json.put("goodId", vo.id);
                // With org.json, a null shopCartprice removes the key, so that entry then has no
                // proxyPrice at all.
                json.put("proxyPrice", vo.shopCartprice);
                json.put("num", vo.shopCartNum);
                json.put("isSend", vo.send_status);
                array.put(json);
            }
        }
        // Main goods come first, then other goods, so array order follows list order.
        if (otherGoodList != null && otherGoodList.size() > 0) {
            for (GroupGoodVo vo : otherGoodList) {
                JSONObject json = new JSONObject();
                json.put("goodId", vo.id);
                // Other goods send good_price instead of the cart price. For example, id 7,
                // good_price "12.00", shopCartNum 3 and send_status 0 give an entry with goodId 7,
                // proxyPrice "12.00", num 3 and isSend 0.
                json.put("proxyPrice", vo.good_price);
                json.put("num", vo.shopCartNum);
                json.put("isSend", vo.send_status);
                array.put(json);
            }
        }
        // The JSON text is returned, and the goods field is left for the caller to set.
        return array.toString();
    }

}
