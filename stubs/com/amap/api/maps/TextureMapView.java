// Stands in for AMap's TextureMapView: a plain view (standin.PlainMapView) that keeps the map's
// markers, lines, camera and map type and draws them plainly; getMap() hands over its AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import standin.PlainMapView;

public class TextureMapView extends PlainMapView {
    private final AMap map = new AMap(this);

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        create(savedInstanceState);
    }

    public AMap getMap() {
        return map;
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
