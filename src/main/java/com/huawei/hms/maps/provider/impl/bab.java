/*
 * Wraps one overlay object and forwards each ground-overlay property read or write to it. Every
 * method first checks whether the wrapped overlay is null; if so it logs a warning and returns a
 * neutral value instead of throwing: 0, false, an empty string, or NaN coordinates. Bounds and tag
 * values pass through the util helper or the object wrappers on their way in and out. The last
 * bounds set here and the last tag read are also kept in fields.
 */
package com.huawei.hms.maps.provider.impl;

import android.graphics.Bitmap;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.maps.bbu;
import com.huawei.hms.maps.bcs;
import com.huawei.hms.maps.bcz;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.utils.LogM;

public class bab {
    /**
     * Fixed by the constructor and never reassigned, so a delegate built with null keeps taking
     * the null path in every method.
     */
    private bcs c;

    /**
     * Holds the bounds most recently passed to a(LatLngBounds), or rebuilt by b(). It is returned
     * by b() when the overlay has none of its own, and it is null if neither has happened.
     */
    private LatLngBounds a;

    /**
     * Scratch holder for the tag returned by f(). It is reset on every call, so an earlier tag
     * never leaks into a later result.
     */
    private Object b;

    public bab(bcs overlay) {
        this.c = overlay;
    }

    public float a() {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return 0f;
        }
        return c.a();
    }

    public void a(float bearing) {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }

        c.a(bearing);
    }

    public void a(float tan, float rsp) {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        c.a(tan, rsp);
    }

    public void a(IObjectWrapper imgWrapper) {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        // The wrapper must hold a Bitmap, because the cast fails with ClassCastException for any
        // other object.
        Bitmap bitmap = (Bitmap) ObjectWrapper.unwrap(imgWrapper);
        bbu image = new bbu(bitmap);
        c.a(image);
    }

    public void a(LatLng position) {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        c.a(com.huawei.hms.maps.provider.util.bab.a(position));
    }

    public void a(LatLngBounds bounds) {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        // The bounds are cached before forwarding, so b() can still return them while the overlay
        // reports none.
        this.a = bounds;
        c.a(com.huawei.hms.maps.provider.util.bab.a(bounds));
    }

    public void a(boolean visible) {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }

        c.a(visible);
    }

    public LatLngBounds b() {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            // The null-overlay result is a box whose two corners are both (NaN, NaN), not null, so
            // callers can read its fields without a null check.
            return new LatLngBounds(new LatLng(Double.NaN, Double.NaN), new LatLng(Double.NaN, Double.NaN));
        }
        // Prefers the overlay's own pair of corners, rebuilt into a fresh LatLngBounds. Otherwise
        // it falls back to the cached value, which may be null if no bounds were ever set.
        if (c.b() != null) {
            a = new LatLngBounds(com.huawei.hms.maps.provider.util.bab.a(c.b().a),
                com.huawei.hms.maps.provider.util.bab.a(c.b().b));
        }

        return a;
    }

    public void b(float width) {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }

        c.b(width);
    }

    public void b(IObjectWrapper tag) {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        c.a(ObjectWrapper.unwrap(tag));
    }

    public void b(boolean clickable) {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        c.b(clickable);
    }

    public float c() {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return 0f;
        }

        return c.c();
    }

    public void c(float transparency) {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        // Both ends are inclusive: 0 and 1 are forwarded, while -0.1 or 1.5 end in
        // IllegalArgumentException.
        if (transparency < 0 || transparency > 1) {
            c.g();
            throw new IllegalArgumentException("Transparency must be in the range [0..1]");
        }

        c.c(transparency);
    }

    public String d() {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return "";
        }

        return c.d();
    }

    public void d(float zIndex) {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return;
        }
        c.d(zIndex);
    }

    public LatLng e() {
        bcz position;
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            // A (NaN, NaN) position goes through the same helper as a real one, so the null case
            // still returns a LatLng object.
            position = new bcz(Double.NaN, Double.NaN);
        } else {
            position = c.e();
        }

        return com.huawei.hms.maps.provider.util.bab.a(position);
    }

    public IObjectWrapper f() {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            // With no overlay, this wraps an empty string; otherwise it wraps the overlay's tag,
            // which can be null.
            return ObjectWrapper.wrap("");
        }
        b = null;
        if (c.f() != null) {
            b = c.f();
        }
        return ObjectWrapper.wrap(b);
    }

    public float g() {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return 0f;
        }

        return c.g();
    }

    public float h() {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return 0f;
        }
        return c.h();
    }

    public float i() {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return 0f;
        }
        return c.i();
    }

    public int j() {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return 0;
        }
        // Identity comes from the wrapped overlay's hashCode, so two delegates around the same
        // overlay give equal values. The result is 0 when there is no overlay.
        return c.hashCode();
    }

    public boolean k() {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return false;
        }

        return c.j();
    }

    public boolean l() {
        if (c == null) {
            LogM.w("GroundOverlayProviderDelegate", "overlay is null");
            return false;
        }

        return c.k();
    }

}
