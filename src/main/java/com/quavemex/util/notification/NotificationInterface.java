/*
 * Declares one method returning a map from String keys to Integer values.
 */
package com.quavemex.util.notification;

import java.util.HashMap;

/**
 * 通知办接口
 */
public interface NotificationInterface {

	public HashMap<String, Integer> getTableVersionHashMap();
}
