/*
 * Checks that IFCUtils.lcdResolution reduces a list of resolutions to its least compatible level,
 * keeping only the messages of the entries at that level.
 */
package com.zenrevo.flexmediamanagerifc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import com.zenrevo.flexmediamanagerifc.beans.ReqCtlResolution;
import com.zenrevo.flexmediamanagerifc.beans.ReqCtlResolution.Compatibility;
import org.junit.Test;

public class IFCUtilsTest {
    @Test
    public void worstLevelWinsWithItsMessagesJoined() {
        // NO outranks LIMITED and YES, so only the three NO messages count: " old firmware " is
        // trimmed, the blank one is dropped, and the rest are joined with ", ".
        ReqCtlResolution r = IFCUtils.lcdResolution(Arrays.asList(
                new ReqCtlResolution(Compatibility.YES, "fine"),
                new ReqCtlResolution(Compatibility.NO, " old firmware "),
                new ReqCtlResolution(Compatibility.LIMITED, "no partial objects"),
                new ReqCtlResolution(Compatibility.NO, "  "),
                new ReqCtlResolution(Compatibility.NO, "no NTP")));
        assertEquals(Compatibility.NO, r.getCompatible());
        assertEquals("old firmware, no NTP", r.getCompatibilityMsg());

        r = IFCUtils.lcdResolution(Arrays.asList(
                new ReqCtlResolution(Compatibility.YES, "fine"),
                new ReqCtlResolution(Compatibility.LIMITED)));
        // The LIMITED entry carries no message, so the result message is null rather than an empty
        // string.
        assertEquals(Compatibility.LIMITED, r.getCompatible());
        assertNull(r.getCompatibilityMsg());
    }

    @Test
    public void emptyListIsCompatible() {
        // With nothing to compare, the result is YES with no message.
        ReqCtlResolution r = IFCUtils.lcdResolution(Collections.emptyList());
        assertEquals(Compatibility.YES, r.getCompatible());
        assertNull(r.getCompatibilityMsg());
    }
}
