package com.security.xinan.dto;

import java.io.Serializable;

/**
 * The logged-in user. Serializable so it can travel in a Bundle; it is also kept in Hawk.
 * isStatus 1 means the profile is complete.
 */
public class LoginDto implements Serializable {
    private int id;
    private String sessionid;
    private int isStatus;
    private String image;
    private String uname;
    private String phone;
    private int sex;
    private int age;
    private int weight;
    private int height;
    private int bloodType;

    public int getId() {
        return id;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getIsStatus() {
        return isStatus;
    }

    public String getImage() {
        return image;
    }

    public String getUname() {
        return uname;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getWeight() {
        return weight;
    }

    public int getHeight() {
        return height;
    }

    public int getBloodType() {
        return bloodType;
    }
}
