/*
 * Serves wheel item text from a map, treating the keys 0 to size−1 as the wheel's item indexes.
 */
package com.quavemex.util.timepicker;

import android.util.Log;

import java.util.Map;

/**
 * Map wheel adapter
 */
public class MapWheelAdapter implements WheelAdapter {

	/** The default items length */
	public static final int DEFAULT_LENGTH = -1;

	// items
	private Map<Integer, String> items;


	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 */
	public MapWheelAdapter(Map<Integer, String> items) {
		this.items = items;
	}


	public String getItem(int index) {
		Log.v("=+++++++++++++++++", index + "");
		// An in-range index is used as a map key, so the map must hold every key from 0 to size−1.
		if (index >= 0 && index < items.size()) {
			return items.get(index).toString();
		}
		return null;
	}

	public int getItemsCount() {
		// A null map counts as zero items.
		return items != null ? items.size() : 0;
	}

	public int getMaximumLength() {
		// Always 0; DEFAULT_LENGTH is not used here.
		return 0;
	}
}
