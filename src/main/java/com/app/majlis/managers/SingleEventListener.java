/*
 * Callback for one finished operation; updateEvent passes its transaction's committed flag here.
 */
package com.app.majlis.managers;

public interface SingleEventListener {

    void onFinished(boolean success);
}
