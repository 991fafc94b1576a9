/*
 * Serializable holder of six strings for a content entry, its reply text, a state and creator and
 * user identifiers. The setters store values unchanged with no validation, so nulls and empty
 * strings pass straight through to readers.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

public class T_FanKui implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * State is held as text rather than a number, so no numeric range is enforced on it.
     */
    private String State;
    private String ReplayContents;
    private String CreateBy;
    private String UsersID;
    private String Name;
    private String Contents;

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getReplayContents() {
        return ReplayContents;
    }

    public void setReplayContents(String replayContents) {
        ReplayContents = replayContents;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    public String getUsersID() {
        return UsersID;
    }

    public void setUsersID(String usersID) {
        UsersID = usersID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String contents) {
        Contents = contents;
    }


}
