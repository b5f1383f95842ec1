/*
 * Defines fourteen distinct one-byte event codes, 0x01 through 0x0e, on the companion of an
 * interface, so they are read as EventBean.LOG_OUT and so on.
 */
package com.melbelix.fatcoupon.eventBean

interface EventBean {

    companion object{
        /**
         * Each code is a getter that returns a literal rather than a const val, so it works in
         * when branches but cannot be an annotation argument.
         */
        val LOG_OUT: Byte
            get() = 0x01
        val LOG_IN: Byte
            get() = 0x02

        val GO_STORES: Byte
            get() = 0x03

        val SIGN_IN: Byte
            get() = 0x04

        val SIGN_UP: Byte
            get() = 0x05

        val CLOSE_COUPON: Byte
            get() = 0x06

        val EXPAND: Byte
            get() = 0x07

        val LOAD_ERROR: Byte
            get() = 0x08

        val LOAD_SUC: Byte
            get() = 0x09

        val DISCOUNT_PRICE: Byte
            get() = 0x0a

        val NOT_FOUND: Byte
            get() = 0x0b

        val REFRESH_CONTENT: Byte
            get() = 0x0c

        val DISABLE_APPLY: Byte
            get() = 0x0d

        val REFRESH_HTML: Byte
            get() = 0x0e

    }

}
