package com.prisavo.beibuwan.nfc.card;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.nfc.CardInfo;
import com.prisavo.beibuwan.nfc.card.apdu.Apdu;

public final class CardReader {
    private static String TAG = "";
    private static Apdu.IsoDepChannel channel;
    protected static final byte[] initCommand;
    protected static final byte[] readCommand;

    static {
        initCommand = new byte[0];
        readCommand = new byte[0];
    }

    private String serialNumber;
    private String cityCode;
    private String cardNo;
    private String cardTypeCode;
    private String expiryDate;
    private String issueDate;
    private String physicalNo;
    private String balanceText;
    private String orderNo;
    private String tradeSerial;
    private String sequenceNo;
    private int tradeCount;
    private int keyVersion;
    private String balanceCode;
    private String walletId;
    private int retryCount;
    private String depositText;
    private String keyInfo;
    private String sequenceText;
    private String tradeTimeInfo;
    private String extraCode;
    private String extraName;
    private String extraData;
    private String lastTradeTime;
    public CardInfo data;

    public CardReader(CardInfo data) {
        this.serialNumber = "";
        this.cityCode = "";
        this.cardNo = "";
        this.cardTypeCode = "";
        this.expiryDate = "";
        this.issueDate = "";
        this.physicalNo = "";
        this.balanceText = "";
        this.orderNo = "";
        this.tradeSerial = "";
        this.sequenceNo = "";
        this.tradeCount = 0;
        this.keyVersion = 0;
        this.balanceCode = "";
        this.walletId = "";
        this.retryCount = 0;
        this.depositText = "";
        this.keyInfo = "";
        this.sequenceText = "";
        this.tradeTimeInfo = "";
        this.extraCode = "";
        this.extraName = "";
        this.extraData = "";
        this.lastTradeTime = "";
        this.data = data;
    }


    /**
     * Returns 0 when the card was read, 1 when the selection was answered with
     * one of the special status words, and 2 on any other failure.
     */
    public int readCard(Tag paramTag) {


        String serialNumberCode = HexUtil.toHex(paramTag.getId());

        Log.e("aaaa",""+HexUtil.toHex(paramTag.getId()));
        String str2 = HexUtil.toHex(IsoDep.get(paramTag).getHistoricalBytes());
        Log.e(TAG, "" + str2);
        if (str2 == null) {
            this.balanceCode = "";
            return 2;
        }
        str2 = str2.toUpperCase();
        LogUtil2.log("", str2);
        if (str2.length() >= 24) {
            if (str2.length() == 24) {
                str2 = str2.substring(4, 8) + str2.substring(12, 24);
            } else {
                str2 = str2.substring(4, 8) + str2.substring(12, 16) + str2.substring(20, 28);
            }
            Log.e(TAG, "" + str2);
            data.historicalCode = str2;
        }
        lastTradeTime = serialNumberCode;

        IsoDep isoDep = IsoDep.get(paramTag);
        this.channel = new Apdu.IsoDepChannel(isoDep);
        if (!(this.channel.connect())) {
            this.balanceCode = "";
            return 2;
        }
        Log.e(TAG, "" + HexUtil.toHex(this.initCommand));
        if (!(this.channel.selectByName(this.initCommand).isSuccess())) {
            this.balanceCode = "";
            closeConnection();
            return 2;
        }
        Log.e(TAG, "" + HexUtil.toHex(this.readCommand));
        Apdu.ApduResponse localApduResponse = this.channel.selectByAid(this.readCommand);
        if(localApduResponse==null){
            this.balanceCode = "";
            closeConnection();
            return 2;
        }

        Log.e(TAG, "" + HexUtil.toHex(localApduResponse.getData()));
        if (!(localApduResponse.isSuccess())) {
            closeConnection();
            if (localApduResponse.isSuccessOrWarning()) {
                this.balanceCode = "";
                return 1;
            }
            this.balanceCode = "";
            return 2;
        }
        if(readCardInfo()){
            return 0;
        }else {
            return 2;
        }

    }

    public boolean closeConnection() {
        if (this.channel == null)
            return true;

        return this.channel.disconnect();
    }

    public boolean readCardInfo() {
        try {
            String localObject2 = transmit("");
            data.cardNo = localObject2.substring(21, 40);
            data.cardType = localObject2.substring(56, 60);
            Log.e(TAG, "" + data.cardNo);
            Log.e(TAG, "" + data.cardType);
            String recordResponse = transmit("");
            if (recordResponse.equals("")) {
                data.lastRecordInfo = "000000000000";
                data.lastRecordTime = "00000000000000";
            } else {
                data.lastRecordInfo = recordResponse.substring(20, 32);
                data.lastRecordTime = recordResponse.substring(32, 46);
            }
            Log.e(TAG, "" + data.lastRecordInfo);
            Log.e(TAG, "" + data.lastRecordTime);
            String validityResponse = transmit("");
            data.validityDate = validityResponse.substring(16, 24);
            Log.e(TAG, "" + data.validityDate);
            int balanceValue = Integer.parseInt(transmit("").substring(0, 8), 16);
            Log.e(TAG, "" + balanceValue);
            data.balance = "" + balanceValue;
            Log.e(TAG, "" + data.balance);
            String counterResponse = transmit("");
            data.onlineTransCount = counterResponse.substring(8, 12);
            Log.e(TAG, "" + data.onlineTransCount);
            return true;
        } catch (Exception localException1) {

        }
        return false;
    }

    public boolean prepareLoad() {
        try {
            String localObject1 = Long.toHexString(Long.parseLong(this.data.rechargeAmount));
            int i = 8 - localObject1.length();
            for (int j = 0; j < i; ++j) {
                localObject1 = "" + localObject1;
            }

            Object localObject2 = transmit("" + localObject1 + this.data.terminalNo.substring(this.data.terminalNo.length() - 12, this.data.terminalNo.length()));
            data.loadMac = ((String) localObject2).substring(24, 32);
            data.loadSequence = ((String) localObject2).substring(8, 12);
            data.loadRandom = ((String) localObject2).substring(16, 24);
            Log.e(TAG, "" + data.loadMac);
            Log.e(TAG, "" + data.loadSequence);
            Log.e(TAG, "" + data.loadRandom);
            return true;
        } catch (Exception localException1) {
            return false;
        }
    }

    public boolean completeLoad() {
        try {
            String localObject = "" + this.data.loadCommandHeader + this.data.loadCommandBody + "";
            Log.e("", "" + (String) localObject);
            localObject = transmit((String) localObject);
            if (((String) localObject).equals(""))
                return false;

            Log.e(TAG, "" + (String) localObject);
            this.data.loadResult = (((String) localObject).substring(0, 8));
            Log.e(TAG, "" + data.loadResult);
            return true;
        } catch (Exception localException1) {
            return false;
        }
    }

    public boolean readBalanceInfo() {
        try {
            String localObject = transmit("");
            Log.e(TAG, "" + (String) localObject);
            localObject = ((String) localObject).toUpperCase();
            data.firstCounter = (((String) localObject).substring(8, 12));
            Log.e(TAG, "" + data.firstCounter);
            localObject = transmit("").toUpperCase();
            data.secondCounter = (((String) localObject).substring(8, 12));
            Log.e(TAG, "" + data.secondCounter);
            localObject = transmit("");
            int i = Integer.parseInt(localObject.substring(0, 8), 16);

            data.balance = ("" + i);
            Log.e(TAG, "" + data.balance);
            return true;
        } catch (Exception localException1) {
            return false;
        }
    }

    /**
     * Sends a hex command and returns the upper-case hex response, or "" when
     * the status word is not accepted.
     */
    protected static String transmit(String paramString) {
        Log.e(TAG, "" + paramString);
        byte[] response = channel.sendApdu(HexUtil.fromHex(paramString)).getData();
        Log.e(TAG, "" + HexUtil.toHex(response));
        String str = HexUtil.toHex(response).toUpperCase();
        if (str.length() >= 4) {
            paramString = str.substring(str.length() - 4, str.length());
            if ((paramString.equals("")) || (paramString.equals(""))) {
                return str;
            }

            Log.e("", "" + str);
        }
        return "";
    }
}
