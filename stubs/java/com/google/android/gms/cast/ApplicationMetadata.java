// Stand-in for Play services' cast application metadata: the receiver application's name.
package com.google.android.gms.cast;

public final class ApplicationMetadata {
    private final String mName;

    ApplicationMetadata(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
