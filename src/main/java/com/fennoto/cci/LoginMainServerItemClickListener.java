/*
 * Records a tapped server row as the pending choice without applying it; SaveServerClickListener
 * later copies pendingIndex into the shared serverIndex.
 */
package com.fennoto.cci;

import android.view.View;
import android.widget.AdapterView;

final class LoginMainServerItemClickListener implements AdapterView.OnItemClickListener
{
	LoginMainServerItemClickListener(final CCILoginMainActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		// Tapping the row that is already pending skips the redraw.
		if (position != activity.pendingIndex)
		{
			activity.pendingIndex = position;
			activity.serverAdapter.notifyDataSetChanged();
		}
	}

	final CCILoginMainActivity activity;

}
