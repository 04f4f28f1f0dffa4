/*
 * Maps an MCC+MNC number to an operator record holding its id in the server and a display name. A
 * static SparseArray is built once from each constant's list of MCC+MNC numbers, so a lookup is
 * one map get rather than a scan. getCurrentOperatorByMccMnc turns negative numbers into
 * NoneSimCard and unlisted numbers into UnknownOperator, so it never returns null. NetworkUtils
 * supplies the number, and SimEntity sends idInServer to the server.
 */
package com.lanveria.godsdk.core.utils;

import android.content.Context;
import android.util.SparseArray;

public enum Operator {
    // 无卡
    NoneSimCard(-1, "无卡", -1), Wifi(0, "WiFi", 0), UnknownOperator(0x09, "其他运营商"),

    /********************** 中国大陆 **********************/
    /** 中国移动 */
    ChinaMobile(0x01, "中国移动", 46000, 46002, 46007),
    /** 中国联通 */
    ChinaUnion(0x02, "中国联通", 46001, 46006, 46009),
    /** 中国电信 */
    ChinaTelecom(0x03, "中国电信", 46003, 46005),

    /********************** 台湾 **********************/
    /** 台湾大哥大 */
    TaiwanDaGeDa(0x04, "台湾大哥大", 46693, 46697, 46699),
    /** 远传电信 */
    TaiwanYuanChuan(0x05, "远传电信", 46601, 46606, 46688),
    /** 威宝电信 */
    TaiwanWeiBao(0x06, "威宝电信", 46689),
    /** 亚太电信 */
    TaiwanYaTai(0x07, "亚太电信", 46605),
    /** 中华电信 */
    TaiwanZhongHua(0x08, "中华电信", 46611, 46692),

    /********************** 马来西亚 **********************/
    /** Maxis */
    MalaysiaMaxis(UnknownOperator.idInServer, "Maxis", 50212, 50217),
    /** Celcom */
    MalaysiaCelcom(UnknownOperator.idInServer, "Celcom", 50213, 50219),
    /** DiGi */
    MalaysiaDiGi(UnknownOperator.idInServer, "DiGi", 50210, 50216),

    /********************** 泰国 **********************/
    /** AIS */
    ThailandAis(UnknownOperator.idInServer, "AIS", 52001, 52003, 52023),
    /** DTAC */
    ThailandDtac(UnknownOperator.idInServer, "DTAC", 52005, 52018),
    /** TrueMove */
    ThailandTrueMove(UnknownOperator.idInServer, "TrueMove", 52004, 52099, 52000);
    /**
     * The trailing varargs become the MCC+MNC numbers that map to this constant. Constants given
     * none, such as UnknownOperator, cannot be reached through the map. The later constants reuse
     * UnknownOperator.idInServer, so they share server id 0x09.
     */
    private Operator(int operatorId, String name, int... mccmncNumbers) {
        this.idInServer = operatorId;
        this.operatorName = name;
        this.mccmncNumbers = mccmncNumbers;
    }

    public final int idInServer;
    public final String operatorName;
    private final int[] mccmncNumbers;
    /**
     * Declared before the static block, so it already exists when the block fills it. If two
     * constants listed the same number, the one declared later would win.
     */
    private static SparseArray<Operator> mccmncMap = new SparseArray<Operator>();
    static {
        // NoneSimCard registers -1 and Wifi registers 0. A lookup of 0 therefore returns Wifi,
        // while -1 never reaches the map because negatives are handled first.
        Operator[] values = Operator.values();
        for (Operator operator : values) {
            for (int mccmnc : operator.mccmncNumbers) {
                mccmncMap.put(mccmnc, operator);
            }
        }
    }

    /**
     * 获取当前运营商
     * 
     * @param context
     * @return
     */
    public static Operator getCurrentOperator(Context context) {
        // Reads the SIM again on each call, through NetworkUtils.getMccMncNumber.
        return getCurrentOperatorByMccMnc(context, NetworkUtils.getMccMncNumber(context));
    }

    /**
     * 根据MCCMNC号获取运营商
     * 
     * @param context
     * @param mccmnc
     * @return
     */
    public static Operator getCurrentOperatorByMccMnc(Context context, int mccmnc) {
        Operator operator;
        // getMccMncNumber returns -1 for an absent SIM or an unparsable IMSI, so any negative
        // value means no usable SIM.
        if (mccmnc < 0) {
            operator = NoneSimCard;
        } else {
            // For example, 46001 returns the constant listing 46001, while a number no constant
            // lists falls through to UnknownOperator.
            operator = mccmncMap.get(mccmnc);
            if (operator == null) {
                operator = Operator.UnknownOperator;
            }
        }
        return operator;
    }

    /**
     * 根据服务器ID获取对应的运营商
     * 
     * @param id
     * @return
     */
    private static Operator getOperatorByServerId(int id) {
        // Returns the first match in declaration order, so id 0x09 gives UnknownOperator rather
        // than the later constants sharing it, and 0 gives Wifi. An id matched by no constant
        // gives null.
        Operator operator = null;
        for (Operator op : Operator.values()) {
            if (op.idInServer == id) {
                operator = op;
                break;
            }
        }
        return operator;
    }

    public int getIdInServer() {
        return idInServer;
    }

    @Override
    public String toString() {
        // Printing a constant shows its display name, not the constant's identifier.
        return operatorName;
    }

}
