package com.sysavik.mudule_base.network;

/**
 * The error fields of an answer: errno 0 (or absent) means no error.
 */
public class ErrorBean {
    /**
     * A primitive int, so an absent errno reads as 0, the no-error value.
     */
    private int errno;
    private String errmsg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
