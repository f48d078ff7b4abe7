// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.IDCardResult: fields read from an ID card.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    /**
     * Never assigned here, so every getter returns null; the SDK fills them from the service
     * reply.
     */
    private String imageStatus, idCardSide;
    private Word idNumber, name, gender, address, birthday, expiryDate;

    public String getImageStatus() {
        return imageStatus;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getAddress() {
        return address;
    }

    public Word getBirthday() {
        return birthday;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }
}
