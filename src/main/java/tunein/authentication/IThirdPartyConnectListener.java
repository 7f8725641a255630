package tunein.authentication;

import tunein.model.common.Platform;

/**
 * Told the outcome of signing in with a third-party service.
 */
public interface IThirdPartyConnectListener {
    void onSuccess(String id, String token, Platform platform);

    void onFailure();
}
