/*
 * Declares three public integer id constants, numbered 0 to 2.
 */
package com.chad.library;

public class BR {
  public static final int _all = 0;

  public static final int shop = 1;

  public static final int sleepMean = 2;
}
