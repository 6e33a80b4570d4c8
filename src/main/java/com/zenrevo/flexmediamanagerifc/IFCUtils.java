/*
 * Merges several resolution checks into one verdict: the least compatible level found wins, and
 * only the non-blank messages of entries at that level are trimmed and joined. An empty list
 * yields `YES` with a null message.
 */
package com.zenrevo.flexmediamanagerifc;

import com.zenrevo.flexmediamanagerifc.beans.ReqCtlResolution;

import java.util.List;
import java.util.stream.Collectors;

public class IFCUtils {
    /**
     * `NO` ends the scan at once because nothing can be worse, while `LIMITED` is kept unless a
     * later `NO` appears. For example, [`YES`, `LIMITED` "a", `LIMITED` " b "] gives `LIMITED`
     * with "a, b".
     */
    public static ReqCtlResolution lcdResolution(List<ReqCtlResolution> resolutions) {
        ReqCtlResolution.Compatibility compResolution = ReqCtlResolution.Compatibility.YES;
        for (ReqCtlResolution r : resolutions) {
            if (r.getCompatible() == ReqCtlResolution.Compatibility.NO) {
                compResolution = ReqCtlResolution.Compatibility.NO;
                break;
            }
            if (r.getCompatible() == ReqCtlResolution.Compatibility.LIMITED) {
                compResolution = ReqCtlResolution.Compatibility.LIMITED;
            }
        }
        // Copied into a variable that is never reassigned so the lambda below can capture it.
        ReqCtlResolution.Compatibility resolution = compResolution;
        String msg = resolutions.stream().filter(r ->
                r.getCompatible() == resolution &&
                        r.getCompatibilityMsg() != null &&
                        !r.getCompatibilityMsg().trim().isEmpty()
        ).map(r -> r.getCompatibilityMsg().trim()).collect(Collectors.joining(", "));
        // A null message, not "", signals that no entry at the chosen level had text.
        return new ReqCtlResolution(compResolution, msg.isEmpty() ? null : msg);
    }
}
