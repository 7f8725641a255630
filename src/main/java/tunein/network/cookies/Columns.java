/*
 * Column names for a cookie table, one constant per cookie attribute. Extending BaseColumns also
 * gives the table the standard _ID and _COUNT names.
 */
package tunein.network.cookies;

import android.provider.BaseColumns;

public interface Columns extends BaseColumns {
    public static final String COMMENT = "comment";
    public static final String COMMENT_URL = "comment_url";
    public static final String DOMAIN = "domain";
    public static final String PATH = "path";
    public static final String SECURE = "secure";
    public static final String EXPIRATION_DATE = "experation_date";
    public static final String NAME = "name";
    public static final String VALUE = "value";
    public static final String PORT = "port";
    public static final String VERSION = "version";
    public static final String DISCARD = "discard";
    /**
     * The constant name and the stored column string differ, so queries must use the string value.
     */
    public static final String NORMALIZED_DOMAIN = "second_level_domain";
}
