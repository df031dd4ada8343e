// Stand-in for the card reader SDK (com.nfccard.reader): no card is present here, so every read fails.
package com.nfccard.reader;

import android.nfc.tech.IsoDep;

import com.nfccard.reader.callback.ReadCallback;

public class CardReader {

    private static final int ERROR_NO_CARD = -1;

    public void read(IsoDep isoDep, ReadCallback<CardInfo> callback) {
        callback.onError(ERROR_NO_CARD);
    }
}
