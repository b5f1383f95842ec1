package com.melbelix.smartparking.eventbean

import com.melbelix.fatcoupon.eventBean.EventBean

/**
 *@function 登录
 */
class LoginEventBean(var loginStatus: Byte) : EventBean
