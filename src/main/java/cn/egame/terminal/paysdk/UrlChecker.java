/*
 * Tells an http or https address from page text by matching the whole trimmed input against one
 * case-insensitive pattern; null never counts as an address.
 */
package cn.egame.terminal.paysdk;

import java.util.regex.Pattern;

public class UrlChecker {

    private static final Pattern URL = Pattern.compile("^https?://\\S+$", Pattern.CASE_INSENSITIVE);

    /**
     * True for an http or https address; anything else is taken as a page's HTML.
     */
    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }
}
