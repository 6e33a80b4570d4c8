/*
 * Holds a compatibility verdict, one of three levels, with an optional message; the constructors
 * chain, so the no-argument form yields NO with a null message.
 */
package com.zenrevo.flexmediamanagerifc.beans;

public class ReqCtlResolution {

    public enum Compatibility {
        NO,
        YES,
        LIMITED
    }

    private Compatibility compatible;
    private String compatibilityMsg;

    public ReqCtlResolution() {
        // Defaulting to NO means a resolution built without arguments reads as incompatible.
        this(Compatibility.NO);
    }

    public ReqCtlResolution(Compatibility compatible) {
        this(compatible, null);
    }

    /**
     * Neither argument is checked, so a null level or message is stored as given.
     */
    public ReqCtlResolution(Compatibility compatible, String compatibilityMsg) {
        this.compatible = compatible;
        this.compatibilityMsg = compatibilityMsg;
    }

    public Compatibility getCompatible() {
        return compatible;
    }

    public void setCompatible(Compatibility compatible) {
        this.compatible = compatible;
    }

    public String getCompatibilityMsg() {
        return compatibilityMsg;
    }

    public void setCompatibilityMsg(String compatibilityMsg) {
        this.compatibilityMsg = compatibilityMsg;
    }
}
