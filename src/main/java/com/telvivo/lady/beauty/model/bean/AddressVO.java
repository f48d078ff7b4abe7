/*
 * Address entry read and written by Gson, where three fields accept an alternate key on input.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;
import com.google.gson.annotations.SerializedName;

public class AddressVO implements BaseModel{
    public int id;
    /**
     * Gson reads either addressDetail or detailAddress into this field and writes it back out as
     * addressDetail.
     */
    @SerializedName(alternate = {"detailAddress"},value = "addressDetail")
    public String addressDetail;
    public String city;
    public String province;
    public String district;
    @SerializedName(alternate = {"linkPhone"},value = "telephone")
    public String telephone;
    public int defaultStatus;
    @SerializedName(alternate = {"linkName"},value = "username")
    public String username;
    public int userId;
    public int status;
    public String createTime;

}
