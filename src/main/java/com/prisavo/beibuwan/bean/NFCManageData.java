/*
 * Holds card transaction values as public, non-final String fields with no accessors, so callers
 * read and assign them directly; the class is not Serializable.
 */
package com.prisavo.beibuwan.bean;

/**
 * No method guards the fields, so code that reads and writes one instance from different threads
 * needs its own synchronization.
 */
public class NFCManageData {
    /**
     * Every field starts non-null: all are "111" except charge_money, which starts as "1000", so a
     * read before assignment returns that preset text rather than null. Each ...Agin field is a
     * separate value from its partner, and nothing here keeps the pair equal.
     */
    public String cardmoneyfinish="111",cardmoneyfinishAgin="111";
    //公交充值码
    public String mac2="111";
    //公交充值时间
    public String rechargeTime="111";
    //公交充值参考号
    public String referenceNo="111";
    //公交充值结果
    public String recharresult="111";
   //公交圈存交易码
    public String terminalTransNo="111";
    //公交圈存分
    public String charge_money="1000";


    //公交圈存联机交易序号
    public String bluedata_CardOnlineTransCount="111";
    //公交圈存联机交易序号重新获取
    public String bluedata_CardOnlineTransCountAgin="111";

    // 联机余额及交易信息
    //获取交易时间
    public String blueData_getLastTransTime="111";
    //获取卡片物理卡号
    public String blueData_getCardPhysicsNo="111";
    //获取应用子类型
    public String blueData_getCardSubType="111";
    //获取卡应用序列号
    public String blueData_getCardNo="111";
    //获取透支限额
    public String blueData_getOverdraft="111";








    //获取卡余额
    public String blueData_getCardBalance="111";
    //获取上次交易的终端机编号
    public String blueData_getLastTransTerminalNo="111";








    //公交联机应用锁卡
    public String bluedata_CardOfflineTransCount="111";
    //公交联机应用锁卡重新获取
    public String bluedata_CardOfflineTransCountAgin="111";


    //公交脱机圈存随机数
    public String bluedata_RechargeRandomNo="111";
    //公交脱机圈存随机数
    public String bluedata_RechargeRandomNoAgin="111";


    //公交应用解锁
    public String bluedata_mac1="111";



}
