/*
 * Lists the trace ids stored in ABTestSettingsController, followed by a bold "+ Add ID..." row,
 * and handles taps on the list. Tapping the add row opens a text dialog whose OK stores a
 * non-empty id and rebuilds the list. Tapping an id opens a dialog with a progress bar and sends a
 * config request that carries the id as a traceId query parameter. ConfigNetworkObserver then
 * fills that dialog with the request URL and the raw reply, or with the error message.
 */
package tunein.ui.actvities.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import tunein.base.network.INetworkProvider;
import tunein.base.network.parser.StringResponseParser;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.base.views.ThemedAlertDialog;
import tunein.library.R;
import tunein.library.opml.Opml;
import tunein.network.NetworkRequestExecutor;
import tunein.network.request.BasicRequest;
import tunein.network.request.RequestTrackingCategory;
import tunein.utils.ABTestSettingsController;

/**
 * The developer trace ids: the list, an add row, and for an id the config request made with it and
 * the server's raw reply.
 */
public class ABTestTraceIdsFragment extends ListFragment {
    /**
     * The adapter and click listener compare rows against this same literal, so a change to this
     * label must be made in all three places.
     */
    private static final String ADD_ID = "+ Add ID...";
    /**
     * Passed to Opml.getOptionsUrl when the trace request URL is built.
     */
    private static final String TAG = "abtestTraceIds";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener holds the fragment only weakly, so a click arriving after the fragment is
        // gone does nothing.
        getListView().setOnItemClickListener(new IdsOnItemClickListener(this));
        showIds(this);
    }

    /**
     * Builds a new adapter on each call, which is how an added id appears. The add label is
     * appended to the list the controller returns, so it is always the last row: ids [a, b] give
     * rows a, b, "+ Add ID...".
     */
    static void showIds(ABTestTraceIdsFragment fragment) {
        List<String> ids = ABTestSettingsController.getTraceIds();
        ids.add(ADD_ID);
        fragment.setListAdapter(new IdsAdapter(fragment.getActivity(), ids));
    }

    /**
     * Positions map directly onto the adapter's list, so the last position returns the add label.
     */
    static String getTraceId(ABTestTraceIdsFragment fragment, int position) {
        return (String) fragment.getListAdapter().getItem(position);
    }

    static void showAddDialog(ABTestTraceIdsFragment fragment) {
        EditText editText = new EditText(fragment.getActivity());
        editText.setId(R.id.abtest_input);
        ThemedAlertDialog dialog = new ThemedAlertDialog(fragment.getActivity());
        dialog.setTitle(ADD_ID);
        dialog.setView(editText);
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new AddIdOkListener(fragment, editText));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new AddIdCancelListener(fragment));
        dialog.show();
    }

    static void showTraceResponse(ABTestTraceIdsFragment fragment, String traceId) {
        // Inflated without a parent because the dialog takes the view through setView.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.abtest_trace_response, null);
        TextView responseView = view.findViewById(R.id.abtest_trace_response);
        TextView errorView = view.findViewById(R.id.abtest_trace_error);
        ProgressBar progressBar = view.findViewById(R.id.abtest_trace_progress);
        // The error view stays hidden until onResponseError makes it visible.
        errorView.setVisibility(View.GONE);
        ThemedAlertDialog alert = new ThemedAlertDialog(fragment.getActivity());
        alert.setTitle(traceId);
        alert.setView(view);
        alert.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new ResponseOkListener(fragment, alert));
        alert.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new ResponseCancelListener(fragment, alert));
        // The dialog is shown before the request starts, so its progress bar is on screen while
        // the request runs.
        alert.show();
        // Builds the options URL with false and two nulls, then Uri.Builder appends and encodes
        // the id; for example, id abc adds traceId=abc.
        String url = Uri.parse(Opml.getOptionsUrl(false, null, null, TAG)).buildUpon().appendQueryParameter("traceId", traceId).toString();
        // The observer receives the dialog's views and the URL, so the reply can be shown beside
        // the exact request that produced it.
        NetworkRequestExecutor.getInstance(fragment.getActivity()).executeRequest(
                new BasicRequest<>(url, RequestTrackingCategory.CONFIG, new StringResponseParser()),
                new ConfigNetworkObserver(responseView, errorView, progressBar, url));
    }

    static class ResponseOkListener
        implements DialogInterface.OnClickListener
    {
        final ABTestTraceIdsFragment fragment;
        final ThemedAlertDialog alert;

        ResponseOkListener(ABTestTraceIdsFragment fragment, ThemedAlertDialog alert)
        {
            this.fragment = fragment;
            this.alert = alert;
        }

        public void onClick(DialogInterface dialog, int which)
        {
            // Both buttons only dismiss the dialog; nothing is stored.
            this.alert.dismiss();
        }
    }

    static class ResponseCancelListener
        implements DialogInterface.OnClickListener
    {
        final ABTestTraceIdsFragment fragment;
        final ThemedAlertDialog alert;

        ResponseCancelListener(ABTestTraceIdsFragment fragment, ThemedAlertDialog alert)
        {
            this.fragment = fragment;
            this.alert = alert;
        }

        public void onClick(DialogInterface dialog, int which)
        {
            this.alert.dismiss();
        }
    }

    static class AddIdOkListener
        implements DialogInterface.OnClickListener
    {
        final ABTestTraceIdsFragment fragment;
        final EditText editText;

        AddIdOkListener(ABTestTraceIdsFragment fragment, EditText editText)
        {
            this.fragment = fragment;
            this.editText = editText;
        }

        public void onClick(DialogInterface dialog, int which)
        {
            String traceId = this.editText.getText().toString();
            // An empty entry is ignored, so nothing is stored and the list is not rebuilt.
            if (TextUtils.isEmpty(traceId)) {
                return;
            }
            // Stores the id, then rebuilds the whole list so the new id appears above the add row.
            ABTestSettingsController.addTraceId(traceId);
            ABTestTraceIdsFragment.showIds(this.fragment);
        }
    }

    static class AddIdCancelListener
        implements DialogInterface.OnClickListener
    {
        final ABTestTraceIdsFragment fragment;

        AddIdCancelListener(ABTestTraceIdsFragment fragment)
        {
            this.fragment = fragment;
        }

        /**
         * Cancel stores nothing and leaves the list unchanged.
         */
        public void onClick(DialogInterface dialog, int which) {}
    }

    /**
     * Holds the dialog's views through weak references, so a pending request does not keep them
     * alive; if a needed view is already collected, the callback returns without doing anything.
     */
    static class ConfigNetworkObserver
        implements INetworkProvider.INetworkProviderObserver<String>
    {
        private final String mUrl;
        private final WeakReference<ProgressBar> progressBarRef;
        private final WeakReference<TextView> textviewErrorRef;
        private final WeakReference<TextView> textviewResponseRef;

        public ConfigNetworkObserver(TextView responseView, TextView errorView, ProgressBar progressBar, String url)
        {
            this.textviewResponseRef = new WeakReference<TextView>(responseView);
            this.textviewErrorRef = new WeakReference<TextView>(errorView);
            this.progressBarRef = new WeakReference<ProgressBar>(progressBar);
            this.mUrl = url;
        }

        public void onResponseError(ErrorInfo errorInfo)
        {
            TextView errorView = this.textviewErrorRef.get();
            ProgressBar progressBar = this.progressBarRef.get();
            if ((errorView == null) || (progressBar == null)) {
                return;
            }
            // Shows the error message after a bold label, then hides the progress bar; the
            // response text view stays empty.
            errorView.setText(Html.fromHtml("<b>Network Error:</b> " + errorInfo.getErrorMessage()));
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        public void onResponseSuccess(Response<String> response)
        {
            TextView responseView = this.textviewResponseRef.get();
            ProgressBar progressBar = this.progressBarRef.get();
            if ((responseView == null) || (progressBar == null)) {
                return;
            }
            String responseData = response.getResponseData();
            // The URL and reply go into one HTML string for Html.fromHtml, with a line break
            // between the two labelled parts.
            responseView.setText(Html.fromHtml("<b>Request:</b> " + this.mUrl + "<br><b>Response:</b> " + responseData));
            progressBar.setVisibility(View.GONE);
        }
    }

    static class IdsAdapter
        extends ArrayAdapter<String>
    {
        public IdsAdapter(Context context, List<String> ids)
        {
            // Passes 0 as the resource id because getView inflates its own row layout and never
            // uses the default one.
            super(context, 0, ids);
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            String item = getItem(position);
            ViewHolder holder;
            // A new row inflates its layout and caches the TextView in a ViewHolder on the view's
            // tag; a recycled row fetches that holder back.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ab_test_trace_id_item, parent, false);
                holder.tvId = convertView.findViewById(R.id.ab_test_trace_id);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.tvId.setText(item);
            // Both branches are needed because a recycled row keeps its previous typeface.
            if ("+ Add ID...".equals(item)) {
                holder.tvId.setTypeface(null, Typeface.BOLD);
            } else {
                holder.tvId.setTypeface(null, Typeface.NORMAL);
            }
            return convertView;
        }
    }

    static class IdsOnItemClickListener
        implements AdapterView.OnItemClickListener
    {
        private WeakReference<ABTestTraceIdsFragment> mFragmentRef = null;

        public IdsOnItemClickListener(ABTestTraceIdsFragment fragment)
        {
            this.mFragmentRef = new WeakReference<ABTestTraceIdsFragment>(fragment);
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // A null here means the fragment was collected, so the tap is dropped.
            ABTestTraceIdsFragment fragment = this.mFragmentRef.get();
            if (fragment == null) {
                return;
            }
            String traceId = ABTestTraceIdsFragment.getTraceId(fragment, position);
            // Rows are told apart by their label text alone.
            if ("+ Add ID...".equals(traceId)) {
                ABTestTraceIdsFragment.showAddDialog(fragment);
            } else {
                ABTestTraceIdsFragment.showTraceResponse(fragment, traceId);
            }
        }
    }

    /**
     * Caches a row's TextView in the view's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder
    {
        TextView tvId;
    }
}
