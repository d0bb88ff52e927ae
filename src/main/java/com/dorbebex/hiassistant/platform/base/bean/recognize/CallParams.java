/*
 * Bundles a list of header/payload directives with a response type string. The list starts empty,
 * not null, but setDirectives stores whatever reference it receives, null included.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

import java.util.ArrayList;
import java.util.List;

public class CallParams {

    private List<HeaderPayload> directives = new ArrayList<>(1);

    private String responseType;

    public List<HeaderPayload> getDirectives() {
        return directives;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setDirectives(List<HeaderPayload> directives) {
        this.directives = directives;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }
}
