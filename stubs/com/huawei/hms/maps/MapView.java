// Stands in for the Huawei map SDK's MapView: a plain view (standin.PlainMapView) that keeps the
// map's markers, lines, camera and map type, draws them plainly and hands its HuaweiMap to the
// ready callback, posted to the main looper as the SDK does.
package com.huawei.hms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import standin.PlainMapView;

public class MapView extends PlainMapView {
    private final HuaweiMap map = new HuaweiMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        create(savedInstanceState);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        postReady(() -> callback.onMapReady(map));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        save(outState);
    }
}
