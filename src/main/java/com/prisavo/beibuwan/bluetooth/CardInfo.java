package com.prisavo.beibuwan.bluetooth;

import com.alibaba.fastjson.JSONObject;

/**
 * 蓝牙读卡器读写卡的数据：驱动读到的卡片状态、圈存（充值写卡）的中间值，
 * 以及与服务器交换的 JSON（申请写卡 writeRequest、写卡结果 writeResult）。金额单位为分。
 */
public class CardInfo extends com.prisavo.beibuwan.nfc.CardInfo {

    /** 充值金额，8 位十六进制。 */
    public String rechargeAmountHex;

    /** 初始化圈存的返回：密钥版本、算法标识（伪随机数、MAC1 见 loadRandom、loadMac）。 */
    public String keyVersion;
    public String algorithmId;

    /** 服务器返回的写卡数据。 */
    public String transDate;
    public String transTime;
    public String mac2;

    public String writeRequest;
    public String writeResult;

    /**
     * 开始一次写卡：清掉上一次的写卡数据与结果。
     */
    public void prepare() {
        transDate = null;
        transTime = null;
        mac2 = null;
        loadResult = null;
        writeRequest = null;
        writeResult = null;
    }

    /**
     * 申请写卡数据：初始化圈存后的卡片状态、终端号、伪随机数与 MAC1。
     */
    public void buildWriteRequest() {
        JSONObject request = new JSONObject();
        request.put("cardNo", cardNo);
        request.put("cardBalance", balance);
        request.put("cardOnlineTransCount", onlineTransCount);
        request.put("rechargeAmount", rechargeAmount);
        request.put("terminalNo", terminalNo);
        request.put("keyVersion", keyVersion);
        request.put("algorithmId", algorithmId);
        request.put("random", loadRandom);
        request.put("mac1", loadMac);
        writeRequest = request.toJSONString();
    }

    /**
     * 解析服务器返回的写卡数据（transDate yyyyMMdd、transTime HHmmss、mac2），留给驱动写卡。
     *
     * @return 数据齐全时返回 true
     */
    @Override
    public boolean parseWriteData(String json) {
        JSONObject data = JSONObject.parseObject(json);
        transDate = data.getString("transDate");
        transTime = data.getString("transTime");
        mac2 = data.getString("mac2");
        return transDate != null && transDate.length() == 8 && transTime != null && transTime.length() == 6
                && mac2 != null && mac2.length() == 8;
    }

    /**
     * 生成写卡结果。writeFlag：0 已写入卡片，1 未写入。
     */
    public void setWriteFlag(int writeFlag) {
        buildResultData(writeFlag);
        writeResult = resultData;
    }
}
