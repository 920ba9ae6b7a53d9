/*
 * Integer ids for three data-binding names, numbered from 0 to 2.
 */
package com.lannero.slumber.android;

public class BR {
  public static final int _all = 0;

  public static final int shop = 1;

  public static final int sleepMean = 2;
}
