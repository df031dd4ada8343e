// Stand-in for the card reader SDK (com.card.reader): no card is present here, so every read fails.
package com.card.reader;

import android.nfc.tech.IsoDep;

import com.card.reader.callback.ReadCallback;

public class CardReader {

    private static final int ERROR_NO_CARD = -1;

    public void read(IsoDep isoDep, ReadCallback<CardInfo> callback) {
        callback.onFailure(ERROR_NO_CARD);
    }
}
