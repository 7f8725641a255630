// Stand-in for Play services' call status (com.google.android.gms.common.api.Status).
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Status code 0 is success, as in Play services. */
    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
