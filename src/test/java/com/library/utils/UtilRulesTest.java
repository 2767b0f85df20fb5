/*
 * Checks how CheckUtil treats null, empty and blank strings and how it reads the default locale,
 * and checks DateUtil's time and date formatting. The default locale is saved when the test object
 * is built and put back after each test, so the locale switches made here never reach a later
 * test.
 */
package com.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class UtilRulesTest {

    /**
     * Read once per test instance, before any test body changes the default.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void nullAndEmptyAreNullButBlankIsNot() {
        assertTrue(CheckUtil.isNull(null));
        assertTrue(CheckUtil.isNull(""));
        // A single space counts as a value, so only null and the empty string are null here.
        assertFalse(CheckUtil.isNull(" "));
        assertTrue(CheckUtil.checkEqual(null, null));
        assertFalse(CheckUtil.checkEqual(null, "a"));
    }

    @Test
    public void languageChecksFollowTheSystemLocale() {
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertTrue(CheckUtil.isChinese());
        Locale.setDefault(Locale.KOREA);
        assertFalse(CheckUtil.isChinese());
        assertTrue(CheckUtil.isKO());
    }

    @Test
    public void dateHelpers() {
        // 1,799,999 ms is 1799.999 s; the fraction is dropped, leaving 1799 s, which is 29 minutes
        // and 59 seconds.
        assertEquals("29:59", DateUtil.parseToMS(1_799_999));
        // Anything under one full second shows as zero.
        assertEquals("00:00", DateUtil.parseToMS(999));
        assertEquals("2024-03-05", DateUtil.splitStringDateyymmDD("2024-03-05 08:09:10"));
        assertEquals("", DateUtil.splitStringDateyymmDD(null));
    }
}
