/*
 * Checks that UserLoginBiz saves the login flag, user info and token, and that logout clears them
 * together with the "readAgree" flag. Each state change posts a LoginEventBean on the default
 * EventBus. The test class registers itself as a subscriber around each test and records every
 * status it receives. Its handler asserts that the saved flag already matches the event, so the
 * biz must save state before it posts.
 */
package com.melbelix.smartparking.config

import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.smartparking.AppTest
import com.melbelix.smartparking.eventbean.LoginEventBean
import com.melbelix.smartparking.me.bean.LoginInfoBean
import com.sysavik.mudule_base.utils.SpUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class UserLoginBizTest : AppTest() {
    /**
     * Statuses in arrival order, compared at the end with EventBean.LOG_IN and LOG_OUT.
     */
    private val events = mutableListOf<Byte>()

    @Subscribe
    fun onLogin(event: LoginEventBean) {
        // The flag is already saved when the event arrives.
        assertEquals(event.loginStatus == EventBean.LOG_IN, UserLoginBiz.instance.detectUserLoginStatus())
        events += event.loginStatus
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    @Test
    fun loginSavesStateAndLogoutClearsItWithEvents() {
        val biz = UserLoginBiz.instance
        assertFalse(biz.detectUserLoginStatus())
        biz.loginSuccess(LoginInfoBean())
        assertTrue(biz.detectUserLoginStatus())
        assertNotNull(biz.readUserInfo())
        biz.saveToken("t-1")
        assertEquals("t-1", biz.getToken())
        SpUtil.getInstance().commit("readAgree", true)

        biz.logout()
        assertFalse(biz.detectUserLoginStatus())
        // logout removes the TOKEN entry instead of writing an empty value, while getToken still
        // reports a missing token as "".
        assertNull(SpUtil.getInstance().readString(UserLoginBiz.TOKEN))
        assertEquals("", biz.getToken())
        assertFalse(SpUtil.getInstance().readBoolean("readAgree", false))
        // Exactly two events arrive, so saveToken posts none.
        assertEquals(listOf(EventBean.LOG_IN, EventBean.LOG_OUT), events)
    }
}
