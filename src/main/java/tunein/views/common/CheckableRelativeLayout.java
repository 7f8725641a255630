/*
 * RelativeLayout that acts as a Checkable. It exposes state_checked in its drawable state and
 * pushes the checked value down to its direct Checkable children.
 */
package tunein.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

	boolean checked = false;

	private static final int[] STATE_CHECKABLE = {
															android.R.attr.state_checked
														 };

	public CheckableRelativeLayout(Context context) {
		super(context);
	}



	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so that state_checked can be merged in when the layout is
		// checked.
		final int[] drawableState = super.onCreateDrawableState(1 + extraSpace);
		if (checked) {
			mergeDrawableStates(drawableState, STATE_CHECKABLE);
		}
		return drawableState;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;

		// Only direct children are updated. Checkable views nested deeper keep their own state.
		for(int i = 0; i < this.getChildCount(); i++) {
			if (this.getChildAt(i) instanceof Checkable) {
				((Checkable) this.getChildAt(i)).setChecked(checked);
			}
		}
		// Rebuilds the drawable state so that backgrounds react to the new value.
		refreshDrawableState();
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
