/*
 * Binds a list of view models to a RecyclerView. Each model's view type indexes the shared
 * parser's VIEW_TYPES table, and the ViewModel at that index makes the holder; binding then gives
 * the holder the row's model and the click listener. The list is kept as given, so changes to it
 * need the adapter's notify calls.
 */
package tunein.adapters.browse;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import tunein.model.viewmodels.IViewModel;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.ViewModel;
import tunein.utils.ViewModelParser;

/**
 * Shows view models in a RecyclerView: each row's holder comes from the view model of its view
 * type, and is bound to the row's model and the click listener.
 */
public class ViewModelAdapter extends RecyclerView.Adapter<ViewModel.ViewModelViewHolder> {
    /**
     * Made by the first adapter and shared by every later one.
     */
    private static ViewModelParser sViewModelParser;

    private final List<? extends IViewModel> mViewModels;
    private IViewModelClickListener mClickListener;

    public ViewModelAdapter(List<? extends IViewModel> viewModels) {
        mViewModels = viewModels;
        if (sViewModelParser == null) {
            sViewModelParser = new ViewModelParser();
        }
    }

    public void setClickListener(IViewModelClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return mViewModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mViewModels.get(position).getViewType();
    }

    @Override
    public ViewModel.ViewModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type must be a valid index into VIEW_TYPES, or this access throws.
        return ((ViewModel) sViewModelParser.VIEW_TYPES[viewType]).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ViewModel.ViewModelViewHolder holder, int position) {
        holder.setModel(mViewModels.get(position));
        holder.bind();
        // Set at each bind, so a listener set later reaches a row only when that row is bound
        // again.
        holder.setClickListener(mClickListener);
        holder.setLongClickListener(mClickListener);
    }
}
