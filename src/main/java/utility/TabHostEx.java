/*
 * Pairs a row of tab buttons (a LinearLayout) with a ViewFlipper of pages, and shows the page
 * whose child index matches the selected button. setup must run first, because addButton, addPage
 * and removeAllButtons do nothing while those containers are still null. A click, an Enter key-up
 * or setCurrentTab leads to setCurrentTabInternal. That method marks the button, flips the content
 * and reports onSelect, onReSelect or onDoubleSelect to the listener. Most public mutators re-post
 * themselves with post() when they are called off the thread that constructed the view.
 */
package utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ViewFlipper;

public class TabHostEx extends LinearLayout {
	
	public static enum TabLayout {
		Top,
		Left
	}

	private TabLayout layout = TabLayout.Top;
	
	private LinearLayout viewButtons = null;
	private ViewFlipper  viewContent = null;
	
	private TabViewExChangeListener listener = null;
	
	// Calls made from other threads are re-posted to the thread that created this view.
	private long threadId = 0;
	/**
	 * -1 means no tab selected yet; the first button added is then selected automatically.
	 */
	private int currentTab = -1;
	
	/**
	 * Buttons and content are refreshed even when the index is unchanged. For example, with
	 * currentTab 1, a click on button 1 fires onReSelect(1) and then onDoubleSelect(1),
	 * setCurrentTab(1) fires only onReSelect(1), and a click on button 2 fires onSelect(2).
	 */
	private void setCurrentTabInternal(final int buttonIndex, final boolean fromClick, final boolean updateFromClick) {
		if (viewButtons == null || buttonIndex < 0 || buttonIndex >= viewButtons.getChildCount()) {
			return;
		}
		manageButtons(buttonIndex);
		manageContent(buttonIndex);
		if (currentTab == buttonIndex && listener != null) {
			listener.onReSelect(currentTab);
		}
		if (currentTab != buttonIndex) {
			currentTab = buttonIndex;
			if (listener != null) {
				listener.onSelect(buttonIndex);
			}
		}
		else {
			if (fromClick && updateFromClick && listener != null) {
				listener.onDoubleSelect(buttonIndex);
			}
		}
		
	}
	
	private void manageButtons(final int index) {
		if (viewButtons == null) {
			return;
		}
		final int count = viewButtons.getChildCount();
		for (int i = 0; i < count; i++) {
			final View v = viewButtons.getChildAt(i);
			// Every child is visited, so exactly one button is marked selected and the others are
			// cleared.
			v.setSelected(i == index);
			boolean selected = false;
			if (i == index) {
				selected = true;
				bringChildToFront(v);
			}
			View imgSelected = v.findViewById(R.id.imgSelected);
			if (imgSelected != null) {
				// INVISIBLE rather than GONE keeps the indicator's space, so button sizes don't
				// shift between selected and unselected.
				imgSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}
	
	private void manageContent(final int index) {
		if (viewContent == null) {
			return;
		}
		// A button with no page at its index hides the whole flipper instead of showing a wrong
		// page.
		if (index < 0 || index >= viewContent.getChildCount()) {
			viewContent.setVisibility(View.INVISIBLE);
			return;
		}
		if (viewContent.getVisibility() != View.VISIBLE) {
			viewContent.setVisibility(View.VISIBLE);
		}
		if (index != viewContent.getDisplayedChild()) {
			viewContent.setDisplayedChild(index);
		}
	}
	
	public TabHostEx(final Context context) {
		this(context, null);
	}
	
	public TabHostEx(final Context context, final AttributeSet attr) {
		super(context, attr);
		this.threadId = Thread.currentThread().getId();
	}
	
	public void addButton(final View button) {
		if (this.threadId != Thread.currentThread().getId()) {
			this.post(new Runnable() {
				
				public void run() {
					addButton(button);
				}
			});
			return;
		}
		if (viewButtons == null || button == null) {
			return;
		}
		button.setClickable(true);
		button.setEnabled(true);
		// The child count before adding becomes the button's position, and tabs are matched to
		// pages by position, so pages must be added in the same order as their buttons.
		final int buttonIndex = viewButtons.getChildCount();
		// Zero width with weight 1 splits the row evenly among the buttons.
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		viewButtons.addView(button, params);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTabInternal(buttonIndex, true, true);
			}
		});
		
		View tvViewStub = button.findViewById(R.id.tvViewStub);
		tvViewStub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTabInternal(buttonIndex, true, true);
			}
		});
		
		button.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
		    	
				// Enter is consumed on both down and up but selects only on up, so one press
				// selects once.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						setCurrentTabInternal(buttonIndex, true, true);
					}
					return true;
				}
				return false;
			}
		});

		// fromClick false keeps an automatic selection from counting as a double select. If
		// currentTab is kept after removeAllButtons, the button re-added at that index is selected
		// again.
		if (currentTab < 0 || currentTab == buttonIndex) {
			setCurrentTabInternal(buttonIndex, false, false);
		}
	}
	
	public void addSimpleButton(final View button) {
		if (this.threadId != Thread.currentThread().getId()) {
			this.post(new Runnable() {
				
				public void run() {
					addSimpleButton(button);
				}
			});
			return;
		}
		if (viewButtons == null || button == null) {
			return;
		}
		button.setClickable(true);
		button.setEnabled(true);
		final int buttonIndex = viewButtons.getChildCount();
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		viewButtons.addView(button, params);
		// Simple buttons only notify the listener; they never change the current tab.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSelect(buttonIndex);
				}
			}
		});
		if (currentTab >= 0 && currentTab == buttonIndex) {
		}
	}

	/**
	 * Both ids are looked up among this view's descendants. A view of the wrong type leaves its
	 * field null, and the later add calls then do nothing.
	 */
	public void setup(final int idTabButtons, final int idTabContent, final boolean gifBackground) {
		View tabButtons = findViewById(idTabButtons);
		View tabContent = findViewById(idTabContent);
		if (tabButtons != null && tabButtons instanceof LinearLayout) {
			viewButtons = (LinearLayout) tabButtons;
		}
		if (tabContent != null && tabContent instanceof ViewFlipper) {
			viewContent = (ViewFlipper) tabContent;
		}
		if (gifBackground) {
			setSmallToggleTabLayout(layout);
		}
		else {
			setTabLayout(layout);
		}
	}

	
	public void addPage(final View page) {
		if (this.threadId != Thread.currentThread().getId()) {
			this.post(new Runnable() {
				
				public void run() {
					addPage(page);
				}
			});
			return;
		}
		if (viewContent == null || page == null) {
			return;
		}
		// A page's flipper index is the order in which it was added.
		viewContent.addView(page);
	}
	
	public void removeAllButtons() {
		if (this.threadId != Thread.currentThread().getId()) {
			this.post(new Runnable() {
				
				public void run() {
					removeAllButtons();
				}
			});
			return;
		}
		if (viewButtons != null) {
			// Only the buttons are removed; pages and currentTab stay as they are, and button
			// indices restart at 0.
			viewButtons.removeAllViews();
		}		
	}
	
	public int getCurrentTab() {
		return currentTab;
	}
	
	public void setCurrentTab(final int index) {
		if (this.threadId != Thread.currentThread().getId()) {
			this.post(new Runnable() {
				
				public void run() {
					setCurrentTab(index);
				}
			});
			return;
		}
		setCurrentTabInternal(index, false, false);
	}

	public void setOnChangeListener(final TabViewExChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Each call builds a new vertical line whose width and top and bottom margins come from
	 * dimension resources; it is returned, not added.
	 */
	public View getDivider() {
		final View divider = new View(getContext());
		final int width = getResources().getDimensionPixelSize(R.dimen.tab_divider_width);
		final int margin = getResources().getDimensionPixelSize(R.dimen.tab_divider_margin);
		MarginLayoutParams params = new MarginLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
		
		params.setMargins(0, margin, 0, margin);
		divider.setLayoutParams(params);
		divider.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
		return divider;
	}



	public void setSmallToggleTabLayout(final TabLayout tabLayout) {
		if (this.threadId != Thread.currentThread().getId()) {
			this.post(new Runnable() {
				
				public void run() {
					setTabLayout(tabLayout);
				}
			});
			return;
		}
		this.layout = tabLayout;
		// Top stacks this layout's children vertically; Left places them side by side.
		setOrientation(layout == TabLayout.Top ? VERTICAL : HORIZONTAL);
	}



	public void setTabLayout(final TabLayout tabLayout) {
		if (this.threadId != Thread.currentThread().getId()) {
			this.post(new Runnable() {
				
				public void run() {
					setTabLayout(tabLayout);
				}
			});
			return;
		}
		this.layout = tabLayout;
		setOrientation(layout == TabLayout.Top ? VERTICAL : HORIZONTAL);
	}
	
	
	/**
	 * Receives the tab index, which is the button's position in the button row.
	 */
	public interface TabViewExChangeListener {
		void onSelect(int index);

		void onReSelect(int index);

		void onDoubleSelect(int index);
	}
}
