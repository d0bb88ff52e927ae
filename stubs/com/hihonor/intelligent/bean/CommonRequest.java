// Stand-in for the maker's intelligent cloud SDK common request bean, which can't be had here.
package com.hihonor.intelligent.bean;

public class CommonRequest {
    private Endpoint endpoint;

    public void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
    }
}
