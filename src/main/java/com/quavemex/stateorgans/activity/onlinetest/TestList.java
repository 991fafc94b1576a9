/*
 * Serializable holder for a test list: a Total kept as a string and an array of TestInfo entries.
 */
package com.quavemex.stateorgans.activity.onlinetest;

import java.io.Serializable;

public class TestList implements Serializable{
   private String Total;
   private TestInfo[] List;
public String getTotal() {
	return Total;
}
public void setTotal(String total) {
	Total = total;
}
public TestInfo[] getList() {
	return List;
}
public void setList(TestInfo[] list) {
	List = list;
}
   
}
