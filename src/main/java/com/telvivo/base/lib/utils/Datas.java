package com.telvivo.base.lib.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class Datas {

    /**
     * Builds form fields from key/value pairs. A null value leaves its key out, so it is not sent.
     */
    public static Map<String, String> paramsOf(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }
}
