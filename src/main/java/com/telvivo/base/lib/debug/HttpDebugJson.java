/*
 * Gson-mapped record holding the selected base URL and the saved URL list.
 */
package com.telvivo.base.lib.debug;

import java.util.List;

/**
 * 将存储的链接使用gson转换为json字符串，再做存储，下次直接从list读取出来，再做使用
 */

public class HttpDebugJson  {
    public String url;
    public List<String> rulList;
}
