/*
 * Declares the three ways a pay can end for the game: success, failure with a reason text, or
 * cancellation.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * What the game hears of one pay; every call hands back the game's own Map.
 */
public interface EgamePayListener extends EgameKeep {

    void paySuccess(Map params);

    void payFailed(Map params, String reason);

    void payCancel(Map params);
}
