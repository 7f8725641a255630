/*
 * Base of every cell and container in a view-model list, and of the RecyclerView holder that shows
 * it. A list takes its rows from getViewModelItems; createViewHolder inflates the kind's
 * getLayoutId and wraps the view with its getHolder. setModel must come before setClickListener
 * and setLongClickListener, which do nothing while no model is set. ViewModelViewHolder also
 * builds styled text views, enlarges touch areas and shows a button's title, icon, colour and
 * enabled state.
 */
package tunein.model.viewmodels;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import tunein.library.R;

/**
 * A cell or container of a view-model list. Each kind names its layout and makes the holder that
 * binds it.
 */
public abstract class ViewModel implements IViewModel {
    /**
     * Read from the reply's JSON by Gson under the names given; a missing key leaves the field
     * null or false.
     */
    @Expose
    @SerializedName("Title")
    protected String mTitle;
    @Expose
    @SerializedName("ReferenceId")
    protected String mReferenceId;
    @Expose
    @SerializedName("IsLocked")
    protected boolean mIsLocked;

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public boolean isLocked() {
        return mIsLocked;
    }

    public String getReferenceId() {
        return mReferenceId;
    }

    protected abstract int getLayoutId();

    protected abstract ViewModelViewHolder getHolder(View view);

    /**
     * The rows this view model puts in a list: itself, unless it is a container.
     */
    public List<IViewModel> getViewModelItems() {
        // Containers override this to give their own rows; the singleton list cannot be added to.
        return Collections.<IViewModel>singletonList(this);
    }

    /**
     * Inflates this kind's layout into the parent and makes its holder.
     */
    public ViewModelViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and the RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return getHolder(view);
    }

    /**
     * This abstract class represents item view of any ViewModel, like cell or button.
     * It sets click listeners and provides accesses to IViewModel.
     */
    public static abstract class ViewModelViewHolder extends RecyclerView.ViewHolder implements IViewModelViewHolder {
        protected View mView;
        /**
         * Set by setModel; null until then, which the click checks below test for.
         */
        protected IViewModel mModel;

        public ViewModelViewHolder(View view) {
            super(view);
            mView = view;
        }

        /**
         * Builds a TextView from resource ids. colorId and sizeId must be real resources, while a
         * 0 padding, line-spacing or letter-spacing id leaves that setting at its default. The
         * size is set in pixels as the dimension resolves, and typefaceName is a path under the
         * app's assets.
         */
        protected TextView addContentAttribute(Resources res, String content, int colorId, int sizeId,
                                               String typefaceName, int paddingTopId, int paddingRightId,
                                               int lineSpacingId, int letterSpacingId, boolean isAllCaps) {

            TextView textView = new TextView(itemView.getContext());
            textView.setTextColor(res.getColor(colorId));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(sizeId));

            Typeface tf = Typeface.createFromAsset(textView.getResources().getAssets(), typefaceName);
            textView.setTypeface(tf);
            textView.setText(content);

            // Only top and right padding are set; left and bottom are always 0.
            final int paddingTop = paddingTopId != 0 ? res.getDimensionPixelSize(paddingTopId) : 0;
            final int paddingRight = paddingRightId != 0 ? res.getDimensionPixelSize(paddingRightId) : 0;
            textView.setPadding(0, paddingTop, paddingRight, 0);

            if (lineSpacingId != 0) {
                TypedValue value = new TypedValue();
                res.getValue(lineSpacingId, value, true);
                textView.setLineSpacing(0.0F, value.getFloat());
            }
            if (letterSpacingId != 0) {
                TypedValue value = new TypedValue();
                res.getValue(letterSpacingId, value, true);
                // The float is in ems, so 0.05 adds a twentieth of the text size between letters.
                textView.setLetterSpacing(value.getFloat());
            }
            textView.setAllCaps(isAllCaps);
            return textView;
        }

        protected boolean canHandleLongClick() {
            return mView != null && mModel != null && mModel instanceof IViewModelLongClickAction;
        }

        protected boolean canHandleSimpleClick() {
            return mView != null && mModel != null && mModel instanceof IViewModelAction;
        }

        /**
         * With no button there is no listener, and null is returned.
         */
        public View.OnClickListener getActionButtonClickListener(IViewModelButton action, IViewModelClickListener clickListener) {
            if (action != null) {
                return action.getClickListener(clickListener);
            }
            return null;
        }

        public void increaseClickAreaForView(View view) {
            increaseClickAreaForView(view, R.dimen.click_area_padding);
        }

        public void increaseClickAreaForView(View view, int paddingResourceId) {
            int paddingPx = view.getResources().getDimensionPixelSize(paddingResourceId);
            increaseClickAreaForView(view, paddingPx, paddingPx, paddingPx, paddingPx);
        }

        public void increaseClickAreaForView(final View view, final int paddingTop, final int paddingLeft, final int paddingBottom, final int paddingRight) {
            // The view must already have a View parent, and the touch delegate is set on that
            // parent.
            final View parent = (View) view.getParent();
            // Posted so the hit rect is taken after the current main-thread work. For example, a
            // hit rect of (10, 10, 50, 50) with 12 px on every side becomes (-2, -2, 62, 62). A
            // parent holds one TouchDelegate, so a later call for another child of the same parent
            // replaces this one.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    view.getHitRect(bounds);
                    bounds.top -= paddingTop;
                    bounds.left -= paddingLeft;
                    bounds.bottom += paddingBottom;
                    bounds.right += paddingRight;

                    parent.setTouchDelegate(new TouchDelegate(bounds, view));
                }
            });
        }

        @Override
        public void setClickListener(IViewModelClickListener clickListener) {
            if (canHandleSimpleClick()) {
                mView.setOnClickListener(((IViewModelAction) mModel).getClickListener(clickListener));
            }
        }

        @Override
        public void setLongClickListener(IViewModelClickListener clickListener) {
            if (canHandleLongClick()) {
                IViewModelLongClickAction viewModelLongClick = (IViewModelLongClickAction) mModel;
                // Long-clickable follows canLongClick, while the listener is set either way.
                mView.setLongClickable(viewModelLongClick.canLongClick());
                mView.setOnLongClickListener(viewModelLongClick.getLongClickListener(clickListener));
            }
        }

        @Override
        public final void setModel(IViewModel model) {
            mModel = model;
        }

        /**
         * Null views are skipped, which lets callers pass no container.
         */
        public void setViewVisibility(int visibility, View... views) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(visibility);
                }
            }
        }

        public void updateButtonView(View view, ViewGroup container,
                                     IViewModelButton button, int imageResource) {
            // Image on the left, and the text colour is left as it is.
            updateButtonView(view, container, button, imageResource, false, 0, 0);
        }

        public void updateButtonView(View view, ViewGroup container,
                                     IViewModelButton button, int imageResource,
                                     int enabledTextColor, int disabledTextColor) {
            updateButtonView(view, container, button, imageResource, false,
                    enabledTextColor, disabledTextColor);
        }

        protected void updateButtonView(View view, ViewGroup container,
                                        IViewModelButton button, int imageResource,
                                        boolean imageOnRight, int enabledTextColor, int disabledTextColor) {
            // A null button hides both the view and its container and stops there.
            setViewVisibility(button == null ? View.GONE : View.VISIBLE, view, container);
            if (button == null) {
                return;
            }

            // An ImageView shows only the image; the title and text colours are not used for it.
            if (view instanceof ImageView) {
                if (imageResource != 0) {
                    ((ImageView) view).setImageResource(imageResource);
                }
            } else {
                // Any view that is not an ImageView must be a TextView (a Button counts), or this
                // cast fails.
                TextView textView = (TextView) view;
                textView.setText(button.getTitle());
                if (imageResource != 0) {
                    if (imageOnRight) {
                        // The four arguments are left, top, right and bottom, and only one slot
                        // gets the image.
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageResource, 0);
                    } else {
                        textView.setCompoundDrawablesWithIntrinsicBounds(imageResource, 0, 0, 0);
                    }
                }
                // Colours are resource ids picked by the button's enabled state; 0 keeps the
                // view's current colour.
                int textColor = button.isEnabled() ? enabledTextColor : disabledTextColor;
                if (textColor != 0) {
                    textView.setTextColor(textView.getResources().getColor(textColor));
                }
            }
            // The view's enabled state mirrors the button's, for images and text alike.
            view.setEnabled(button.isEnabled());
        }

        public void updateButtonView(View view, IViewModelButton button, int imageResource) {
            // No container here; the null is skipped when visibility is set.
            updateButtonView(view, null, button, imageResource, false, 0, 0);
        }


        public void updateButtonViewWithImageOnRight(View view, ViewGroup container,
                                                     IViewModelButton button, int imageResource) {
            updateButtonView(view, container, button, imageResource, true, 0, 0);
        }
    }
}
