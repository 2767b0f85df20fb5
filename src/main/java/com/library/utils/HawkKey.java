/*
 * Groups string constants used as keys, most with a "hawk_" prefix; as interface fields they are
 * implicitly public static final, so callers use them as HawkKey.PHONE and the like without an
 * instance.
 */
package com.library.utils;

public interface HawkKey {

    String PHONE = "hawk_phone";
    String PASSWORD = "hawk_password";
    String SESSION_ID = "hawk_session_id";

    String CURRENT_LAT = "hawk_current_lat";
    String CURRENT_LNG = "hawk_current_Lng";
    String LOGINDTO = "hawk_logindto";
    String HAS_LOGIN = "hawk_has_login";
    String FIRST_INSTALL = "hawk_first_install";
    String FIRST_REMIND = "hawk_first_remind";
    String PUSH_DTO_DEVICE = "hawk_pushdto_device";
    String PUSH_DTO_SOS = "hawk_pushdto_sos";
    String USERID = "hawk_id";
    String showGoBindDeviceDialog = "showGoBindDeviceDialog";
    String NOW_SELECT_DEVICE_CODE = "hawk_select_device_code";
}
