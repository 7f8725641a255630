/*
 * Immutable outcome of an account verification, set once in the constructor. AuthenticationHelper
 * builds a failed instance with null info, fault code and unlock info when the request errors, so
 * getInfo can return null even though callers receive an object.
 */
package tunein.authentication;

import tunein.model.user.UserInfo;
import tunein.unlock.UnlockApi$UnlockInfo;

/**
 * Authentication result
 */
public class AuthResult
{
    private final String mFaultCode;
    private final UserInfo mInfo;
    private final boolean  mSuccess;
    private final UnlockApi$UnlockInfo mUnlockInfo;

    public AuthResult( UserInfo info, boolean wasSuccessful, String faultCode, UnlockApi$UnlockInfo unlockInfo )
    {
        mInfo = info;
        mSuccess = wasSuccessful;
        mFaultCode = faultCode;
        mUnlockInfo = unlockInfo;
    }

    public String getFaultCode( )
    {
        return mFaultCode;
    }

    public UserInfo getInfo( )
    {
        return mInfo;
    }

    public UnlockApi$UnlockInfo getUnlockInfo( )
    {
        return mUnlockInfo;
    }

    public boolean isSuccess( )
    {
        return mSuccess;
    }
}
