/*
 * Stand-in for the UnionPay plug-in, a billing service that can't be had here: it starts the pay
 * activity that it is given and answers "fail" (not paid) unless a test's own call sets payResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** What the pay activity answers under "pay_result": "success", "fail" or "cancel". */
    public static String payResult = "fail";
    /** False as if the plug-in were not in the game: starting a pay then fails. */
    public static boolean installed = true;

    public static void startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider,
                                     String orderInfo, String mode) throws ClassNotFoundException {
        if (!installed) {
            throw new ClassNotFoundException(UPPayAssistEx.class.getName());
        }
        activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", orderInfo).putExtra("mode", mode), 10);
    }
}
