// Stands in for Alibaba Mobile Analytics' MANService. No analytics server: events are only logged.
package com.alibaba.sdk.android.man;

public class MANService {
    private final MANAnalytics analytics = new MANAnalytics();
    private final MANPageHitHelper pageHitHelper = new MANPageHitHelper();

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }

    public MANPageHitHelper getMANPageHitHelper() {
        return pageHitHelper;
    }
}
