/*
 * Compares dotted version strings part by part and returns true when the first is at least the
 * second, or strictly greater when rejectIfEqual is set. Each part is compared as an integer if it
 * parses, else by its leading digits, else as a string, and the first unequal part decides. When
 * all shared parts are equal, or a wildcard "x" ends the scan, the result is !rejectIfEqual.
 */
package com.ixdaria.exchange;

public class VersionUtil {

    public static boolean compareVersions(String thisVer, String thatVer, boolean rejectIfEqual, boolean allowWildcard) {
        // A null on either side gives false, whatever the flags.
        if (thisVer == null || thatVer == null)
            return false;
        String[] thisParts = StringUtil2.splitByDelimiter(thisVer.trim(), ".");
        String[] thatParts = StringUtil2.splitByDelimiter(thatVer.trim(), ".");
        // Only positions both versions have are compared: compareVersions("1.2", "1.2.5") finds no
        // difference and returns true.
        int minLen = Math.min(thisParts.length, thatParts.length);
        for (int idx= 0; idx < minLen; idx++) {
            if(allowWildcard) {
                // An "x" on either side at this position stops the scan; "2.x" against "2.5"
                // returns true in either order unless rejectIfEqual is set.
                if ("x".equalsIgnoreCase(thisParts[idx]) || "x".equalsIgnoreCase(thatParts[idx]))
                    break;
            }
            int thisPart, thatPart;
            try {
                // A part that is not plain digits, or too large for an int, throws here and moves
                // to the leading-number comparison.
                thisPart= Integer.parseInt( thisParts[idx]);
                thatPart= Integer.parseInt( thatParts[idx]);
                if (thisPart < thatPart)
                    return false;
                else if (thisPart > thatPart)
                    if (rejectIfEqual)
                        return true;
                    else
                        return true;
            } catch(Throwable thr) {
                // it is not plain numeric
                String thisStr, thatStr;
                // Example: "2rc" against "10" compares 2 with 10 and returns false; if both
                // leading numbers are equal, or either is missing, the parts are compared as
                // strings below.
                thisStr= extractLeadingNumber( thisParts[idx]);
                thatStr= extractLeadingNumber( thatParts[idx]);
                if (thisStr != null && thatStr != null) {
                    try {
                        int thisNumber, thatNumber;
                        thisNumber= Integer.parseInt( thisStr);
                        thatNumber= Integer.parseInt( thatStr);
                        if (thisNumber < thatNumber)
                            return false;
                        else if (thisNumber > thatNumber)
                            if (rejectIfEqual)
                                return true;
                            else
                                return true;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                int cmp;
                // Lexical order for what is left: "beta" against "alpha" is greater, so it returns
                // true.
                if ((cmp= thisParts[idx].compareTo(thatParts[idx])) < 0) {
                    return false;
                } else if (cmp > 0) {
                    if (rejectIfEqual)
                        return true;
                    else
                        return true;
                }
            }
        }// end for
        // No position differed, so equal versions are accepted unless rejectIfEqual is set.
        return !rejectIfEqual;
    }

    public static boolean compareVersions(String thisVer, String thatVer) {
        // At-least comparison with no wildcard.
        return compareVersions( thisVer, thatVer, false, false);
    }

    protected static String extractLeadingNumber(String source){
        String[] result = null;
        if (source != null && !"".equals(source = source.trim())){
            // The regex drops everything from the first non-digit onward: "12rc3" gives "12". A
            // part that starts with a non-digit yields an empty array, so null is returned.
            result = source.split("\\D.*");
        }
        if (result != null && result.length > 0)
            return result[0];
        return null;
    }
}
