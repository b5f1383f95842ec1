/*
 * Sealed result of yes or no: either WhitData holding a value, or OtherWise.
 */
package com.sysavik.mudule_base.extend

sealed class BooleanExt<out T>
