// Stand-in for the leanback library's SearchFragment: a search box above the rows of results
// its provider gives.
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SearchFragment extends Fragment {

    public interface SearchResultProvider {
        ObjectAdapter getResultsAdapter();

        boolean onQueryTextChange(String newQuery);

        boolean onQueryTextSubmit(String query);
    }

    private SearchResultProvider mProvider;
    private OnItemViewClickedListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText box = new EditText(getActivity());
        box.setId(android.R.id.edit);
        box.setSingleLine();
        box.setHint(android.R.string.search_go);
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Typing here only reaches the provider as text; leanback's search bar also offers
            // speech input and submits from the keyboard without a separate button.
            @Override
            public void afterTextChanged(Editable s) {
                mProvider.onQueryTextChange(s.toString());
            }
        });
        root.addView(box);
        Button go = new Button(getActivity());
        go.setId(android.R.id.button1);
        go.setText(android.R.string.search_go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProvider.onQueryTextSubmit(box.getText().toString());
            }
        });
        root.addView(go);
        RowsView rows = new RowsView(getActivity());
        rows.mListener = mListener;
        rows.setAdapter(mProvider.getResultsAdapter(), 0);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(rows);
        root.addView(scroll);
        return root;
    }

    public void setSearchResultProvider(SearchResultProvider provider) {
        mProvider = provider;
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mListener = listener;
    }
}
