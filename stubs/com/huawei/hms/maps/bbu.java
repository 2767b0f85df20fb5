// Stands in for the Huawei map SDK's internal image type bbu, which provider/impl/bab.java builds
// from a Bitmap for a ground overlay.
package com.huawei.hms.maps;

import android.graphics.Bitmap;

public class bbu {
    public final Bitmap a;

    public bbu(Bitmap bitmap) {
        this.a = bitmap;
    }
}
