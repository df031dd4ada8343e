// Stand-in for the card reader SDK (com.nfccard.reader): reads the card through the app's own reader
// (com.prisavo.beibuwan.nfc.card.CardReader), whose commands this commit leaves blank, so a read reports its code.
package com.nfccard.reader;

import android.nfc.tech.IsoDep;

import com.nfccard.reader.callback.ReadCallback;

public class CardReader {

    public void read(IsoDep isoDep, ReadCallback<CardInfo> callback) {
        com.prisavo.beibuwan.nfc.CardInfo data = new com.prisavo.beibuwan.nfc.CardInfo();
        int code = new com.prisavo.beibuwan.nfc.card.CardReader(data).readCard(isoDep.getTag());
        if (code == 0) {
            callback.onSuccess(new CardInfo(data.cardNo, data.balance));
        } else {
            callback.onError(code);
        }
    }
}
