package tunein.network.requestfactory;

import tunein.authentication.AuthResult;
import tunein.base.network.request.BaseRequest;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.network.request.AccountPostRequest;
import tunein.network.request.RequestTrackingCategory;

/**
 * Builds the account service's requests.
 */
public class AccountRequestFactory {
    private static final String LOG_TAG = LogHelper.getTag(AccountRequestFactory.class);

    public static String getTag() {
        return LOG_TAG;
    }

    /**
     * Sign-in: POSTs the form body (see Opml.getAccountAuthParams) to the account URL, without the
     * bearer token; the reply is read into an AuthResult.
     */
    public BaseRequest<AuthResult> buildVerifyAccountRequest(String postParams) {
        return new AccountPostRequest<>(Opml.getAccountAuthUrl(), RequestTrackingCategory.NONE,
                new AuthResultParser(), postParams);
    }
}
