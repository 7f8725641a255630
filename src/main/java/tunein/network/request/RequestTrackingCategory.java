package tunein.network.request;

/**
 * What a request is for; the name tags the Volley request.
 */
public enum RequestTrackingCategory {
    NONE,
    CONFIG,
    FIRST_LAUNCH,
    AUTO_DOWNLOAD,
    FAVORITE_ADD,
    FAVORITE_REMOVE,
    LOTAME_AUDIENCE_EXTRACTION,
    LOTAME_DATA_COLLECTION,
    RECORDING_IMAGE_LOOKUP,
    SEARCH,
    UNLOCK
}
