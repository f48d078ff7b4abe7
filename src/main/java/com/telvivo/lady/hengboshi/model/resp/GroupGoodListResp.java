package com.telvivo.lady.hengboshi.model.resp;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

/**团长的团购列表
 */
public class GroupGoodListResp implements BaseModel {


    /**
     * count : 1
     * map : null
     * data : null
     * allPageNumber : 1
     * token : null
     */

    public int count;
    /**
     * Typed as Object because the sample response carries null here. Only list holds the goods.
     */
    public Object map;
    public Object data;
    /**
     * Total page count for paging. The sample has count 1 and allPageNumber 1, one page of goods.
     */
    public int allPageNumber;
    public Object token;
    public List<GroupGoodVo> list;
}
