/*
 * Models a reply that lists good series; each entry's typeId field is itself a JSON array held as
 * a string. parseSeriesType decodes that string into TypeIdBean items with the shared Gsons
 * instance and joins their ids into one comma-separated string.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.Gsons;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GoodSeriesListVo implements BaseModel {
    public int count;
    public String token;
    public int data;
    public float price;
    public int allPageNumber;
    public List<ListBean> list;
    public Object map;

    public static class ListBean implements BaseModel {
        /**
         * id : 2
         * typeName : 顶新组合
         * typeId : [{"id":0,"name":"磨砂乳"},{"id":0,"name":"力士"}]
         * createTime : 1493299200000
         * status : 1
         */
        public int id;
        public String typeName;
        public String typeId;
        public long createTime;
        public int status;
    }

    public static class TypeIdBean implements BaseModel {
        public int id;
        public String name;
    }

    /**
     * Returns an empty string when the bean is null or the decoded list is null or empty.
     * Otherwise it joins the ids: for example, [{"id":3},{"id":7}] builds "3,7," and then drops
     * the last comma, giving "3,7".
     */
    public static String parseSeriesType(ListBean seriesBean) {

        if (null == seriesBean) {
            return "";
        }
        List<TypeIdBean> typeIdBeanList = Gsons.get().fromJson(seriesBean.typeId, new TypeToken<List<TypeIdBean>>() {
        }.getType());

        if (null == typeIdBeanList || typeIdBeanList.size() == 0) {
            return "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (TypeIdBean typeIdBean : typeIdBeanList) {
                stringBuilder.append(typeIdBean.id);
                stringBuilder.append(",");
            }
            // This runs only on a non-empty list, so there is always a trailing comma to remove.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return stringBuilder.toString();
        }
    }
}
