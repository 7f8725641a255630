package tunein.model.common;

/**
 * The third-party services an account can sign in with.
 */
public enum Platform {
    Facebook,
    Google
}
