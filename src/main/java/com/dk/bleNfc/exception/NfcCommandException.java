/*
 * Checked exception for command failures, with an optional message.
 */
package com.dk.bleNfc.exception;

public class NfcCommandException extends Exception {

    public NfcCommandException() {

    }

    public NfcCommandException(String message) {
        super(message);
    }

}
