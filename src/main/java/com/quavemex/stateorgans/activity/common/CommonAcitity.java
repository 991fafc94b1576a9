/*
 * Base activity that, before calling the framework's onCreate, stores the application cast to
 * QXTApp and a reference to itself in protected fields for subclasses.
 */
package com.quavemex.stateorgans.activity.common;

import android.app.Activity;
import android.os.Bundle;

import com.quavemex.stateorgans.app.QXTApp;

public class CommonAcitity extends Activity {


    protected QXTApp qxtApp;
    protected Activity _this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        qxtApp = (QXTApp) getApplication();
        _this = this;
        super.onCreate(savedInstanceState);
    }

}
