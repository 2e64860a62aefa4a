package com.app.majlis.utils;

import java.util.List;

/**
 * Receives the result of a list read: the list, or the error message when the read failed.
 */
public interface ListLoader<T> {

    void onLoader(List<T> list);

    void onError(String message);
}
