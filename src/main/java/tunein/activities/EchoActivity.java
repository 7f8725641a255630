package tunein.activities;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import tunein.library.R;
import tunein.model.common.EchoStreamGuideItem;
import tunein.model.common.PageDirection;
import tunein.network.NetworkRequestExecutor;
import tunein.network.requestfactory.EchoRequestFactory;
import tunein.settings.EchoSettings;
import tunein.ui.actvities.TuneInBaseActivity;

/**
 * The echo stream, newest first, kept in the data provider: the first load brings the newest
 * echoes, reaching the end of the list loads the next (older) page, and newer echoes are polled
 * each stream polling interval, sounding the notification sound when there are any. A tap on an
 * echo opens the profile of its item.
 */
public class EchoActivity extends TuneInBaseActivity {

    interface IConnectionListener {
        void onConnectionStart();

        void onConnectionSuccess();

        void onConnectionFail(int direction);
    }

    IConnectionListener mConnectionListener = new StatusConnectionListener(this);
    /** Set once the screen is set up; the list asks for older pages only then. */
    boolean mReady;
    /** Next pages on their way; a further one is asked for only when none is. */
    final AtomicInteger mPendingRequests = new AtomicInteger();

    private final Handler mHandler = new Handler();
    private final Runnable mPollRunnable = new EchoActivityPreviousPageRunnable(this);
    private EchoActivityAdapter mAdapter;
    private TextView mStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echo);
        mStatusView = (TextView) findViewById(R.id.echo_status);
        mAdapter = new EchoActivityAdapter(this, queryStream());
        ListView list = (ListView) findViewById(R.id.echo_list);
        list.setAdapter(mAdapter);
        EchoListListener listener = new EchoListListener(this);
        list.setOnItemClickListener(listener);
        list.setOnScrollListener(listener);
        loadData(PageDirection.Previous, true);
        mHandler.post(new EchoActivityEnableRunnable(this));
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mConnectionListener = new StatusConnectionListener(null);
        mAdapter.changeCursor(null);
        super.onDestroy();
    }

    private Cursor queryStream() {
        return getContentResolver().query(EchoStreamGuideItem.CONTENT_URI, null, null, null, "_id DESC");
    }

    /**
     * Asks for the page in the direction from the first (Previous) or last (Next) echo listed; a
     * Previous load also sets the next poll.
     */
    void loadData(PageDirection direction, boolean showProgress) {
        if (direction == PageDirection.Next) {
            mPendingRequests.incrementAndGet();
        }
        if (showProgress) {
            mHandler.post(new EchoActivityConnectionStartRunnable(this));
        }
        EchoRequestFactory.EchoStreamRequest request = new EchoRequestFactory().buildEchoStreamRequest(direction, edgePosition(direction));
        NetworkRequestExecutor.getInstance(this).executeRequest(request, new EchoActivityStreamObserver(this, direction, request));
        if (direction == PageDirection.Previous) {
            mHandler.removeCallbacks(mPollRunnable);
            mHandler.postDelayed(mPollRunnable, EchoSettings.getEchoStreamPollingInterval() * 1000L);
        }
    }

    /** The notification sound, for echoes newer than those listed. */
    private void playNewEchoSound() {
        MediaPlayer player = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI);
        if (player != null) {
            player.setOnCompletionListener(new EchoActivityPlayerReleaseListener());
            player.start();
        }
    }

    private String edgePosition(PageDirection direction) {
        Cursor cursor = mAdapter.getCursor();
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        cursor.moveToPosition(direction == PageDirection.Next ? cursor.getCount() - 1 : 0);
        return cursor.getString(cursor.getColumnIndexOrThrow("_id"));
    }

    /** Shows the load's state in the status line and the stream's new rows in the list. */
    private static class StatusConnectionListener implements IConnectionListener {
        private final EchoActivity mActivity;

        StatusConnectionListener(EchoActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onConnectionStart() {
            if (mActivity != null) {
                mActivity.mStatusView.setText(R.string.echo_loading);
                mActivity.mStatusView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onConnectionSuccess() {
            if (mActivity == null) {
                return;
            }
            mActivity.mStatusView.setVisibility(View.GONE);
            String newest = mActivity.edgePosition(PageDirection.Previous);
            Cursor cursor = mActivity.queryStream();
            if (cursor.getCount() != mActivity.mAdapter.getCount()) {
                mActivity.mAdapter.changeCursor(cursor);
            } else {
                cursor.close();
            }
            if (newest != null && !newest.equals(mActivity.edgePosition(PageDirection.Previous))) {
                mActivity.playNewEchoSound();
            }
        }

        @Override
        public void onConnectionFail(int direction) {
            if (mActivity != null) {
                mActivity.mStatusView.setText(R.string.echo_load_failed);
                mActivity.mStatusView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Opens an echo's item on a tap; the end of the list coming into view loads the next page. */
    private static class EchoListListener implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
        private final EchoActivity mActivity;

        EchoListListener(EchoActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mActivity.mAdapter.getFeed(position).load(new EchoActivityProfileLoadCallback(mActivity));
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mActivity.mReady && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                    && mActivity.mPendingRequests.get() == 0) {
                mActivity.loadData(PageDirection.Next, true);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
}
