package com.sysavik.mudule_base.network

/**
 * 请求应答基类
 * <p>
 */
data class BaseBean<T>(
    var status: Int = -1,
    var msg: String = "",
    var result: T?
)
