package tunein.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import tunein.library.R;

/**
 * Recomputes its right (end) margin from the XML values plus runtime contract and expand amounts
 * each time updateMargins runs.
 */
public class EnhancedGameCellPeriodLayout extends LinearLayout{
    private int mContractCenterMargin;
    private int mExpandRightMargin;
    private int mRightMargin;
    private int mInnerMargin;
    // Lower bound for the right margin; a non-positive value means no lower bound.
    private int mMinMargin;

    public EnhancedGameCellPeriodLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAttributes(attrs);

    }

    public EnhancedGameCellPeriodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributes(attrs);
    }

    private void setupAttributes(AttributeSet attrs) {
        // Setup attributes
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.EnhancedGameCellPeriodLayout, 0, 0);

        try {
            Resources r = getResources();
            // Runtime adjustments start at zero, so a fresh view uses only the XML margins.
            mContractCenterMargin = mExpandRightMargin = 0;
            mMinMargin = a.getLayoutDimension(R.styleable.EnhancedGameCellPeriodLayout_andrExpandedInnerMargin,
                (int)r.getDimension(R.dimen.game_cell_default_min_margin));

            mRightMargin = a.getLayoutDimension(R.styleable.EnhancedGameCellPeriodLayout_andrRightMargin,
                (int)r.getDimension(R.dimen.game_cell_default_right_margin));
            
            mInnerMargin = a.getLayoutDimension(R.styleable.EnhancedGameCellPeriodLayout_andrInnerMargin,
                (int)r.getDimension(R.dimen.game_cell_default_inner_margin));

        } finally {
            a.recycle();
        }
    }

    // Sets how much the right margin is reduced, on top of the inner margin.
    public void contractCenterMargin(int margin) {
        // Stores the sum, so even 0 contracts by mInnerMargin; margin 4 with inner margin 6
        // reduces the right margin by 10.
        mContractCenterMargin = margin + mInnerMargin;
    }

    // Raises the lower bound of the right margin by the given amount.
    public void expandRightMargin(int margin) {
        // Replaces any previous expansion rather than adding to it.
        mExpandRightMargin = margin;
    }

    // Resets mExpandRightMargin and mContractCenterMargin to zero.
    public void resetExtraMargins() {
        mExpandRightMargin = mContractCenterMargin = 0;
    }

    public void updateMargins() {
        // Needs layout params from a parent that supports margins, or the cast fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int finalRightMargin = mRightMargin;
        
        // Compensate for amount the margin is contracted.
        if (mContractCenterMargin != 0) {
            finalRightMargin -= mContractCenterMargin;
        }

        // With right 20, contract 10, min 8 and expand 4, the result 10 is raised to 12.
        int minMargin = mExpandRightMargin + mMinMargin;

        // Clamp to the minimum margin; a non-positive minimum means no lower bound.
        if (minMargin > 0 && finalRightMargin < minMargin) {
            finalRightMargin = minMargin;
        }
        
        // Below API 17 only rightMargin exists; later, the end margin sits on the left in
        // right-to-left layouts.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.rightMargin = finalRightMargin;
        } else {
            params.setMarginEnd(finalRightMargin);
        }

        // Setting the params again requests a layout; changing the fields alone would not.
        setLayoutParams(params);
    }
}
