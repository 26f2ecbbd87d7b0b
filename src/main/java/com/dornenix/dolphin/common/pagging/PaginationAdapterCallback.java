/*
 * Declares a single callback that asks for a failed page load to be retried.
 */
package com.dornenix.dolphin.common.pagging;

public interface PaginationAdapterCallback {

    void retryPageLoad();
}
