/*
 * Builds service addresses from string resources and percent-encodes text that goes into them.
 */
package com.dorlara.pabepa.Helper;

import android.content.Context;

import com.dorlara.pabepa.R;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class Urlmanager {

    /**
     * Placed straight after siteUrl, so siteUrl must not end in a slash if the address is to have
     * a single slash here.
     */
    private static final String SERVICES_PATH = "/engine/modules/dorlara.Rabia/Services/v2/";

    /**
     * The address of a service page, with the service key and type already in the query, so
     * callers append further parameters as "&name=value".
     */
    public static String getUrl(Context context, int serviceResId) {
        return context.getString(R.string.siteUrl) + SERVICES_PATH + context.getString(serviceResId)
                + "?k=" + context.getString(R.string.service_key)
                + "&a=" + context.getString(R.string.service_type);
    }

    /**
     * Percent-encodes (UTF-8) every character a URI cannot hold as it is, such as spaces and
     * Persian text. Letters, digits, "-_.~" and the separators ":/?&=" stay as they are.
     */
    public static String prepareUrlPart(String part) {
        byte[] bytes;
        try {
            // Every Java platform must support UTF-8, so the fallback that returns the part
            // unencoded is not reached in practice.
            bytes = part.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return part;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Java bytes are signed. Masking gives 0 to 255, so a UTF-8 byte of -40 becomes 216
            // and is written as "%D8".
            int c = b & 0xff;
            // The separators are kept, so a whole URL or query can be passed in without its
            // structure being encoded; a space (0x20) becomes "%20".
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "-_.~:/?&=".indexOf(c) >= 0) {
                builder.append((char) c);
            } else {
                // %02X pads to two upper-case hex digits, so byte 10 becomes "%0A".
                builder.append(String.format(Locale.US, "%%%02X", c));
            }
        }
        return builder.toString();
    }
}
