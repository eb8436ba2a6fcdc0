/*
 * Closes the popup when a finger lifts from the view it is attached to. Returning true consumes
 * every touch event, so the view's own touch handling does not run.
 */
package com.fennoto.cci;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class LoginMainPopupTouchListener implements View.OnTouchListener
{
	LoginMainPopupTouchListener(final CCILoginMainActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(final View v, final MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:// 1
				activity.popupWindow.dismiss();
				break;
				
			default:
				break;
		}
		return true;
	}

	final CCILoginMainActivity activity;

}
