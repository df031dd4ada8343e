// Stand-in for the SDK's native signing library (JNI, libsign .so, not available): the real getSignStr()
// returns the request-signing key held in native code; this one derives it as the MD5 hex of the
// library's package name.
package com.pingan.sdkdevelop;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JniSign {

    public String getSignStr() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest("com.pingan.sdkdevelop".getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
