package com.hihonor.auto.location;

/**
 * The user's commute settings: home and company addresses and the commute start and end times.
 */
public class AddressPair {
    private BaseAddress homeAddress;

    private BaseAddress companyAddress;

    private String startCommuteTime;

    private String endCommuteTime;

    public BaseAddress getHomeAddress() {
        return homeAddress;
    }

    /**
     * Same as {@link #getHomeAddress()}.
     */
    public BaseAddress getHome() {
        return homeAddress;
    }

    public void setHomeAddress(BaseAddress homeAddress) {
        this.homeAddress = homeAddress;
    }

    public BaseAddress getCompanyAddress() {
        return companyAddress;
    }

    /**
     * Same as {@link #getCompanyAddress()}.
     */
    public BaseAddress getCompany() {
        return companyAddress;
    }

    public void setCompanyAddress(BaseAddress companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setStartCommuteTime(String startCommuteTime) {
        this.startCommuteTime = startCommuteTime;
    }

    public void setEndCommuteTime(String endCommuteTime) {
        this.endCommuteTime = endCommuteTime;
    }
}
