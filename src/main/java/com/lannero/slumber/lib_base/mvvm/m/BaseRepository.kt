/*
 * An open base class that repositories can extend; it declares no members.
 */
package com.lannero.slumber.lib_base.mvvm.m

open class BaseRepository {
}
