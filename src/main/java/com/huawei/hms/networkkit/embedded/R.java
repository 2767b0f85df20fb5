package com.huawei.hms.networkkit.embedded;

public final class R {
    private R(){}
    public static final class array {
        public static final int huawei_module_network_services = 2130903047;

        private array() {
        }
    }
    public static final class string {
        public static final int networkkit_httpdns_domain = 2131821027;
        public static final int aimodule_exclude_domain = 2131820707;
        public static final int spec_ip_0 = 2131821621;
        public static final int spec_ip_1 = 2131821622;
        public static final int spec_ip_2 = 2131821623;
        private string(){}
    }
}
