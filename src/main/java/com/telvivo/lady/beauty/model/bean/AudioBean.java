/*
 * Pair of url and time strings, both set once through the constructor.
 */
package com.telvivo.lady.beauty.model.bean;

public class AudioBean {

    public String url;
    public String time;

    public AudioBean(String url, String time) {
        this.url = url;
        this.time = time;
    }
}
