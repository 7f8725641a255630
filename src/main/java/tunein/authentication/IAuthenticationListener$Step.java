package tunein.authentication;

/**
 * Passed back through onSuccess by authenticate. refreshToken passes null instead of a step.
 */
enum Step {
    SIGN_IN,
    SIGN_UP,
    LINK_ACCOUNTS
}
