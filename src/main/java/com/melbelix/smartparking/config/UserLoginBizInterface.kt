/*
 * Login callbacks and storage of the user info of type T.
 */
package com.melbelix.smartparking.config

interface UserLoginBizInterface<T> {

    fun login()

    fun loginFailed(error: String)

    fun loginSuccess(data: T)

    fun updateSuccess(data: T)

    fun readUserInfo(): T

    fun saveUserInfo(info: T)



}
