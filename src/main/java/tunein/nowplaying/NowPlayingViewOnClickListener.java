/*
 * Forwards each view click to a NowPlayingViewAdapter; when the adapter is null, the click is
 * ignored.
 */
package tunein.nowplaying;

import android.view.View;
import android.view.View.OnClickListener;

class NowPlayingViewOnClickListener implements OnClickListener {

	private NowPlayingViewAdapter mAdapter;
	
	public NowPlayingViewOnClickListener(final NowPlayingViewAdapter adapter)
	{
		mAdapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		
		if(mAdapter == null) return;

		mAdapter.onClickView(view);
	}

}
