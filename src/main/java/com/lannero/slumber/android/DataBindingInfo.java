/*
 * Declares an empty public class with no members or behaviour.
 */
package com.lannero.slumber.android;

@SuppressWarnings("unused")
public class DataBindingInfo {
}
