/*
 * Declares binding variable ids; only _all exists, with value 0.
 */
package com.app.majlis;

public class BR {
  public static final int _all = 0;
}
