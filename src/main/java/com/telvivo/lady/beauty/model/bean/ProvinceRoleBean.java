/*
 * Collects provinceType, role_type and recommend_code with message, image, video and signature
 * paths for a request.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class ProvinceRoleBean implements BaseModel {
    /**
     * A new bean starts with provinceType 2 and role_type 3.0f until the caller changes them.
     */
    public int provinceType =2;
    public float role_type = 3;
    public String recommend_code;

    public String reasonImgPath;
    public String videoFilePath;
    public String videoPath;
    public String videoCover;
    public String up_message;
    public String up_reason_img;
    public String signPic;
}
