package com.security.xinan.dto;

public class NoticeUnreadDto {
    /**
     * Number of unread notices.
     */
    private int count;

    public int getCount() {
        return count;
    }
}
