/*
 * Plain public static fields, so any code may reassign them, and a view gets whatever value holds
 * when it reads them. All the views share one set of values rather than each view holding its own.
 */
package cn.egame.terminal.paysdk;

/**
 * The colours (as Color.parseColor reads them) and the text sizes (in dp) of the pay views.
 */
public class PayStyle {

    /**
     * Each colour must be a form that Color.parseColor accepts, such as #RRGGBB, or parsing throws
     * IllegalArgumentException.
     */
    public static String textColor = "#333333";
    public static String contentTextColor = "#555555";
    public static String inputTextColor = "#333333";
    public static String hintColor = "#AAAAAA";
    public static String btnTextColor = "#FFFFFF";
    public static String dividerColor = "#DDDDDD";
    public static String priceColor = "#FF6600";
    public static String emptyTextColor = "#999999";
    public static String tipTitleColor = "#FF6600";
    public static String tipContentColor = "#777777";
    public static String linkTextColor = "#1E88E5";
    public static String hintTextColor = "#999999";

    /**
     * Sizes are floats in dp, so 18 means 18dp whatever the screen density.
     */
    public static float titleTextSize = 18;
    public static float priceTextSize = 18;
    public static float btnTextSize = 16;
    public static float contentTextSize = 14;
    public static float tipTextSize = 12;
    public static float linkTextSize = 12;
    public static float hintTextSize = 11;

    /** "当前使用手机话费支付，" */
    public static String currentWayTextColor = "#777777";
    /** "更换支付方式" */
    public static String changeWayTextColor = "#1E88E5";
    /** The titles of the third-party ways. */
    public static String wayTitleColor = "#333333";
    /** "获取验证码" while the number is incomplete. */
    public static String codeActionDisabledColor = "#AAAAAA";
    /** "获取验证码" once it can be tapped. */
    public static String codeActionColor = "#1E88E5";
    /** Behind the code and the picture to answer. */
    public static String codeBackgroundColor = "#EEEEEE";

    public static float changeWayTextSize = 13;
    public static float currentWayTextSize = 13;
    public static float codeActionTextSize = 14;
}
