package tunein.activities;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import tunein.data.common.TuneInContentProvider;
import tunein.library.R;
import tunein.model.feed.EchoStreamFeed;

/**
 * The echo stream's rows: the echo's text under the title and logo of its item, which its feed
 * loads. The screen's title names the item of the newest echo.
 */
public class EchoActivityAdapter extends CursorAdapter {
    private final EchoActivity mActivity;
    /** The feeds of the echoes' items by URL, each loaded once. */
    private final Map<String, EchoStreamFeed> mFeeds = new HashMap<>();

    public EchoActivityAdapter(EchoActivity activity, Cursor cursor) {
        super(activity, cursor, 0);
        mActivity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.echo_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView firstLine = (TextView) view.findViewById(R.id.echo_first_line);
        ((TextView) view.findViewById(R.id.echo_text)).setText(cursor.getString(cursor.getColumnIndexOrThrow(TuneInContentProvider.COLUMN_TITLE)));
        UUID closureCheck = UUID.randomUUID();
        view.setTag(R.id.echo_closure_tag, closureCheck);
        EchoStreamFeed feed = getFeed(cursor);
        feed.load(new EchoActivityTitleLoadCallback(this, firstLine, (ImageView) view.findViewById(R.id.echo_image), feed, context));
        if (cursor.getPosition() == 0) {
            feed.load(new EchoActivityTitleUpdateCallback(this, closureCheck, view));
        }
    }

    EchoStreamFeed getFeed(int position) {
        return getFeed((Cursor) getItem(position));
    }

    private EchoStreamFeed getFeed(Cursor cursor) {
        String url = cursor.getString(cursor.getColumnIndexOrThrow(TuneInContentProvider.COLUMN_FEED_URL));
        EchoStreamFeed feed = mFeeds.get(url);
        if (feed == null) {
            feed = new EchoStreamFeed(url);
            mFeeds.put(url, feed);
        }
        return feed;
    }

    void setFirstLineText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    /** The title is set only when it changes: the first row is bound again on each layout of the list. */
    void updateTitle(String title) {
        if (!TextUtils.equals(title, mActivity.getTitle())) {
            mActivity.setTitle(title);
        }
    }
}
