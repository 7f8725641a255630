// Stand-in for Play services' result type (com.google.android.gms.common.api.Result).
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
