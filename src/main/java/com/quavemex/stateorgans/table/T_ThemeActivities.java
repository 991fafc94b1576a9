/*
 * Holds a single ActivityName string, which is public and also reachable through its accessors.
 */
package com.quavemex.stateorgans.table;

public class T_ThemeActivities {
	public String ActivityName;

	public String getActivityName() {
		return ActivityName;
	}

	public void setActivityName(String activityName) {
		ActivityName = activityName;
	}
	
	
}
