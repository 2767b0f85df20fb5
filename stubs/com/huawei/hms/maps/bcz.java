// Stands in for the Huawei map SDK's internal coordinate type bcz (latitude a, longitude b), which
// provider/impl/bab.java uses.
package com.huawei.hms.maps;

public class bcz {
    public final double a;
    public final double b;

    public bcz(double latitude, double longitude) {
        this.a = latitude;
        this.b = longitude;
    }
}
