/*
 * Gson-mapped entry pairing a debug token with the phone, name and role label shown for that
 * account.
 */
package com.telvivo.base.lib.debug;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 将存储的token使用gson转换为json字符串，再做存储，下次直接从list读取出来，再做使用
 */

public class TokenDebugJson implements BaseModel{

    public String token;
    public String username;
    public String telephone;
    public String roleTypeName;

}
