package com.android.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class UrlUtils {
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * True for a full http, https or ftp address with a host, e.g. "https://a.b/c"; a bare name
     * such as "LXSignin.json" is not one.
     */
    public static boolean valid(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    /**
     * URL-decodes UTF-8 text ("%E9%85%92+x" gives "酒 x"). Null gives ""; text that is not validly
     * encoded is returned unchanged.
     */
    public static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
