package com.security.xinan.dto;

/**
 * The wearer saved for a device code. bloodType is 1 A, 2 B, 3 AB, 4 O, 5 other; relation is 1
 * user, 2 guardian.
 */
public class ScanCodeDto {
    private String image;
    private String uname;
    private int age;
    private int height;
    private int weight;
    private int bloodType;
    private int relation;

    public String getImage() {
        return image;
    }

    public String getUname() {
        return uname;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getBloodType() {
        return bloodType;
    }

    public int getRelation() {
        return relation;
    }
}
