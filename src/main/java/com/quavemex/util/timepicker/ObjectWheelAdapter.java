package com.quavemex.util.timepicker;

import java.util.List;

/**
 * List wheel adapter
 */
public class ObjectWheelAdapter<T> implements WheelAdapter {

	/** The default items length */
	public static final int DEFAULT_LENGTH = -1;

	// items
	private List<T> items;
	// length
	private int length;

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 * @param length
	 *            the max items length
	 */
	public ObjectWheelAdapter(List<T> items, int length) {
		// length is returned unchanged by getMaximumLength and is DEFAULT_LENGTH (-1) when not
		// given.
		this.items = items;
		this.length = length;
	}

	/**
	 * Contructor
	 * 
	 * @param items
	 *            the items
	 */
	public ObjectWheelAdapter(List<T> items) {
		this(items, DEFAULT_LENGTH);
	}

	/**
	 * Out-of-range indexes return null. Elements must be non-null because toString is called on
	 * them.
	 */
	public String getItem(int index) {
		if (index >= 0 && index < items.size()) {
			return items.get(index).toString();
		}
		return null;
	}

	public int getItemsCount() {
		return items.size();
	}

	public int getMaximumLength() {
		return length;
	}
}
