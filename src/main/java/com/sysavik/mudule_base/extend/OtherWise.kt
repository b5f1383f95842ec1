package com.sysavik.mudule_base.extend

/**
 * 忽略
 */
object OtherWise : BooleanExt<Nothing>()
