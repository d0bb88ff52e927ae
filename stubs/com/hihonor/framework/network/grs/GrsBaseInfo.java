// Stand-in for the maker's GRS (global route service) SDK request info, which can't be had here.
package com.hihonor.framework.network.grs;

public class GrsBaseInfo {
    private String serCountry;

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }
}
