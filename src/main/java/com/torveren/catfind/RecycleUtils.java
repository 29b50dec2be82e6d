/*
 * Depth-first teardown of a view hierarchy: every child is cleared before its parent detaches it.
 */
package com.torveren.catfind;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public class RecycleUtils {

	/**
	 * Walks the view tree of a destroyed screen and drops every background and image drawable,
	 * so their bitmaps can be freed at once.
	 */
	public static void recursiveRecycle(View root) {
		if (root == null) {
			return;
		}
		root.setBackgroundDrawable(null);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			// Children must be visited before removeAllViews runs. Afterwards getChildCount would
			// be zero, and their drawables would never be cleared.
			for (int i = 0; i < group.getChildCount(); i++) {
				recursiveRecycle(group.getChildAt(i));
			}
			// An AdapterView does not support removeAllViews.
			if (!(root instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
		// Runs for leaf views and groups alike, after the background has already been dropped.
		if (root instanceof ImageView) {
			((ImageView) root).setImageDrawable(null);
		}
	}
}
