/*
 * Two parallel 300-entry tables, indexed by zero-based stage position and filled once in a static
 * initializer. SAVE_NAME numbers stages from 1, so position 0 is "stage1" and position 299 is
 * "stage300".
 */
package com.torveren.catfind;

/**
 * Per-stage data of the 300 stages: the thumbnail of each cell and the key under which the stage
 * is saved as cleared in the prefs "PrefName". The art is missing, so every stage shares one
 * placeholder thumbnail.
 */
public class Datas {

	public static final int[] LIST_IMG = new int[300];
	public static final String[] SAVE_NAME = new String[300];

	static {
		for (int i = 0; i < LIST_IMG.length; i++) {
			LIST_IMG[i] = R.drawable.list_thumb;
			SAVE_NAME[i] = "stage" + (i + 1);
		}
	}
}
