package tunein.network.controller;

public interface IFollowObserver {

    /**
     * ids are the item ids sent with that request.
     */
    void onFollowSuccess(int requestId, String[] ids);
    /**
     * error is null when the OPML response itself reports failure.
     */
    void onFollowError(int requestId, String[] ids, String error);

}
