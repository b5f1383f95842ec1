/*
 * Singleton that stores the logged-in user through SpSaveClass, keeps the login flag and token in
 * SpUtil, and posts LoginEventBean events on EventBus. saveUserInfo, also reached by loginSuccess
 * and updateSuccess, stores the user, sets the flag true and posts LOG_IN. logout clears SpUtil's
 * entries, sets the flag false and posts LOG_OUT.
 */
package com.melbelix.smartparking.config

import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.smartparking.eventbean.LoginEventBean
import com.melbelix.smartparking.me.bean.LoginInfoBean
import com.sysavik.mudule_base.utils.SpSaveClass
import com.sysavik.mudule_base.utils.SpUtil

import org.greenrobot.eventbus.EventBus

class UserLoginBiz private constructor() : UserLoginBizInterface<LoginInfoBean> {


    companion object {
        const val LOGIN_STATUS: String = "smartparking"
        const val TOKEN: String = "token"
        val instance: UserLoginBiz by lazy { UserLoginBiz() }
    }

    override fun login() {
    }

    override fun loginFailed(error: String) {

    }

    override fun loginSuccess(data: LoginInfoBean) {
        saveUserInfo(data)
    }

    override fun updateSuccess(data: LoginInfoBean) {
        saveUserInfo(data)
    }

    override fun readUserInfo(): LoginInfoBean {
        // The !! throws when readClass returns null, for example before any user has been saved.
        return SpSaveClass.getInstance().readClass<LoginInfoBean>(LoginInfoBean::class.java)!!
    }

    override fun saveUserInfo(info: LoginInfoBean) {
        SpSaveClass.getInstance().saveClass(info)
        saveLoginStatus(true)
        EventBus.getDefault().post(LoginEventBean(EventBean.LOG_IN))
    }

    /**
     * Stores the user without touching the login flag or posting an event.
     */
    fun saveCoustomUserInfo(info: LoginInfoBean) {
        SpSaveClass.getInstance().saveClass(info)
    }

    fun detectUserLoginStatus(): Boolean {
        return SpUtil.getInstance().readBoolean(LOGIN_STATUS, false)
    }

    fun saveLoginStatus(isLogin: Boolean) {
        SpUtil.getInstance().commit(LOGIN_STATUS, isLogin)
    }

    fun saveToken(token: String) {
        SpUtil.getInstance().commit(TOKEN, token)
    }

    fun getToken(): String {
        return SpUtil.getInstance().readString(TOKEN) ?: ""
    }

    fun logout() {
        clearUserInfo()
        saveLoginStatus(false)
        EventBus.getDefault().post(LoginEventBean(EventBean.LOG_OUT))
    }

    private fun clearUserInfo() {
        // Clears every SpUtil entry, token and login flag included.
        SpUtil.getInstance().clearAll()
    }

}
