package tunein.authentication;

/**
 * Told the outcome of a sign-in, sign-up, account link or token refresh.
 */
public interface IAuthenticationListener {

    /**
     * Passed back through onSuccess by authenticate. refreshToken passes null instead of a step.
     */
    enum Step {
        SIGN_IN,
        SIGN_UP,
        LINK_ACCOUNTS
    }

    void onSuccess(Step step);

    void onFailure(Step step);
}
