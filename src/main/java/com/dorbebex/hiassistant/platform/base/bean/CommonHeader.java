/*
 * Gives the Session type its own name for use as a common header, with a no-argument constructor
 * and a copy constructor that passes the given header on to Session's constructor.
 */
package com.dorbebex.hiassistant.platform.base.bean;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;

/**
 * CommonHeader
 */
public class CommonHeader extends Session {
    public CommonHeader() {
        super();
    }

    public CommonHeader(CommonHeader commonHeader) {
        super(commonHeader);
    }
}
