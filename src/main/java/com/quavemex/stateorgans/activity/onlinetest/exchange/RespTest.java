/*
 * Holds a response whose data field is left untyped, as Object.
 */
package com.quavemex.stateorgans.activity.onlinetest.exchange;

public class RespTest  {
	public Object data;
}
