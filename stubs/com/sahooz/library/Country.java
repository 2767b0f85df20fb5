// Stands in for the country picker's Country: dialling code, name (in the device's language), ISO
// region code as locale, and flag drawable (set by the picker; else 0). The chosen country
// is kept in SharedPreferences; until one is chosen it is the device's region if listed, else
// China.
package com.sahooz.library;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Country implements Serializable {
    private static final String CODES = "CN 86,US 1,KR 82,JP 81,GB 44,HK 852,MO 853,TW 886,SG 65,MY 60,TH 66,VN 84,"
            + "PH 63,ID 62,IN 91,AU 61,NZ 64,CA 1,DE 49,FR 33,IT 39,ES 34,NL 31,RU 7,BR 55,MX 52,AE 971,SA 966";
    private static List<Country> all;

    public int code;
    public String name;
    public String locale;
    public int flag;

    private Country(int code, String locale) {
        this.code = code;
        this.locale = locale;
        this.name = new Locale("", locale).getDisplayCountry();
        this.flag = 0;
    }

    /** The listed countries; reload rebuilds the names in the current language. */
    static synchronized List<Country> getAll(boolean reload) {
        if (all == null || reload) {
            List<Country> list = new ArrayList<>();
            for (String entry : CODES.split(",")) {
                String[] parts = entry.split(" ");
                list.add(new Country(Integer.parseInt(parts[1]), parts[0]));
            }
            all = list;
        }
        return all;
    }

    public static Country getLocalCountry(Context context) {
        String chosen = context.getSharedPreferences("country_picker", Context.MODE_PRIVATE).getString("locale", null);
        String region = chosen != null ? chosen : Locale.getDefault().getCountry();
        for (Country country : getAll(false)) {
            if (country.locale.equalsIgnoreCase(region)) {
                return country;
            }
        }
        return getAll(false).get(0);
    }

    public static void setLocalCountry(Context context, Country country) {
        context.getSharedPreferences("country_picker", Context.MODE_PRIVATE).edit()
                .putString("locale", country.locale).apply();
    }

    @Override
    public String toString() {
        return name + "  +" + code;
    }
}
