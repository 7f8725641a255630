package tunein.model.common;

import android.os.Bundle;

/**
 * What a third-party service tells about its account, used to prefill sign-up.
 */
public class ThirdPartyAccountInfo {
    private final String mName;
    private final String mEmail;
    private final String mGender;
    private final String mBirthYear;

    public ThirdPartyAccountInfo(String name, String email, String gender, String birthYear) {
        mName = name;
        mEmail = email;
        mGender = gender;
        mBirthYear = birthYear;
    }

    /** The sign-up form's arguments: name, email, gender ("m"/"f") and birthYear. */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("name", mName);
        bundle.putString("email", mEmail);
        bundle.putString("gender", mGender);
        bundle.putString("birthYear", mBirthYear);
        return bundle;
    }
}
