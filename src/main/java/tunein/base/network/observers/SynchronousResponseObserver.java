package tunein.base.network.observers;

import java.util.concurrent.TimeoutException;

import tunein.base.network.INetworkProvider.INetworkProviderObserver;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;

/**
 * A network response observer that synchronously waits for a network result
 *
 * @param <T> The object type of the result
 *
 */
public class SynchronousResponseObserver<T> implements INetworkProviderObserver<T> {

    /**
     * The response status
     */
    public static enum ResponseStatus{ SUCCESS, ERROR };

    /**
     * The status
     */
    private ResponseStatus mStatus;

    /**
     * The actual response returned from the network request
     */
    private Response<T> mResponse;

    /**
     * The error that occurred during the network request if there was one
     */
    private ErrorInfo mError;

    /**
     * "Releases" blocked threads
     * @param status The new status
     */
    private void setStatus(final ResponseStatus status ) {
        // Status is written and waiters woken under the same monitor getStatus waits on, so a
        // woken thread sees the new status.
        synchronized(this) {
            mStatus = status;
            notifyAll();
        }
    }

    /**
     * Returns the response
     * @return The response
     */
    public Response<T> getResponse() {
        return mResponse;
    }

    /**
     * Gets the status of the response (it waits for a little if the request is still running).
     *
     * @param timeoutMillis The max time to wait in milliseconds
     * @return The response status (will never be null if this returns since it throws an exception if there's no response status)
     * @throws InterruptedException Thrown if the thread is interrupted while waiting
     * @throws TimeoutException Thrown if the methods times out and runs out of wait time
     */
    public ResponseStatus getStatus(final long timeoutMillis ) throws InterruptedException, TimeoutException {

        ResponseStatus status;

        synchronized(this) {
            if(mStatus == null) {
                // Waits only when no result has arrived yet; a status set earlier returns at once.
                // Per Object.wait, a timeout of zero waits without limit.
                final long start = System.currentTimeMillis();
                long remaining = timeoutMillis;
                while(mStatus == null) {
                    this.wait(remaining);
                    if(timeoutMillis != 0) {
                        remaining = timeoutMillis - (System.currentTimeMillis() - start);
                        if(remaining <= 0) {
                            break;
                        }
                    }
                }
            }

            status = mStatus;
        }

        // Still null after the wait means no callback arrived within timeoutMillis.
        if(status == null) {
            throw new TimeoutException();
        }

        return status;
    }

    /**
     * Called if there was a network or parsing error.
     *
     * @param errorInfo The error that occurred
     */
    @Override
    public void onResponseError(final ErrorInfo errorInfo) {
        // Fields are set before setStatus, so they are in place by the time waiting threads wake.
        mError = errorInfo;

        setStatus(ResponseStatus.ERROR);
    }

    /**
     * Called if we received a valid response.
     *
     * @param response The final response
     */
    @Override
    public void onResponseSuccess(final Response<T> response) {
        mResponse = response;

        setStatus(ResponseStatus.SUCCESS);
    }
}
