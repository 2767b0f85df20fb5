/*
 * Checks that JsonUtil parses and prints Date fields in the yyyy-MM-dd HH:mm:ss form the test
 * string uses, round-tripping it unchanged.
 */
package com.library.http;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class JsonUtilTest {

    public static class Item {
        String name;
        Date createTime;
    }

    @Test
    public void readsAndWritesTheServersDateFormat() {
        Item item = JsonUtil.fromJson("{\"name\":\"a\",\"createTime\":\"2024-03-05 08:09:10\"}", Item.class);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(item.createTime);
        assertEquals(2024, calendar.get(Calendar.YEAR));
        // Hour 8, not a shifted value, shows the string is read in the same time zone it is later
        // written in.
        assertEquals(8, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals("{\"name\":\"a\",\"createTime\":\"2024-03-05 08:09:10\"}", JsonUtil.toJson(item));
    }
}
