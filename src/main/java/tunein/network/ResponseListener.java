package tunein.network;

/**
 * Told how a MultiPartRequest ended: the HTTP status and the reply body (-1 and null when there
 * was no reply).
 */
public interface ResponseListener {
    void onResponse(int code, String response);

    void onError(int code, String response);
}
