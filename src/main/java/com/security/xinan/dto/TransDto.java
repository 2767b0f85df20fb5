package com.security.xinan.dto;

import java.util.List;

/**
 * Baidu translate reply; trans_result is null when the request fails.
 */
public class TransDto {
    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
