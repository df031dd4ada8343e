// Stand-in for the card reader SDK (com.card.reader): result of a card read.
package com.card.reader.callback;

public interface ReadCallback<T> {

    void onSuccess(T result);

    void onFailure(int code);
}
