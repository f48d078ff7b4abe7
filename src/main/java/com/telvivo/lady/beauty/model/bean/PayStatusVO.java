/*
 * Reads a payment status reply whose only payload is the int in data, beside count and
 * allPageNumber.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class PayStatusVO implements BaseModel {

    /**
     * count : 1
     * allPageNumber : 1
     * data : 0
     */
    public int count;
    public int allPageNumber;
    public int data;
}
