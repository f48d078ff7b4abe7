/*
 * Cart header holding a select-all flag and a list of SupplyOrderBean orders that starts as an
 * empty ArrayList rather than null.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SupplyCartHeadVO implements BaseModel {


    public boolean isCheckAll;
    public List<SupplyOrderBean> mSupplyOrderList = new ArrayList<>();

}
