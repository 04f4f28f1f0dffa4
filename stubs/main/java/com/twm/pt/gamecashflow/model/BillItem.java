package com.twm.pt.gamecashflow.model;

/**
 * Stand-in for the Taiwan Mobile GameCash SDK (a vendor jar that no registry serves), a billing service not rebuilt
 * here. The bill of a pay.
 */
public class BillItem {
    private final int mPaidPrice;
    private final String mTransNo;
    private final String mContentId;
    private final int mContentPrice;
    private final String mExtraInfo;
    private final String mStatus;

    public BillItem(int paidPrice, String transNo, String contentId, int contentPrice, String extraInfo,
            String status) {
        mPaidPrice = paidPrice;
        mTransNo = transNo;
        mContentId = contentId;
        mContentPrice = contentPrice;
        mExtraInfo = extraInfo;
        mStatus = status;
    }

    public int getPaidPrice() {
        return mPaidPrice;
    }

    public String getTrans_no() {
        return mTransNo;
    }

    /** The subscriber's id: the stand-in has no telco account. */
    public String getUserId() {
        return "";
    }

    public String getContentId() {
        return mContentId;
    }

    public int getContentPrice() {
        return mContentPrice;
    }

    public String getPayType() {
        return "GameCash";
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public String getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        return "BillItem{transNo=" + mTransNo + ", contentId=" + mContentId + ", paidPrice=" + mPaidPrice + ", status="
                + mStatus + "}";
    }
}
