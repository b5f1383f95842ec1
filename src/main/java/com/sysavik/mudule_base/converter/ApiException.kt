/*
 * Unchecked exception that carries a numeric code and a message, which default to 10000 and an
 * empty string.
 */
package com.sysavik.mudule_base.converter

class ApiException(val code:Int = 10000, val msg:String = "") : RuntimeException()
