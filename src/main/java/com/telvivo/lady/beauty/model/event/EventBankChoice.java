/*
 * An event with a type string set at construction and a BankVo payload set separately. getObject()
 * returns null until setObject() is called.
 */
package com.telvivo.lady.beauty.model.event;

import com.telvivo.lady.beauty.model.bean.BankVo;

public class EventBankChoice {
    private String type;
    private BankVo object;

    public EventBankChoice(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public BankVo getObject() {
        return object;
    }

    public void setObject(BankVo object) {
        this.object = object;
    }
}
