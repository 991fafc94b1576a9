/*
 * Returns an exchange for a numeric type; type 1 stores and returns the JsonHttpExchange instance.
 */
package com.quavemex.stateorgans.exchange.factory;

/**
 * @description：控制交换类工厂类
 */
public class ControlExchangeFactory {
	private static ControlExchangeInterface instance = null;
	public static ControlExchangeInterface getFactory(int exType){
		switch (exType) {
		// HTTP 交换
		case 1:
			instance = JsonHttpExchange.getInstance();
			break;
		default:
			break;
		}
		// Other types return the last stored value, or null before any type-1 call.
		return instance;
	}
}
