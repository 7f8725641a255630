/*
 * A focusable, clickable view that passes focus on. When it gains focus while moving in one of
 * four directions, it requests focus on the target registered for that direction, so D-pad
 * navigation can jump to a chosen view. setFocusTarget stores one target per direction, and a
 * direction with no target leaves focus on this view.
 */
package tunein.ui.helpers;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 *  This view is invisible and hidden from user's view. This sole
 *  purpose is to receive focus from certain views for relaying to
 *  the desired going upwards or downwards or left or right DPAD
 *  state.
 *
 */
public class DPADRelayView extends View {
    private View mLeftTargetView;
    private View mRightTargetView;
    private View mBottomTargetView;
    private View mTopTargetView;


    public DPADRelayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DPADRelayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DPADRelayView(Context context) {
        super(context);
        init();
    }

    /**
     * Each constructor calls this so the view can take focus in both key and touch modes; without
     * it the view would never gain focus and so would never relay it.
     */
    private void init() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Only FOCUS_LEFT, FOCUS_RIGHT, FOCUS_UP and FOCUS_DOWN are stored; other values such as
     * FOCUS_FORWARD are ignored, and passing null clears that direction.
     */
    public void setFocusTarget(int direction, View target) {
        switch (direction) {
            case View.FOCUS_LEFT:
                mLeftTargetView = target;
                break;

            case View.FOCUS_RIGHT:
                mRightTargetView = target;
                break;

            case View.FOCUS_UP:
                mTopTargetView = target;
                break;

            case View.FOCUS_DOWN:
                mBottomTargetView = target;
                break;
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            focusOnView(direction);
        }
    }

    /**
     * direction is the movement that brought focus here; for example, pressing down gives
     * FOCUS_DOWN and moves focus on to the bottom target, while focus that arrives any other way
     * stays here.
     */
    private void focusOnView(int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                focusView(mLeftTargetView);
                break;

            case View.FOCUS_RIGHT:
                focusView(mRightTargetView);
                break;

            case View.FOCUS_UP:
                focusView(mTopTargetView);
                break;

            case View.FOCUS_DOWN:
                focusView(mBottomTargetView);
                break;
        }
    }

    private void focusView(View target) {
        if (target != null) {
            target.requestFocus();
        }
    }
}
