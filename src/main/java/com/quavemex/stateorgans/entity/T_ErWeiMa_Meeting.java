/*
 * Serializable pair of a user ID and a sign-in QR code ID, both strings; setSigninQRCodeID stores
 * its argument in SigninQRCodeID whatever the parameter is called.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

public class T_ErWeiMa_Meeting implements Serializable {
    private static final long serialVersionUID = 1L;
    private String UsersID;
    private String SigninQRCodeID;

    public String getUsersID() {
        return UsersID;
    }

    public void setUsersID(String usersID) {
        UsersID = usersID;
    }

    public String getSigninQRCodeID() {
        return SigninQRCodeID;
    }

    public void setSigninQRCodeID(String trainingPlanID) {
        SigninQRCodeID = trainingPlanID;
    }


}
