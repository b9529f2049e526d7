package com.brareno.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts text, such as a password, with the RSA public key the server hands out (Base64 of the
 * X.509 encoded key), so that only the server can read it. The answer is Base64 text.
 */
public final class RSAUtils {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    /**
     * PKCS#1 v1.5 padding takes 11 bytes of every block.
     */
    private static final int PADDING_SIZE = 11;

    private RSAUtils() {
    }

    /**
     * Encrypts the UTF-8 bytes of data with the given public key. Data longer than one block is
     * encrypted block by block and the blocks are joined. A key that is not valid Base64 X.509 RSA
     * throws IllegalArgumentException.
     */
    public static String encryptPublicKey(String data, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM)
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] plain = data.getBytes(StandardCharsets.UTF_8);
            int blockSize = ((RSAPublicKey) key).getModulus().bitLength() / 8 - PADDING_SIZE;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offset = 0;
            do {
                int length = Math.min(blockSize, plain.length - offset);
                out.write(cipher.doFinal(plain, offset, length));
                offset += length;
            } while (offset < plain.length);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalArgumentException("RSA encryption failed", e);
        }
    }
}
