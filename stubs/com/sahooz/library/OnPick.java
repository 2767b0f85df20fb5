// Stands in for the country picker's OnPick callback.
package com.sahooz.library;

public interface OnPick {
    void onPick(Country country);
}
