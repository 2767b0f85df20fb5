// Stands in for the Huawei map SDK's internal ground-overlay type bcs, which provider/impl/bab.java
// forwards to: only the type and the members that file calls. Nothing here implements it.
package com.huawei.hms.maps;

public interface bcs {
    /** Internal bounds: south-west corner a, north-east corner b. */
    final class Bounds {
        public final bcz a;
        public final bcz b;

        public Bounds(bcz southwest, bcz northeast) {
            this.a = southwest;
            this.b = northeast;
        }
    }

    float a();

    void a(float bearing);

    void a(float u, float v);

    void a(bbu image);

    void a(bcz position);

    void a(Bounds bounds);

    void a(boolean visible);

    void a(Object tag);

    Bounds b();

    void b(float width);

    void b(boolean clickable);

    float c();

    void c(float transparency);

    String d();

    void d(float zIndex);

    bcz e();

    Object f();

    float g();

    float h();

    float i();

    boolean j();

    boolean k();
}
