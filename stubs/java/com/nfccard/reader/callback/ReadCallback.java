// Stand-in for the card reader SDK (com.nfccard.reader): result of a card read.
package com.nfccard.reader.callback;

public interface ReadCallback<T> {

    void onSuccess(T result);

    void onError(int code);
}
