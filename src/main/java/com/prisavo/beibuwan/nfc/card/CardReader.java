/*
 * Reads an IsoDep card into a CardInfo object and sends the load and balance commands built from
 * its fields. readCard takes the tag ID and historical bytes, connects, sends two SELECT commands
 * and, if both pass, calls readCardInfo, which cuts fixed hex offsets out of several card replies.
 * Every card exchange goes through the static transmit, which uses the static channel that
 * readCard creates. readCard must therefore have connected before readCardInfo, prepareLoad,
 * completeLoad or readBalanceInfo is called, and that channel is shared by every instance.
 */
package com.prisavo.beibuwan.nfc.card;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.nfc.CardInfo;
import com.prisavo.beibuwan.nfc.card.apdu.Apdu;

public final class CardReader {
    private static String TAG = "";
    /**
     * Static, so each readCard call replaces it for all instances; closeConnection and transmit
     * act on whichever channel was made last.
     */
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
    /**
     * Results are written straight into this object, and each method fills only the fields it
     * parses.
     */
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
    public int readCard(Tag tag) {


        // toHex gives lower-case digits here; the value is stored in lastTradeTime further down.
        String serialNumberCode = HexUtil.toHex(tag.getId());

        Log.e("aaaa",""+HexUtil.toHex(tag.getId()));
        String historicalBytes = HexUtil.toHex(IsoDep.get(tag).getHistoricalBytes());
        Log.e(TAG, "" + historicalBytes);
        // toHex returns null for null or empty historical bytes, so such a card gives 2 before any
        // connection is opened.
        if (historicalBytes == null) {
            this.balanceCode = "";
            return 2;
        }
        historicalBytes = historicalBytes.toUpperCase();
        LogUtil2.log("", historicalBytes);
        // Sixteen hex characters are kept either way (end-exclusive offsets): a 24 to 27 character
        // string gives 4-8 plus 12-24, a longer one gives 4-8, 12-16 and 20-28. Under 24
        // characters historicalCode is left as it was.
        if (historicalBytes.length() >= 24) {
            if (historicalBytes.length() < 28) {
                historicalBytes = historicalBytes.substring(4, 8) + historicalBytes.substring(12, 24);
            } else {
                historicalBytes = historicalBytes.substring(4, 8) + historicalBytes.substring(12, 16) + historicalBytes.substring(20, 28);
            }
            Log.e(TAG, "" + historicalBytes);
            data.historicalCode = historicalBytes;
        }
        lastTradeTime = serialNumberCode;

        IsoDep isoDep = IsoDep.get(tag);
        // From here on every transmit call, from any instance, goes through this channel.
        this.channel = new Apdu.IsoDepChannel(isoDep);
        if (!(this.channel.connect())) {
            this.balanceCode = "";
            return 2;
        }
        Log.e(TAG, "" + HexUtil.toHex(this.initCommand));
        // The select failures below close the connection before returning.
        if (!(this.channel.selectByName(this.initCommand).isSuccess())) {
            this.balanceCode = "";
            closeConnection();
            return 2;
        }
        Log.e(TAG, "" + HexUtil.toHex(this.readCommand));
        Apdu.ApduResponse selectResponse = this.channel.selectByAid(this.readCommand);
        if(selectResponse==null){
            this.balanceCode = "";
            closeConnection();
            return 2;
        }

        Log.e(TAG, "" + HexUtil.toHex(selectResponse.getData()));
        if (!(selectResponse.isSuccess())) {
            closeConnection();
            if (selectResponse.isSuccessOrWarning()) {
                this.balanceCode = "";
                return 1;
            }
            this.balanceCode = "";
            return 2;
        }
        // A successful read leaves the connection open so that the load and balance methods can
        // use the same channel.
        if(readCardInfo()){
            return 0;
        }else {
            return 2;
        }

    }

    /**
     * Returns true when no channel was ever made, otherwise whatever disconnect reports.
     */
    public boolean closeConnection() {
        if (this.channel == null)
            return true;

        return this.channel.disconnect();
    }

    /**
     * Sends five commands in a fixed order and cuts each upper-case reply at fixed offsets. A
     * reply that transmit rejects comes back empty, so substring throws and the catch turns it
     * into false. Only the second reply may be empty, in which case the last-record fields are set
     * to zero strings.
     */
    public boolean readCardInfo() {
        try {
            String cardResponse = transmit("");
            data.cardNo = cardResponse.substring(21, 40);
            data.cardType = cardResponse.substring(56, 60);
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
            // The first eight hex characters are parsed as a base-16 count, e.g. "000003E8" gives
            // 1000; a value above 7FFFFFFF makes parseInt throw, so the method returns false.
            int balanceValue = Integer.parseInt(transmit("").substring(0, 8), 16);
            Log.e(TAG, "" + balanceValue);
            data.balance = "" + balanceValue;
            Log.e(TAG, "" + data.balance);
            String counterResponse = transmit("");
            data.onlineTransCount = counterResponse.substring(8, 12);
            Log.e(TAG, "" + data.onlineTransCount);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Sends one command built from the recharge amount in hex and the last 12 characters of the
     * terminal number, then stores three pieces of the reply. A non-numeric amount, a terminal
     * number under 12 characters or a reply under 32 characters throws and gives false.
     */
    public boolean prepareLoad() {
        try {
            // Decimal string to hex, e.g. "100" becomes "64".
            String amountHex = Long.toHexString(Long.parseLong(this.data.rechargeAmount));
            int i = 8 - amountHex.length();
            for (int j = 0; j < i; ++j) {
                amountHex = "" + amountHex;
            }

            String loadInitResponse = transmit("" + amountHex + this.data.terminalNo.substring(this.data.terminalNo.length() - 12, this.data.terminalNo.length()));
            // Reply characters 24-32, 8-12 and 16-24 (end exclusive) become the MAC, sequence and
            // random values.
            data.loadMac = loadInitResponse.substring(24, 32);
            data.loadSequence = loadInitResponse.substring(8, 12);
            data.loadRandom = loadInitResponse.substring(16, 24);
            Log.e(TAG, "" + data.loadMac);
            Log.e(TAG, "" + data.loadSequence);
            Log.e(TAG, "" + data.loadRandom);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends the header and body the caller stored in data as one command; a rejected reply gives
     * false, otherwise its first eight hex characters become loadResult.
     */
    public boolean completeLoad() {
        try {
            String apdu = "" + this.data.loadCommandHeader + this.data.loadCommandBody + "";
            Log.e("", "" + apdu);
            apdu = transmit(apdu);
            if (apdu.equals(""))
                return false;

            Log.e(TAG, "" + apdu);
            this.data.loadResult = (apdu.substring(0, 8));
            Log.e(TAG, "" + data.loadResult);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads two counters from characters 8-12 of two replies, then the balance from the first
     * eight characters of a third, parsed as in readCardInfo.
     */
    public boolean readBalanceInfo() {
        try {
            String response = transmit("");
            Log.e(TAG, "" + response);
            response = response.toUpperCase();
            data.firstCounter = (response.substring(8, 12));
            Log.e(TAG, "" + data.firstCounter);
            response = transmit("").toUpperCase();
            data.secondCounter = (response.substring(8, 12));
            Log.e(TAG, "" + data.secondCounter);
            response = transmit("");
            int balanceValue = Integer.parseInt(response.substring(0, 8), 16);

            data.balance = ("" + balanceValue);
            Log.e(TAG, "" + data.balance);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends a hex command and returns the upper-case hex response, or "" when
     * the status word is not accepted.
     */
    protected static String transmit(String hex) {
        Log.e(TAG, "" + hex);
        // Needs the channel set by readCard; without one this throws, and every caller catches it.
        byte[] response = channel.sendApdu(HexUtil.fromHex(hex)).getData();
        Log.e(TAG, "" + HexUtil.toHex(response));
        String responseHex = HexUtil.toHex(response).toUpperCase();
        // The last four hex characters are the status word; an accepted reply is returned whole,
        // status word included, so callers count their offsets from the start.
        if (responseHex.length() >= 4) {
            hex = responseHex.substring(responseHex.length() - 4, responseHex.length());
            if ((hex.equals("")) || (hex.equals(""))) {
                return responseHex;
            }

            Log.e("", "" + responseHex);
        }
        return "";
    }
}
