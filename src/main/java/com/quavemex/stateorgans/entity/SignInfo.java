/*
 * Holds two lists of TrainingUserInfo, DeptUsers and RegisteredUsers, as public fields that also
 * have accessors. Each list is null until set and is stored and returned as the same reference.
 */
package com.quavemex.stateorgans.entity;

import java.util.List;

public class SignInfo {
    public List<TrainingUserInfo> DeptUsers;
    public List<TrainingUserInfo> RegisteredUsers;

    public List<TrainingUserInfo> getDeptUsers() {
        return DeptUsers;
    }

    public void setDeptUsers(List<TrainingUserInfo> deptUsers) {
        DeptUsers = deptUsers;
    }

    public List<TrainingUserInfo> getRegisteredUsers() {
        return RegisteredUsers;
    }

    public void setRegisteredUsers(List<TrainingUserInfo> registeredUsers) {
        RegisteredUsers = registeredUsers;
    }
}
