/*
 * Lets a Boolean run one block and wrap its value. otherWise then unwraps that value or runs the
 * fallback block instead.
 */
@file:JvmName("BooleanExtKt")

package com.sysavik.mudule_base.extend

/**
 * 扩展函数yes 开始
 */
inline fun <T> Boolean.yes(block:()->T):BooleanExt<T>{
    return if (this) WhitData(block()) else OtherWise  //如果不为false执行 第一个代码块 反之则执行第二个代码块
}
inline fun <T> Boolean.no(block: () -> T): BooleanExt<T> =
    if (this) OtherWise else WhitData(block())

/**
 * The when needs no else branch because it covers both subclasses of the sealed class.
 */
inline fun <T> BooleanExt<T>.otherWise(block:()->T):T{
    return when(this){
        is WhitData->data //如果是一种特定的类则执行该方法
        is OtherWise -> block()
    }
}
/**
 * 扩展函数yes 结束
 */
