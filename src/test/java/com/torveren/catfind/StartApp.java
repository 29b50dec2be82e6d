/*
 * Launches the launcher activity that the package manager resolves from the manifest, then prints
 * the decor view tree depth-first. Each view gets one line, indented by two spaces per level.
 */
package com.torveren.catfind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: opens the manifest's launcher activity under Robolectric, the app's
 * host here, and prints the view tree that it shows. Not a test (its name is outside Surefire's
 * default includes): run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class name comes from the launch intent, so this follows whichever activity the
		// manifest marks as launcher.
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start and resume, so the tree printed is the
		// one visible after resume.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Screen of " + launcher.getSimpleName() + ":");
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		// A view without an id prints no name; one with an id prints its resource entry name after
		// "#".
		if (view.getId() != View.NO_ID) {
			line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof AdapterView) {
			line.append(" items=").append(((AdapterView<?>) view).getCount());
		}
		int visibility = view.getVisibility();
		// Visible views print no marker, GONE prints "[gone]", and any other value prints
		// "[invisible]".
		line.append(visibility == View.VISIBLE ? "" : visibility == View.GONE ? " [gone]" : " [invisible]");
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
