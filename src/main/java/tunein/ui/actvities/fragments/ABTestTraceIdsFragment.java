package tunein.ui.actvities.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import tunein.base.network.parser.StringResponseParser;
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
    private static final String ADD_ID = "+ Add ID...";
    private static final String TAG = "abtestTraceIds";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setOnItemClickListener(new IdsOnItemClickListener(this));
        _access$000(this);
    }

    static void _access$000(ABTestTraceIdsFragment fragment) {
        List<String> ids = ABTestSettingsController.getTraceIds();
        ids.add(ADD_ID);
        fragment.setListAdapter(new IdsAdapter(fragment.getActivity(), ids));
    }

    static String _access$200(ABTestTraceIdsFragment fragment, int position) {
        return (String) fragment.getListAdapter().getItem(position);
    }

    static void _access$300(ABTestTraceIdsFragment fragment) {
        EditText editText = new EditText(fragment.getActivity());
        editText.setId(R.id.abtest_input);
        ThemedAlertDialog dialog = new ThemedAlertDialog(fragment.getActivity());
        dialog.setTitle(ADD_ID);
        dialog.setView(editText);
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new ABTestTraceIdsFragment$3(fragment, editText));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new ABTestTraceIdsFragment$4(fragment));
        dialog.show();
    }

    static void _access$400(ABTestTraceIdsFragment fragment, String traceId) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.abtest_trace_response, null);
        TextView responseView = (TextView) view.findViewById(R.id.abtest_trace_response);
        TextView errorView = (TextView) view.findViewById(R.id.abtest_trace_error);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.abtest_trace_progress);
        errorView.setVisibility(View.GONE);
        ThemedAlertDialog alert = new ThemedAlertDialog(fragment.getActivity());
        alert.setTitle(traceId);
        alert.setView(view);
        alert.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new ABTestTraceIdsFragment$1(fragment, alert));
        alert.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new ABTestTraceIdsFragment$2(fragment, alert));
        alert.show();
        String url = Uri.parse(Opml.getOptionsUrl(false, null, null, TAG)).buildUpon().appendQueryParameter("traceId", traceId).toString();
        NetworkRequestExecutor.getInstance(fragment.getActivity()).executeRequest(
                new BasicRequest<>(url, RequestTrackingCategory.CONFIG, new StringResponseParser()),
                new ConfigNetworkObserver(responseView, errorView, progressBar, url));
    }
}
