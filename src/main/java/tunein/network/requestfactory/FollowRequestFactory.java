/*
 * Builds uncached GET requests to the favorites endpoint that add or remove follows, songs and
 * queue items. buildRequest and buildSongRequest each collect query fragments, always starting
 * with the command fragment, and hand them to buildRequestFromQueries. That method joins the
 * fragments into a path, places it on the OPML server URL through buildFollowUri, and picks a
 * tracking category from the same command. The request is parsed with the shared OPML parser. A
 * command outside ICommand throws a RuntimeException while the command fragment is built, before
 * any request exists.
 */
package tunein.network.requestfactory;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.model.common.OpmlResponseObject;
import tunein.network.request.RequestTrackingCategory;
import tunein.network.request.UncachedGetRequest;
import tunein.network.response.OpmlUtil;

public class FollowRequestFactory extends BaseRequestFactory {

    private static final String FOLLOW_ENDPOINT = "favorites.ashx";
    private static final String LOG_TAG = LogHelper.getTag(FollowRequestFactory.class);

    public FollowRequestFactory() {
    }

    private String buildArtistQuery(String[] artistNames) {
        return buildQuery("artist", artistNames, false);
    }

    /**
     * Maps a command to its "c=" fragment; the queue commands also carry "mode=queue", so one
     * fragment can hold two parameters.
     */
    private String buildCommandQuery(int command) {
        if (command == ICommand.ADD) {
            return "c=add";
        } else if (command == ICommand.REMOVE) {
            return "c=remove";
        } else if (command == ICommand.ADD_SONG) {
            return "c=addSong";
        } else if (command == ICommand.REMOVE_SONG) {
            return "c=removeSong";
        } else if (command == ICommand.ADD_QUEUE) {
            return "c=addQueueItem&mode=queue";
        } else if (command == ICommand.REMOVE_QUEUE) {
            return "c=removeQueueItem&mode=queue";
        } else {
            String error = "FollowRequestFactory: unsupported command: " + command;
            throw new RuntimeException(error);
        }
    }

    private String buildFavoriteIdQuery(String[] favoriteIds) {
        return buildQuery("favoriteId", favoriteIds, false);
    }

    private String buildGuideIdQuery(String[] guideIds) {
        return buildQuery("id", guideIds, false);
    }

    /**
     * Gives "field=value" for one value and "field=[v1,v2,...]" for several, e.g. ("id",
     * {"s1","s2"}) gives "id=[s1,s2]". Values are appended as they are, with no URL encoding. Null
     * or empty input throws unless nullable is set, in which case null comes back.
     */
    private String buildQuery(String fieldName, String[] values, boolean nullable) {
        if ((values != null) && (values.length != 0)) {
            StringBuilder query = new StringBuilder();
            query.append(fieldName);
            query.append("=");

            if (values.length == 1) {
                String value = values[0];
                query.append(value);
                return query.toString();
            }

            query.append("[");
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                query.append(value);

                // The comma goes only between values, so the list never ends with a trailing
                // comma.
                if (i != (values.length - 1)) {
                    query.append(",");
                }
            }
            query.append("]");

            return query.toString();
        }

        // Only the item token query passes nullable as true, so tokens are the one field that can
        // quietly drop out; every other empty field throws.
        if (!nullable) {
            String log = "FollowRequestFactory: empty " + fieldName + "s";
            throw new RuntimeException(log);
        }

        return null;
    }

    /**
     * Appends each fragment followed by "&" and then strips the final "&", e.g. ["c=add","id=s1"]
     * gives "favorites.ashx?c=add&id=s1". The endpoint argument is the command value, and it
     * chooses the tracking category.
     */
    private BaseRequest<OpmlResponseObject> buildRequestFromQueries(int endpoint, List<String> queries) {
        StringBuilder path = new StringBuilder();
        path.append(FOLLOW_ENDPOINT);
        path.append("?");

        for (String query : queries) {
            path.append(query);
            path.append("&");

        }

        // With an empty list the path ends in "?", so nothing is removed; both callers always add
        // the command fragment first, though.
        int index = path.length() - 1;
        if (path.lastIndexOf("&") == index) {
            path.deleteCharAt(index);
        }

        String url = buildFollowUri(path.toString()).toString();

        RequestTrackingCategory category = getTrackingCategory(endpoint);
        NetworkResponseParser<OpmlResponseObject> parser = OpmlUtil.getParser();

        return new UncachedGetRequest<>(url, category, parser);
    }

    private String buildTitleQuery(String[] songTitles) {
        return buildQuery("title", songTitles, false);
    }

    /**
     * Nullable, so a null or empty token array gives null, and buildRequest then skips it through
     * its isEmpty check.
     */
    private String buildTokenQuery(String[] itemTokens) {
        return buildQuery("itemToken", itemTokens, true);
    }

    /**
     * Every add variant is tracked as FAVORITE_ADD and every remove variant as FAVORITE_REMOVE;
     * any other value throws, as in buildCommandQuery.
     */
    private RequestTrackingCategory getTrackingCategory(int endpoint) {
        switch (endpoint) {
            case ICommand.ADD:
            case ICommand.ADD_SONG:
            case ICommand.ADD_QUEUE:
                return RequestTrackingCategory.FAVORITE_ADD;

            case ICommand.REMOVE:
            case ICommand.REMOVE_SONG:
            case ICommand.REMOVE_QUEUE:
                return RequestTrackingCategory.FAVORITE_REMOVE;

            default:
                String error = "FollowRequestFactory: unsupported command: " + endpoint;
                throw new RuntimeException(error);
        }
    }

    /**
     * Protected, so a subclass can change where follow requests are sent. The query string is
     * appended to the base URI as an already encoded path segment.
     */
    protected Uri buildFollowUri(final String queryString) {
        // Get the Opml server URL.
        Uri baseUri = Uri.parse(Opml.getOpmlUrl());

        // Build the OPML  uri for the request.
        baseUri = Uri.withAppendedPath(baseUri, queryString);

        // Correct the URL and return the Uri.
        return Uri.parse(Opml.getCorrectUrlImpl(baseUri.toString(), false, false));
    }

    /**
     * @param command one of the ICommand values
     */
    public BaseRequest<OpmlResponseObject> buildRequest(final int command, final String[] favoriteIds, final String[] guideIds, final String[] itemTokens) {
        // Fragments come in the order command, favoriteId, id, itemToken. The id arrays are
        // checked for content before buildQuery is called, because buildQuery would throw on them
        // when they are empty. This lets a caller pass only favorite ids, only guide ids, or
        // neither.
        List<String> queries = new LinkedList<>();

        queries.add(buildCommandQuery(command));

        if (favoriteIds != null && favoriteIds.length > 0) {
            String favoriteQueries = buildFavoriteIdQuery(favoriteIds);
            if (!TextUtils.isEmpty(favoriteQueries))
                queries.add(favoriteQueries);
        }

        if (guideIds != null && guideIds.length > 0) {
            String guideIdQueries = buildGuideIdQuery(guideIds);
            if (!TextUtils.isEmpty(guideIdQueries))
                queries.add(guideIdQueries);
        }

        String tokenQueries = buildTokenQuery(itemTokens);
        if (!TextUtils.isEmpty(tokenQueries))
            queries.add(tokenQueries);

        return buildRequestFromQueries(command, queries);
    }

    /**
     * @param command one of the ICommand values
     */
    public BaseRequest<OpmlResponseObject> buildSongRequest(final int command, final String artist,
                                                            final String title,
                                                            final String songGuideId) {
        // Artist and title are URL-encoded as UTF-8 before they go into the query, but the song
        // guide id is not encoded. If encoding fails, that field is logged and left out, and the
        // request is still built. Every field holds one value, so no brackets appear.
        List<String> queries = new LinkedList<>();
        queries.add(buildCommandQuery(command));

        if (!TextUtils.isEmpty(artist)) {
            try {
                String encodedArtist = URLEncoder.encode(artist, "UTF-8");
                queries.add(buildArtistQuery(new String[]{encodedArtist}));
            } catch (UnsupportedEncodingException e) {
                LogHelper.e(LOG_TAG, "Error encoding " + artist, e);
            }
        }

        if (!TextUtils.isEmpty(title)) {
            try {
                String encodedTitle = URLEncoder.encode(title, "UTF-8");
                queries.add(buildTitleQuery(new String[]{encodedTitle}));
            } catch (UnsupportedEncodingException e) {
                LogHelper.e(LOG_TAG, "Error encoding " + title, e);
            }
        }

        if (!TextUtils.isEmpty(songGuideId))
            queries.add(buildGuideIdQuery(new String[]{songGuideId}));

        return buildRequestFromQueries(command, queries);
    }

    /**
     * These six values are the only ones that buildCommandQuery and getTrackingCategory accept.
     */
    public interface ICommand {
        int ADD = 0;
        int REMOVE = 1;
        int ADD_SONG = 2;
        int REMOVE_SONG = 3;
        int ADD_QUEUE = 4;
        int REMOVE_QUEUE = 5;
    }
}
