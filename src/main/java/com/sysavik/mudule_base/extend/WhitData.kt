package com.sysavik.mudule_base.extend

/**
 * 有数值
 */
class WhitData<out T>(val data:T) : BooleanExt<T>()
