/*
 * Wraps a single RemoteRequest that is created empty at construction, so getRequest returns
 * non-null until setRequest replaces it.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

public class RemoteDirectives {

    private RemoteRequest request = new RemoteRequest();

    public RemoteRequest getRequest() {
        return request;
    }

    public void setRequest(RemoteRequest request) {
        this.request = request;
    }
}
