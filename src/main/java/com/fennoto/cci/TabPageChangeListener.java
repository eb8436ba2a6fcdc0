/*
 * Responds to page selection in the pager by sliding a single indicator image between fixed
 * horizontal offsets and recolouring the tab titles. All the work happens in onPageSelected: it
 * reads the current theme and currentTabIndex, which still holds the page being left, picks start
 * and end offsets from the activity's tabStep fields, and only then stores the new index. The two
 * scroll callbacks do nothing, so the indicator moves once a page is selected, not while a finger
 * drags. All shared state lives on the activity; this listener keeps only a reference to it.
 */
package com.fennoto.cci;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Keeps the tab titles and the sliding indicator in step with the page pager, and records
 * currentTabIndex for refresh and resume.
 */
public class TabPageChangeListener
	implements ViewPager.OnPageChangeListener
{
	/**
	 * Owning activity; the theme prefs, the four title views, the indicator image, the tabStep
	 * offsets and currentTabIndex that this listener reads or writes all belong to it.
	 */
	final CCIMainActivity activity;

	/**
	 * Nothing is read here, so the activity's views and offsets only need to exist before the
	 * first page selection reaches onPageSelected.
	 */
	public TabPageChangeListener(CCIMainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Left empty: drag, settle and idle states change neither the indicator nor the titles.
	 */
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * Left empty, so the indicator does not follow partial scroll offsets; it only slides, by
	 * animation, in onPageSelected.
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels)
	{
	}

	/**
	 * Moves the indicator from the old tab's offset to the new one, sets the new tab's title
	 * colour and resets the old tab's title.
	 */
	@Override
	public void onPageSelected(int index)
	{
		// Filled by the branch that matches the pair of new page and previous page, since each
		// pair has its own start and end offset.
		Animation animation = null;
		// Each case handles one destination page from 0 to 4. The theme is read from prefs again
		// on every selection, so a theme change shows at the next page switch.
		switch (index)
		{
		// Returning to page 0: the slide ends at an X delta of 0, and the title of the page being
		// left goes back to the unselected colour.
		case 0:
			if (1 == this.activity.prefs.getCurrentTheme())
			{
				// Theme 1 uses its own pair of colours for the selected and unselected titles.
				this.activity.tabTextQuote.setTextColor(this.activity.getResources().getColor(2131296265));
				// currentTabIndex still holds the page being left, so it decides both where the
				// slide starts and which title to reset. Leaving page 4 only animates, because
				// this listener gives page 4 no title.
				if (this.activity.currentTabIndex == 1)
				{
					// TranslateAnimation's float arguments are absolute pixel deltas from the
					// view's laid-out position. Leaving page 1, for example, slides from
					// tabStepOne to 0 along X, with Y fixed at 0.
					animation = new TranslateAnimation(this.activity.tabStepOne, 0.0F, 0.0F, 0.0F);
					this.activity.tabTextSale.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 2)
				{
					animation = new TranslateAnimation(this.activity.tabStepTwo, 0.0F, 0.0F, 0.0F);
					this.activity.tabTextModify.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 3)
				{
					animation = new TranslateAnimation(this.activity.tabStepThree, 0.0F, 0.0F, 0.0F);
					this.activity.tabTextHistory.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 4)
					animation = new TranslateAnimation(this.activity.tabStepFour, 0.0F, 0.0F, 0.0F);
			}
			else
			{
				// Other themes use a different pair: 2131296281 marks the selected title, and
				// 2131296265, which is the selected colour under theme 1, is used here for the
				// title being reset.
				this.activity.tabTextQuote.setTextColor(this.activity.getResources().getColor(2131296281));
				if (this.activity.currentTabIndex == 1)
				{
					animation = new TranslateAnimation(this.activity.tabStepOne, 0.0F, 0.0F, 0.0F);
					this.activity.tabTextSale.setTextColor(this.activity.getResources().getColor(2131296265));
				}
				else if (this.activity.currentTabIndex == 2)
				{
					animation = new TranslateAnimation(this.activity.tabStepTwo, 0.0F, 0.0F, 0.0F);
					this.activity.tabTextModify.setTextColor(this.activity.getResources().getColor(2131296265));
				}
				else if (this.activity.currentTabIndex == 3)
				{
					animation = new TranslateAnimation(this.activity.tabStepThree, 0.0F, 0.0F, 0.0F);
					this.activity.tabTextHistory.setTextColor(this.activity.getResources().getColor(2131296265));
				}
				else if (this.activity.currentTabIndex == 4)
					animation = new TranslateAnimation(this.activity.tabStepFour, 0.0F, 0.0F, 0.0F);
			}
			break;
		// Page 1 selected: tabTextSale gets the selected colour and every slide ends at
		// tabStepOne.
		case 1:
			if (1 == this.activity.prefs.getCurrentTheme())
			{
				this.activity.tabTextSale.setTextColor(this.activity.getResources().getColor(2131296265));
				if (this.activity.currentTabIndex == 0)
				{
					// From page 0 the slide starts at the tabStepZero offset read from the
					// activity.
					animation = new TranslateAnimation(this.activity.tabStepZero, this.activity.tabStepOne, 0.0F, 0.0F);
					this.activity.tabTextQuote.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 2)
				{
					// Going from page 2 to page 1 builds a slide from tabStepTwo to tabStepOne,
					// and tabTextModify returns to the unselected colour.
					animation = new TranslateAnimation(this.activity.tabStepTwo, this.activity.tabStepOne, 0.0F, 0.0F);
					this.activity.tabTextModify.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 3)
				{
					animation = new TranslateAnimation(this.activity.tabStepThree, this.activity.tabStepOne, 0.0F, 0.0F);
					this.activity.tabTextHistory.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 4)
					animation = new TranslateAnimation(this.activity.tabStepFour, this.activity.tabStepOne, 0.0F, 0.0F);
			}
			else
			{
				this.activity.tabTextSale.setTextColor(this.activity.getResources().getColor(2131296281));
				if (this.activity.currentTabIndex == 0)
				{
					animation = new TranslateAnimation(this.activity.tabStepZero, this.activity.tabStepOne, 0.0F, 0.0F);
					this.activity.tabTextQuote.setTextColor(this.activity.getResources().getColor(2131296265));
				}
				else if (this.activity.currentTabIndex == 2)
				{
					animation = new TranslateAnimation(this.activity.tabStepTwo, this.activity.tabStepOne, 0.0F, 0.0F);
					this.activity.tabTextModify.setTextColor(this.activity.getResources().getColor(2131296265));
				}
				else if (this.activity.currentTabIndex == 3)
				{
					animation = new TranslateAnimation(this.activity.tabStepThree, this.activity.tabStepOne, 0.0F, 0.0F);
					this.activity.tabTextHistory.setTextColor(this.activity.getResources().getColor(2131296265));
				}
				else if (this.activity.currentTabIndex == 4)
					animation = new TranslateAnimation(this.activity.tabStepFour, this.activity.tabStepOne, 0.0F, 0.0F);
			}
			break;
		// Page 2 selected: tabTextModify is highlighted and every slide ends at tabStepTwo.
		case 2:
			if (1 == this.activity.prefs.getCurrentTheme())
			{
				this.activity.tabTextModify.setTextColor(this.activity.getResources().getColor(2131296265));
				if (this.activity.currentTabIndex == 0)
				{
					animation = new TranslateAnimation(this.activity.tabStepZero, this.activity.tabStepTwo, 0.0F, 0.0F);
					this.activity.tabTextQuote.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 1)
				{
					animation = new TranslateAnimation(this.activity.tabStepOne, this.activity.tabStepTwo, 0.0F, 0.0F);
					this.activity.tabTextSale.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 3)
				{
					// Going from page 3 to page 2 slides from tabStepThree to tabStepTwo and
					// resets tabTextHistory.
					animation = new TranslateAnimation(this.activity.tabStepThree, this.activity.tabStepTwo, 0.0F, 0.0F);
					this.activity.tabTextHistory.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 4)
					animation = new TranslateAnimation(this.activity.tabStepFour, this.activity.tabStepTwo, 0.0F, 0.0F);
			}
			else
			{
				this.activity.tabTextModify.setTextColor(this.activity.getResources().getColor(2131296281));
				if (this.activity.currentTabIndex == 0)
				{
					animation = new TranslateAnimation(this.activity.tabStepZero, this.activity.tabStepTwo, 0.0F, 0.0F);
					this.activity.tabTextQuote.setTextColor(this.activity.getResources().getColor(2131296265));
				}
				else if (this.activity.currentTabIndex == 1)
				{
					animation = new TranslateAnimation(this.activity.tabStepOne, this.activity.tabStepTwo, 0.0F, 0.0F);
					this.activity.tabTextSale.setTextColor(this.activity.getResources().getColor(2131296265));
				}
				else if (this.activity.currentTabIndex == 3)
				{
					animation = new TranslateAnimation(this.activity.tabStepThree, this.activity.tabStepTwo, 0.0F, 0.0F);
					this.activity.tabTextHistory.setTextColor(this.activity.getResources().getColor(2131296265));
				}
				else if (this.activity.currentTabIndex == 4)
					animation = new TranslateAnimation(this.activity.tabStepFour, this.activity.tabStepTwo, 0.0F, 0.0F);
			}
			break;
		// Page 3 selected: tabTextHistory is highlighted and every slide ends at tabStepThree.
		case 3:
			if (1 == this.activity.prefs.getCurrentTheme())
			{
				this.activity.tabTextHistory.setTextColor(this.activity.getResources().getColor(2131296265));
				if (this.activity.currentTabIndex == 0)
				{
					// Going from page 0 to page 3 slides from tabStepZero to tabStepThree and
					// resets tabTextQuote.
					animation = new TranslateAnimation(this.activity.tabStepZero, this.activity.tabStepThree, 0.0F, 0.0F);
					this.activity.tabTextQuote.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 1)
				{
					animation = new TranslateAnimation(this.activity.tabStepOne, this.activity.tabStepThree, 0.0F, 0.0F);
					this.activity.tabTextSale.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 2)
				{
					animation = new TranslateAnimation(this.activity.tabStepTwo, this.activity.tabStepThree, 0.0F, 0.0F);
					this.activity.tabTextModify.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 4)
					animation = new TranslateAnimation(this.activity.tabStepFour, this.activity.tabStepThree, 0.0F, 0.0F);
			}
			else
			{
				this.activity.tabTextHistory.setTextColor(this.activity.getResources().getColor(2131296281));
				if (this.activity.currentTabIndex == 0)
				{
					animation = new TranslateAnimation(this.activity.tabStepZero, this.activity.tabStepThree, 0.0F, 0.0F);
					this.activity.tabTextQuote.setTextColor(this.activity.getResources().getColor(2131296265));
				}
				else if (this.activity.currentTabIndex == 1)
				{
					animation = new TranslateAnimation(this.activity.tabStepOne, this.activity.tabStepThree, 0.0F, 0.0F);
					this.activity.tabTextSale.setTextColor(this.activity.getResources().getColor(2131296265));
				}
				else if (this.activity.currentTabIndex == 2)
				{
					animation = new TranslateAnimation(this.activity.tabStepTwo, this.activity.tabStepThree, 0.0F, 0.0F);
					this.activity.tabTextModify.setTextColor(this.activity.getResources().getColor(2131296265));
				}
				else if (this.activity.currentTabIndex == 4)
					animation = new TranslateAnimation(this.activity.tabStepFour, this.activity.tabStepThree, 0.0F, 0.0F);
			}
			break;
		// Page 4 selected: no title is highlighted, because none of the four title views belongs
		// to this page. Only the previous page's title is reset, and the slide ends at
		// tabStepFour.
		case 4:
			if (1 == this.activity.prefs.getCurrentTheme())
			{
				if (this.activity.currentTabIndex == 0)
				{
					animation = new TranslateAnimation(this.activity.tabStepZero, this.activity.tabStepFour, 0.0F, 0.0F);
					this.activity.tabTextQuote.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 1)
				{
					animation = new TranslateAnimation(this.activity.tabStepOne, this.activity.tabStepFour, 0.0F, 0.0F);
					this.activity.tabTextSale.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 2)
				{
					animation = new TranslateAnimation(this.activity.tabStepTwo, this.activity.tabStepFour, 0.0F, 0.0F);
					this.activity.tabTextModify.setTextColor(this.activity.getResources().getColor(2131296260));
				}
				else if (this.activity.currentTabIndex == 3)
				{
					animation = new TranslateAnimation(this.activity.tabStepThree, this.activity.tabStepFour, 0.0F, 0.0F);
					this.activity.tabTextHistory.setTextColor(this.activity.getResources().getColor(2131296260));
				}
			}
			else if (this.activity.currentTabIndex == 0)
			{
				// Without theme 1, the title being left goes back to 2131296265, the same
				// unselected colour the other non-theme-1 cases use.
				animation = new TranslateAnimation(this.activity.tabStepZero, this.activity.tabStepFour, 0.0F, 0.0F);
				this.activity.tabTextQuote.setTextColor(this.activity.getResources().getColor(2131296265));
			}
			else if (this.activity.currentTabIndex == 1)
			{
				animation = new TranslateAnimation(this.activity.tabStepOne, this.activity.tabStepFour, 0.0F, 0.0F);
				this.activity.tabTextSale.setTextColor(this.activity.getResources().getColor(2131296265));
			}
			else if (this.activity.currentTabIndex == 2)
			{
				animation = new TranslateAnimation(this.activity.tabStepTwo, this.activity.tabStepFour, 0.0F, 0.0F);
				this.activity.tabTextModify.setTextColor(this.activity.getResources().getColor(2131296265));
			}
			else if (this.activity.currentTabIndex == 3)
			{
				animation = new TranslateAnimation(this.activity.tabStepThree, this.activity.tabStepFour, 0.0F, 0.0F);
				this.activity.tabTextHistory.setTextColor(this.activity.getResources().getColor(2131296265));
			}
			break;
		default:
			break;
		}
		// Updated only after the animation is built, because the start offset depends on the
		// previous index.
		this.activity.currentTabIndex = index;
		// fillAfter keeps the indicator at its end position. Without it the indicator would jump
		// back after 150 ms.
		animation.setFillAfter(true);
		animation.setDuration(150L);
		// startAnimation replaces any animation still running on indicatorImage, and the new slide
		// begins at the fixed offset of the page just left.
		this.activity.indicatorImage.startAnimation(animation);
	}
}
