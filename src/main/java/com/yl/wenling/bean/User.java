/*
 * Serializable user profile: account and naming fields, sex, birthday, faceUrl, contact phone, a
 * region id and name, a user type, and a second set of bind region fields with a status. All
 * values except id are strings and pass through without parsing or checks. Because the class is
 * Serializable, a whole User can be cached with CacheManager.saveObject.
 */
package com.yl.wenling.bean;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Serializable {

    /**
     * The only numeric field; an int, so it reads 0 until setId is called.
     */
    private int id;
    private String userName;
    private String nickName;
    private String sex;
    private String birthday;
    private String faceUrl;
    /**
     * An ordinary field, so serializing a User writes it along with all the others.
     */
    private String pwd;
    private String account;
    private String phone;
    private String regionId;
    private String regionName;
    private String userType;
    /**
     * Has a setter but no getter, so no method here ever reads it back.
     */
    private String userTypeId;
    /**
     * Kept separate from regionId and regionName; the two region pairs can hold different values,
     * and bindRegionStatus is plain text.
     */
    private String bindRegionId;
    private String bindRegionName;
    private String bindRegionStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserTypeId(String userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getBindRegionId() {
        return bindRegionId;
    }

    public void setBindRegionId(String bindRegionId) {
        this.bindRegionId = bindRegionId;
    }

    public String getBindRegionName() {
        return bindRegionName;
    }

    public void setBindRegionName(String bindRegionName) {
        this.bindRegionName = bindRegionName;
    }

    public String getBindRegionStatus() {
        return bindRegionStatus;
    }

    public void setBindRegionStatus(String bindRegionStatus) {
        this.bindRegionStatus = bindRegionStatus;
    }
}
