/*
 * Click listener that hides the tooltip of the TooltipLayout it was given.
 */
package tunein.ui.helpers;

import android.view.View;
import android.view.View.OnClickListener;

class TooltipLayout$1 implements OnClickListener {
    final TooltipLayout tooltipLayout;

    TooltipLayout$1(TooltipLayout tooltipLayout) {
        this.tooltipLayout = tooltipLayout;
    }

    @Override
    public void onClick(View view) {
        tooltipLayout.hideTooltip();
    }
}
