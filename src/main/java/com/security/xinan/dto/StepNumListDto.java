package com.security.xinan.dto;

/**
 * Step count of one day; createTime is "yyyy-MM-dd".
 */
public class StepNumListDto {
    private int step;
    private String createTime;

    public int getStep() {
        return step;
    }

    public String getCreateTime() {
        return createTime;
    }
}
