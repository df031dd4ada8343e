package com.pingan.sdklibrary.net.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for getting GET parameter
 */
public class CRequest {
    /**
     * Get URL page
     *
     * @param url URL String
     * @return the part of the url before "?"<br>
     * Null value if url has no "?" part
     */
    public static String UrlPage(String url) {
        String xRet = null;
        String[] xPathSegments = null;

        // format the url to "page?key1=value1&key2=value2&key3=value3"
        url = url.trim();
        xPathSegments = url.split("[?]");

        // return if url is valid
        if ((url.length() > 0) && (xPathSegments.length > 1) && (xPathSegments[0] != null)) {
            xRet = xPathSegments[0];
        }

        return xRet;
    }

    /**
     * Get the parameter part of the URL
     *
     * @param url URL String
     * @return the part of the url after "?", or null if there is none
     */
    private static String TruncateUrlPage(String url) {
        String xRet = null;
        String[] xPathSegments = null;

        // format the url to "page?key1=value1&key2=value2&key3=value3"
        url = url.trim();
        xPathSegments = url.split("[?]");

        // return if url is valid
        if ((url.length() > 1) && (xPathSegments.length > 1) && (xPathSegments[1] != null)) {
            xRet = xPathSegments[1];
        }

        return xRet;
    }

    /**
     * Analyze GET parameter in string.
     *
     * @param url MURL String
     * @return Parameter data
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        String strUrlParam = TruncateUrlPage(url);

        // return if no parameter
        if (strUrlParam == null) {
            return mapRequest;
        }

        // split in case there are many parameters
        arrSplit = strUrlParam.split("[&]");

        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]", 2);

            // regard as value as a character string when resolved by "="
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!arrSplitEqual[0].isEmpty()) {
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }

        return mapRequest;
    }
}
