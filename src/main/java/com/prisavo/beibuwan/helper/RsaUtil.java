/*
 * Creates 2048-bit RSA key pairs and rebuilds a private key from PKCS#8 bytes, given raw or as
 * Base64 text, for decryptData. Key loading passes its checked exceptions on to the caller.
 * Decryption catches any failure and returns null, so callers must check the plaintext for null.
 */
package com.prisavo.beibuwan.helper;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 钱包密钥：RSA 2048，私钥以 PKCS#8 编码保存。
 */
public class RsaUtil {

    public static KeyPair generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static PrivateKey loadPrivateKey(byte[] pkcs8) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Malformed or non-PKCS#8 bytes raise InvalidKeySpecException.
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
    }

    /**
     * Alias of loadPrivateKey.
     */
    public static PrivateKey getPrivateKey(byte[] pkcs8) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return loadPrivateKey(pkcs8);
    }

    public static PrivateKey loadPrivateKeyFromBase64(String base64) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return loadPrivateKey(Base64Util.decode(base64));
    }

    /**
     * RSA/ECB/PKCS1Padding 解密。
     *
     * @return 明文；解密失败时返回 null
     */
    public static byte[] decryptData(byte[] data, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Decrypts one RSA block, at most the key's modulus length (256 bytes for a 2048-bit
            // key). Longer data or a mismatched key throws here and the method returns null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
