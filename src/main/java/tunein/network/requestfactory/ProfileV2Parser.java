/*
 * Parses a profile JSON reply with Gson and turns it into a batch of content provider operations.
 * The batch inserts the profile item, deletes any older profile property rows under the same guide
 * id, and inserts the new property row. For the current user's own profile, the guide id is
 * replaced with "me". A null profile or a missing item gives an empty batch.
 */
package tunein.network.requestfactory;

import android.content.ContentProviderOperation;

import java.util.ArrayList;

import tunein.base.network.parser.GsonResponseParser;
import tunein.base.network.parser.NetworkResponseParserAdapter;
import tunein.model.common.Properties;
import tunein.model.profile.Profile;
import tunein.model.profile.ProfileItem;

class ProfileV2Parser extends NetworkResponseParserAdapter<ArrayList<ContentProviderOperation>, Profile> {

    private static final String ME = "me";
    private final boolean mIsMe;

    public ProfileV2Parser( final boolean isMe ) {
        super(new GsonResponseParser<>(Profile.class));
        mIsMe = isMe;
    }

    /**
     * The operations come in the order item insert, then property delete, then property insert.
     * The delete is added only when the reply carried profile properties. If it carried none, a
     * default property object is inserted instead, so each item still gets one property row.
     */
    @Override
    protected ArrayList<ContentProviderOperation> convert(final Profile profile) {
        final ArrayList<ContentProviderOperation> retval = new ArrayList<>();

        ProfileItem item = null;
        if (profile != null) {
            item = profile.getItem();
        }

        if (item != null) {
            final String guideId;
            if (mIsMe) {
                guideId = ME;
            } else {
                guideId = item.getGuideId();
            }

            // The id is set before getContentValues is read, so the inserted item, the delete
            // selection and the property row's parent id all use the same guide id.
            item.setGuideId(guideId);
            retval.add( ContentProviderOperation.newInsert( item.getContentUri() )
                                                .withValues(item.getContentValues())
                                                .build() );

            Properties props = item.getProperties();
            tunein.model.profile.properties.Profile dbprof = null;
            if ( props != null ) {
                dbprof = props.profile;
                if ( dbprof != null ) {
                    retval.add( ContentProviderOperation.newDelete(dbprof.getContentUri())
                                                        .withSelection("parent_id=?", new String[] {guideId} )
                                                        .build() );
                }
            }

            if ( dbprof == null ) {
                dbprof = new tunein.model.profile.properties.Profile();
            }

            dbprof.setParentGuideId( guideId );
            retval.add( ContentProviderOperation.newInsert(dbprof.getContentUri())
                                                .withValues(dbprof.getContentValues()).build() );
        }

        return retval;
    }
}
