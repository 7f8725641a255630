package tunein.model.viewmodels;

/**
 * The holder of a view model's view.
 */
public interface IViewModelViewHolder {
    void bind();

    void setModel(IViewModel model);

    void setClickListener(IViewModelClickListener clickListener);

    void setLongClickListener(IViewModelClickListener clickListener);
}
