package com.app.majlis.notifications;

import android.content.Intent;

/**
 * An activity result rebroadcast on EventBus, so that fragments can act on it.
 */
public class ActivityResultEvent {
    private int requestCode;
    private int resultCode;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
