/*
 * Launches the app's entry activity under Robolectric and prints its view tree. launch asks the
 * package manager for the launch intent, loads the class it names and drives it through setup to
 * resumed; MainActivityTest reuses it as its fixture. main then walks the content view
 * depth-first, printing each view's class, resource name, text and drawable resource, with two
 * more spaces of indent per level.
 */
package com.lantevan.numbertips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, with Robolectric as its Android, and prints what the
 * screen shows: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * The activity that the manifest's MAIN/LAUNCHER filter names, built to resumed.
	 */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(
				app.getPackageName());
		// setup runs create, start, post-create, resume and visible in order; asSubclass fails at
		// once if the named class is not an Activity.
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(
						Activity.class), intent).setup().get();
	}

	@Test
	public void main() throws Exception {
		print(launch().findViewById(android.R.id.content), "");
	}

	private static void print(View v, String indent) {
		String line = indent + v.getClass().getSimpleName();
		// Only ids above 0x7f000000, the app package's range, are named; unset and framework ids
		// are skipped.
		if (v.getId() > 0x7f000000)
			line += " " + v.getResources().getResourceEntryName(v.getId());
		if (v instanceof TextView)
			line += " \"" + ((TextView) v).getText() + "\"";
		if (v instanceof ImageView)
			line += " " + v.getResources().getResourceEntryName(
					shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
		System.out.println(line);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
