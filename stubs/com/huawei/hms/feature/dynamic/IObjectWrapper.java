// Stands in for the Huawei SDK's IObjectWrapper: an object handed across its dynamic-module
// boundary.
package com.huawei.hms.feature.dynamic;

public interface IObjectWrapper {
}
