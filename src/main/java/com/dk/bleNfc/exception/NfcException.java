/*
 * Checked exception raised by card exchanges, such as timeouts or failed commands.
 */
package com.dk.bleNfc.exception;

public class NfcException extends Exception {

    public NfcException() {

    }

    public NfcException(String message) {
        super(message);
    }
}
