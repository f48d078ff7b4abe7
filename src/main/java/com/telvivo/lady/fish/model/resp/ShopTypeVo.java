/*
 * An id and title pair, listed by ShopTypeListVo.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class ShopTypeVo implements BaseModel {

    public int id;
    public String title;
}
