/*
 * Shows a list dialog of menu entries for an action. A click reaches onClick through
 * MenuClickListener. A menu sent inline is shown at once; otherwise the menu is fetched from mUrl
 * behind a progress dialog, and MenuResponseObserver takes the reply. onClick stores the screen
 * listener and view that showMenu later hands to each non-play entry, so onClick must run before
 * showMenu.
 */
package tunein.model.viewmodels.action;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tunein.base.network.parser.GsonResponseParser;
import tunein.base.views.ContextMenuItem;
import tunein.base.views.ListDialog;
import tunein.library.R;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.common.Menu;
import tunein.model.viewmodels.common.MenuItem;
import tunein.network.NetworkRequestExecutor;
import tunein.network.request.BasicRequest;
import tunein.network.request.RequestTrackingCategory;
import tunein.utils.ViewModelParser;

/**
 * Opens a menu of further actions: the one sent with the action, or else the one the server
 * gives at the action's URL.
 */
public class MenuAction extends BaseViewModelAction {
    @Expose
    @SerializedName("Menu")
    public Menu mMenu;
    @Expose
    @SerializedName("Url")
    public String mUrl;

    /**
     * Saved by onClick for showMenu, which may run later, once a fetched menu arrives.
     */
    private IViewModelClickListener mListener;
    private View mView;
    /**
     * Set when a menu fetch starts; hideProgressDialog dismisses and clears it.
     */
    private ProgressDialog mProgressDialog;

    static class MenuClickListener implements View.OnClickListener {
        final MenuAction action;
        final IViewModelClickListener listener;

        MenuClickListener(MenuAction action, IViewModelClickListener listener) {
            this.action = action;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // The cast assumes the view's context is an Activity; any other context throws
            // ClassCastException here.
            action.onClick((Activity) view.getContext(), listener, view);
        }
    }

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new MenuClickListener(this, clickListener);
    }

    /**
     * True when a menu is shown or being fetched; false when the action has neither menu nor URL.
     */
    public boolean onClick(Activity activity, IViewModelClickListener listener, View view) {
        mListener = listener;
        mView = view;
        if (mMenu != null) {
            showMenu(activity, mMenu);
            return true;
        }
        if (mUrl != null) {
            mProgressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.str_please_wait), true);
            BasicRequest<Menu> request = new BasicRequest<>(mUrl, RequestTrackingCategory.NONE,
                    new GsonResponseParser<>(Menu.class, ViewModelParser.getParser()));
            NetworkRequestExecutor.getInstance(activity).executeRequest(request, new MenuResponseObserver(this, activity));
            return true;
        }
        return false;
    }

    /**
     * One entry per menu item: a play entry plays at once, any other runs its button.
     */
    void showMenu(Activity activity, Menu menu) {
        List<ContextMenuItem> items = new ArrayList<>();
        for (MenuItem item : menu.mItems) {
            MenuItem.MenuItemInner inner = item.mItem;
            // An entry whose action has a play action plays directly. Anything else, including an
            // entry with no action, runs through ActionRunnable with the saved listener and view.
            Runnable runnable = (inner.action != null && inner.action.mPlayAction != null)
                    ? new PlayRunnable(inner)
                    : new ActionRunnable(inner, mListener, mView);
            items.add(new ContextMenuItem(inner.getTitle(), runnable));
        }
        // The dialog is titled with this action's own title, and its dismiss listener receives
        // this action.
        new ListDialog(activity, mTitle, items, new MenuDismissListener(this)).show();
    }

    void hideProgressDialog(Activity activity) {
        // With no dialog pending, this only clears the field, so repeated calls do no harm.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
