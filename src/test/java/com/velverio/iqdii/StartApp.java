/*
 * Starts the TradeServer and QuoteServer from the stubs package, then launches the activity the
 * package manager resolves as the app's launch entry. Each window's visible text is printed as an
 * indented tree. If the launch activity starts another activity right away, that one is built and
 * printed too; only this first hop is followed.
 */
package com.velverio.iqdii;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the stand-in servers from stubs/, opens the launcher activity
 * the manifest names under Robolectric, and prints what each window it opens shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		stubs.TradeServer.start();
		stubs.QuoteServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class named in the launch intent is loaded by reflection, and the intent itself is
		// passed so the activity sees the same action and extras.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		print(activity);
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get());
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "");
	}

	/**
	 * A view that is not VISIBLE is skipped together with all its children. TextViews with empty
	 * text print nothing, but groups still recurse, two spaces deeper per level.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
