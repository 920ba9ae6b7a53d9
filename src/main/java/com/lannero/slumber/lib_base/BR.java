package com.lannero.slumber.lib_base;

/**
 * auto-generated
 * do not modify
 */
public class BR {
  /**
   * Binding ids for data-binding variables; each name maps to a fixed small integer, with 0
   * reserved for all.
   */
  public static final int _all = 0;
  public static final int shop = 1;
  public static final int sleepMean = 2;
}
