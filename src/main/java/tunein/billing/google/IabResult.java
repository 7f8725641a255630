package tunein.billing.google;

/**
 * The response code of an in-app billing call and its message.
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult( final int response, final String message ) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}
