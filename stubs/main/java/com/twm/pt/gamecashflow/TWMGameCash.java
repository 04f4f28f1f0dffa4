package com.twm.pt.gamecashflow;

import android.app.Activity;

import com.twm.pt.gamecashflow.model.BillItem;
import com.twm.pt.gamecashflow.model.Result;

/**
 * Stand-in for the Taiwan Mobile GameCash SDK (a vendor jar that no registry serves), a billing service not rebuilt
 * here. Every pay ends CANCEL, unpaid, unless a test's own call says how the next one ends.
 */
public class TWMGameCash {
    public interface GameCashCallback {
        void onComplete(BillItem item, Result result);

        void onError(String errCode, String errorDescription);
    }

    private static TWMGameCash sGameCash;
    private static Result sNextResult = Result.CANCEL;
    private static int sNextPrice;
    private final Activity mActivity;
    private boolean mStaging;

    public TWMGameCash(Activity activity) {
        mActivity = activity;
    }

    public static void setGameCash(TWMGameCash gameCash) {
        sGameCash = gameCash;
    }

    public static TWMGameCash getGameCash() {
        return sGameCash;
    }

    /** Stand-in only, for tests: how the next pay ends, and the price the user pays then. */
    public static void answerNextPay(Result result, int paidPrice) {
        sNextResult = result;
        sNextPrice = paidPrice;
    }

    public void setStaging(boolean staging) {
        mStaging = staging;
    }

    public void pay(Activity activity, String contentId, String extraInfo, GameCashCallback callback) {
        Result result = sNextResult;
        int price = sNextPrice;
        sNextResult = Result.CANCEL;
        sNextPrice = 0;
        callback.onComplete(new BillItem(result == Result.PAY_SUCCESS ? price : 0, "TWM" + System.currentTimeMillis(),
                contentId, price, extraInfo, result.name()), result);
    }

    public void logout(Activity activity, GameCashCallback callback) {
        callback.onComplete(new BillItem(0, "", "", 0, "", Result.LOGOUT_SUCCESS.name()), Result.LOGOUT_SUCCESS);
    }
}
