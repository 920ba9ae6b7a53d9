package com.lannero.slumber.lib_base

/**
 * Base of the JSON beans. It has no fields, so a bare BaseBean() is posted as {}.
 */
open class BaseBean
