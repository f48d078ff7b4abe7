/*
 * Wraps a single CountryBean under ChinaAddress with a getter and a setter.
 */
package com.telvivo.lady.beauty.model.bean;

public class WorldBean {

    private CountryBean ChinaAddress;

    public CountryBean getChinaAddress() {
        return ChinaAddress;
    }

    public void setChinaAddress(CountryBean ChinaAddress) {
        this.ChinaAddress = ChinaAddress;
    }
}
