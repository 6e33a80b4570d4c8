/*
 * Defines the message vocabulary for a newline-terminated, pipe-delimited line protocol. The
 * string constants are the exact type field that `fmm_itf` writes into outgoing lines and that
 * incoming lines are compared against with case-sensitive `equals`. The enum lists message kinds
 * separately and is not mapped to the strings in this code. The `CAP_*` values are bit flags.
 */
package com.zenrevo.flexmediamanagerifc;

public class FmmItfMsg {
    /**
     * `MSG_COUNT` is the last entry, so its ordinal (25) equals the number of kinds before it. New
     * kinds must go above it to keep that true.
     */
    public enum FmmReqMessageType {
        MSG_ADDOBJ,
        MSG_CHGOBJ,
        MSG_GETOBJ,
        MSG_RMVOBJ,
        MSG_RMVALL,
        MSG_REQOBJ,
        MSG_REQALL,
        MSG_SETNTP,
        MSG_SETGTC,
        MSG_DISCOVERY,
        MSG_REQFMAST,
        MSG_KEEPALIVE,
        MSG_FMARSP,
        MSG_FMASTATUS,
        MSG_FMAALARM,
        MSG_FMAACK,
        MSG_REFRESHNETWORK,
        MSG_SVCPROTECTION,
        MSG_LICSERVER,
        MSG_REBOOTFME,
        MSG_RESETFMA,
        MSG_ACTIVEFME,
        MSG_ADDOBJS,
        MSG_CHGPARTOBJ,
        MSG_FMACFG,
        MSG_COUNT
    }

    /**
     * Each value is sent and matched verbatim as the middle field of a line, so editing a value
     * changes what both ends must agree on.
     */
    public static final String MSG_ADD_OBJ = "AddObject";
    public static final String MSG_ADD_OBJS = "AddObjects";
    public static final String MSG_CHG_OBJ = "ChgObject";
    public static final String MSG_CHG_PARTOBJ = "ChgPartialObj";
    public static final String MSG_GET_OBJ = "GetObject";
    public static final String MSG_RMV_OBJ = "RmvObject";
    public static final String MSG_RMV_ALL = "RmvAll";
    public static final String MSG_REQ_OBJ = "ReqObject";
    public static final String MSG_REQ_ALL = "ReqAll";
    public static final String MSG_SET_NTP = "SetNtp";
    public static final String MSG_SET_GTC = "SetGtc";
    public static final String MSG_Discovery = "Discovery";
    public static final String MSG_REQ_FMA = "ReqFmaSt";
    public static final String MSG_KEEP_ALIVE = "KeepAlive";
    public static final String MSG_REQ_CTL = "ReqCtl";
    public static final String MSG_REQ_CTL_RESOLUTION = "ReqCtlResolution";
    public static final String MSG_FMA_RSP = "FmaRsp";
    public static final String MSG_FMA_ACK = "FmaAck";
    public static final String MSG_FMA_STATUS = "FmaStatus";
    public static final String MSG_FMA_ALARM = "FmaAlm";
    public static final String MSG_FMA_CFG = "FmaCfg";
    public static final String MSG_REFRESH_NETWOK = "RefreshNetwork";
    public static final String MSG_SVC_PROTECTION = "ServiceProtection";
    public static final String MSG_LICENSE_SERVER = "LicenseServer";
    public static final String MSG_REBOOT_FME = "RebootFme";
    public static final String MSG_RESET_FMA = "ResetFma";
    public static final String MSG_ACTIVE_FME = "ActiveFme";

    /**
     * Flags combine with bitwise OR and are tested with AND. For example, `CAP_ADDOBJS |
     * CAP_PARTIALOBJ` is 0x03, and `(0x03 & CAP_PARTIALOBJ) != 0` holds.
     */
    public static final int CAP_ADDOBJS = 0x01;
    public static final int CAP_PARTIALOBJ = 0x02;

    /**
     * Sets all eight low bits, which covers both defined flags and six unassigned ones.
     */
    public static final int CAP_ALL_OPTS = 0xFF;
}
