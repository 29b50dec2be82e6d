/*
 * Robolectric tests of the stage grid. clear marks a stage as done in prefs "PrefName" under its
 * SAVE_NAME key before the activity is built, and the tests then read per-cell icon visibility and
 * tap handling. A cleared stage shows a check, the next playable stage shows neither icon, and
 * later stages show a box.
 */
package com.torveren.catfind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

	/**
	 * Uses commit so the flag is written before the activity reads its prefs; ResultActivityTest
	 * reuses this to unlock stages.
	 */
	static void clear(int position) {
		RuntimeEnvironment.getApplication().getSharedPreferences("PrefName", Context.MODE_PRIVATE)
				.edit().putBoolean(Datas.SAVE_NAME[position], true).commit();
	}

	private static int visibility(GridView grid, int position, int id) {
		return grid.getChildAt(position).findViewById(id).getVisibility();
	}

	@Test
	public void gridShowsChecksAndBoxesAndRedrawsOnResume() {
		clear(0);
		ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
		GridView grid = controller.get().findViewById(R.id.grid_view);
		assertEquals(300, grid.getCount());
		assertEquals(View.VISIBLE, visibility(grid, 0, R.id.img_success));
		assertEquals(View.GONE, visibility(grid, 0, R.id.img_box));
		assertEquals(View.GONE, visibility(grid, 1, R.id.img_success));
		assertEquals(View.GONE, visibility(grid, 1, R.id.img_box));
		assertEquals(View.VISIBLE, visibility(grid, 2, R.id.img_box));

		// Clearing stage 1 while the activity is paused must show up on resume: cell 1 gains its
		// check and cell 2 loses its box.
		controller.pause();
		clear(1);
		controller.resume();
		// Runs posted work so the grid's redraw finishes before the cells are read.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, visibility(grid, 1, R.id.img_success));
		assertEquals(View.GONE, visibility(grid, 2, R.id.img_box));
	}

	@Test
	public void tapOpensUnlockedStagesOnly() {
		clear(0);
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		GridView grid = list.findViewById(R.id.grid_view);

		// Position 2 stays locked while stage 1 is not cleared, so the tap starts no activity and
		// only shows the toast.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals("앞 스테이지를 먼저 클리어 해주세요", ShadowToast.getTextOfLatestToast());

		// Positions 0 and 1 are playable; each opens ResultActivity with the position in extra
		// "mPositionNumber".
		for (int position = 0; position < 2; position++) {
			grid.performItemClick(grid.getChildAt(position), position, position);
			Intent opened = shadowOf(list).getNextStartedActivity();
			assertEquals(ResultActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals(position, opened.getIntExtra("mPositionNumber", -1));
		}
	}
}
