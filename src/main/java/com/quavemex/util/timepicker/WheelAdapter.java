package com.quavemex.util.timepicker;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);

	/**
	 * Gets maximum item length. It is used to determine the wheel width. If
	 * maximum length is not enough then you can return a larger length but not
	 * more then an available width.
	 * 
	 * @return the maximum length of item texts
	 */
	int getMaximumLength();
}
