package com.twm.pt.gamecashflow.model;

/**
 * Stand-in for the Taiwan Mobile GameCash SDK (a vendor jar that no registry serves), a billing service not rebuilt
 * here. How a pay or a logout ended.
 */
public enum Result {
    PAY_SUCCESS, CANCEL, NOTIFY_TRANS_NO, UNKNOWN, LOGOUT_SUCCESS
}
