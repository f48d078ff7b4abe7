/*
 * Address record that Android can send between components by flattening it into a Parcel.
 * writeToParcel writes the eleven fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two must always be edited together.
 * Getters and setters give direct access to each private field without any checks.
 */
package com.telvivo.lady.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressBean implements Parcelable{

    private String acode;
    private String address;
    private String addressPca;
    private int aid;
    private int area;
    private int city;
    private int defaults;
    private String linktel;
    private int pro;
    private String realname;
    private int uid;

    public String getAcode() {
        return acode;
    }

    public void setAcode(String acode) {
        this.acode = acode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressPca() {
        return addressPca;
    }

    public void setAddressPca(String addressPca) {
        this.addressPca = addressPca;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getDefaults() {
        return defaults;
    }

    public void setDefaults(int defaults) {
        this.defaults = defaults;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors, which fits because
     * only strings and ints are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes strings and ints in declaration order; a null string is written as null and reads
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.acode);
        dest.writeString(this.address);
        dest.writeString(this.addressPca);
        dest.writeInt(this.aid);
        dest.writeInt(this.area);
        dest.writeInt(this.city);
        dest.writeInt(this.defaults);
        dest.writeString(this.linktel);
        dest.writeInt(this.pro);
        dest.writeString(this.realname);
        dest.writeInt(this.uid);
    }

    /**
     * Leaves every String null and every int 0, for callers that fill the object through setters.
     */
    public AddressBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a Parcel holds no field names, so swapping
     * the reads of aid and area would silently exchange their values instead of failing.
     */
    protected AddressBean(Parcel in) {
        this.acode = in.readString();
        this.address = in.readString();
        this.addressPca = in.readString();
        this.aid = in.readInt();
        this.area = in.readInt();
        this.city = in.readInt();
        this.defaults = in.readInt();
        this.linktel = in.readString();
        this.pro = in.readInt();
        this.realname = in.readString();
        this.uid = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild instances; createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of the given size with null slots.
     */
    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
