/*
 * Album item holding imgPath and imgHttp strings plus isAdd and isEdit flags, both false by
 * default.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class AlbumBean implements BaseModel {

    public String imgPath;
    public String imgHttp;
    public boolean isAdd;
    public boolean isEdit;

}
