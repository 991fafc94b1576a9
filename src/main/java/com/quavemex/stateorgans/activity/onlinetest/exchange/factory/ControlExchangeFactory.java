/*
 * Returns a ControlExchangeInterface for an integer type code, keeping the last result in a static
 * field.
 */
package com.quavemex.stateorgans.activity.onlinetest.exchange.factory;

public class ControlExchangeFactory {
	private static ControlExchangeInterface instance;
	public static ControlExchangeInterface getFactory(int type){
		switch (type) {
		case 1:
			instance = (ControlExchangeInterface)JsonHttpExchange.getInstance();
			break;

		// Other codes leave instance unchanged, so the previous result, or null, is returned.
		default:
			break;
		}
		return instance;
	}
}
