/*
 * Holds one version string, taken as given by the constructor or setter with no check, so null is
 * kept.
 */
package com.zenrevo.flexmediamanagerifc.beans;

public class ReqCtlMsg {
    private String managerVersion;

    public ReqCtlMsg(String version) {
        this.managerVersion = version;
    }

    public String getManagerVersion() {
        return managerVersion;
    }

    public void setManagerVersion(String managerVersion) {
        this.managerVersion = managerVersion;
    }
}
