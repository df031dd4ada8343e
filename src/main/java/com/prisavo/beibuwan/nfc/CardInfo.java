/*
 * Carries one card-load session, from reading the card to reporting the result. The expected order
 * is initApplyData, then fillApplyData once the load fields are set, then parseWriteData on the
 * server reply, then buildResultData after the write is attempted. applyData and resultData are
 * rebuilt as JSON text at each step. The private apply object links the first two steps, so
 * fillApplyData must not run before initApplyData.
 */
package com.prisavo.beibuwan.nfc;

import com.alibaba.fastjson.JSONObject;

/**
 * NFC 读写卡的数据：CardReader 读到的卡片信息、圈存（充值写卡）过程的中间值，
 * 以及与服务器交换的 JSON（申请写卡 applyData、写卡结果 resultData）。金额单位为分。
 */
public class CardInfo {

    /** 圈存写卡指令头（CREDIT FOR LOAD），与 nfc.card.CardReader 的指令一样留空。 */
    private static final String CREDIT_FOR_LOAD = "";

    public String cardNo;
    public String cardType;
    public String balance;
    public String firstCounter;
    public String secondCounter;
    public String onlineTransCount;
    public String historicalCode;
    public String lastRecordInfo;
    public String lastRecordTime;
    public String validityDate;

    public String rechargeAmount;
    public String terminalNo;
    public String referenceNo;
    public String rechargeTime;

    public String loadSequence;
    public String loadRandom;
    public String loadMac;
    public String loadCommandHeader;
    public String loadCommandBody;
    public String loadResult;

    public String applyData;
    public String resultData;

    /**
     * Shared by initApplyData and fillApplyData; the second adds its fields to what the first put
     * in.
     */
    private JSONObject apply;

    /**
     * 新建申请写卡数据，先放入充值金额。
     */
    public void initApplyData() {
        apply = new JSONObject();
        apply.put("rechargeAmount", rechargeAmount);
        applyData = apply.toJSONString();
    }

    /**
     * 填入初始化圈存后的卡片状态：卡号、余额、联机交易序号、终端号、伪随机数与 MAC1。
     */
    public void fillApplyData() {
        apply.put("cardNo", cardNo);
        apply.put("cardBalance", balance);
        // The online counter sent here comes from loadSequence, while buildResultData sends
        // onlineTransCount.
        apply.put("cardOnlineTransCount", loadSequence);
        apply.put("terminalNo", terminalNo);
        apply.put("random", loadRandom);
        apply.put("mac1", loadMac);
        applyData = apply.toJSONString();
    }

    /**
     * 解析服务器返回的写卡数据（transDate yyyyMMdd、transTime HHmmss、mac2），生成圈存指令。
     *
     * @return 数据齐全时返回 true
     */
    public boolean parseWriteData(String json) {
        JSONObject data = JSONObject.parseObject(json);
        String transDate = data.getString("transDate");
        String transTime = data.getString("transTime");
        String mac2 = data.getString("mac2");
        // Checks the fixed widths: an 8-character date, a 6-character time and an 8-character
        // MAC2. Any other shape returns false and leaves the command fields unchanged.
        if (transDate == null || transDate.length() != 8 || transTime == null || transTime.length() != 6
                || mac2 == null || mac2.length() != 8) {
            return false;
        }
        loadCommandHeader = CREDIT_FOR_LOAD;
        // The body is the 8 + 6 + 8 = 22 characters of date, time and MAC2, in that order.
        loadCommandBody = transDate + transTime + mac2;
        return true;
    }

    /**
     * 写卡结果。writeFlag：0 已写入卡片，1 未写入。
     */
    public void buildResultData(int writeFlag) {
        // A fresh object each time, so a second call replaces resultData completely.
        JSONObject result = new JSONObject();
        result.put("cardNo", cardNo);
        result.put("cardBalance", balance);
        result.put("cardOnlineTransCount", onlineTransCount);
        result.put("rechargeAmount", rechargeAmount);
        result.put("terminalNo", terminalNo);
        result.put("referenceNo", referenceNo);
        result.put("rechargeTime", rechargeTime);
        // The TAC sent back is whatever loadResult holds when this runs.
        result.put("tac", loadResult);
        result.put("writeFlag", writeFlag);
        resultData = result.toJSONString();
    }
}
