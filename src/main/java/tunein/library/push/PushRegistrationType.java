/*
 * Register fetches a token and registers it; Unregister deletes it.
 */
package tunein.library.push;

public enum PushRegistrationType {
    Register,
    Unregister
}
