/*
 * Encrypts and decrypts strings with Triple DES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. A single, lazily created instance builds the key once from CRYPT_KEY.
 * After that, encode and decode each create a fresh Cipher, and text is converted as UTF-8 in both
 * directions.
 */
package com.dalribex.android.client.service.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CryptUtil3DES {
    public final static String CHAR_CODEDING = "UTF-8";
    // Base64-encoded 3DES key
    public final static String CRYPT_KEY = "YOUR_BASE64_3DES_KEY";
    private final static String CRYPT_ALGORITHM = "DESede";
    private final static String CRYPT_ALGORITHM_ECB_MODE = "DESede/ECB/PKCS5Padding";

    private Key deskey;

    private static CryptUtil3DES instance = null;

    private CryptUtil3DES() {
        initKey();
    }

    private void initKey() {
        try {
            byte[] key = Base64.decode(CRYPT_KEY.getBytes(CHAR_CODEDING), Base64.DEFAULT);
            // DESedeKeySpec needs at least 24 key bytes and uses the first 24, so the decoded key
            // must be at least that long.
            DESedeKeySpec spec = new DESedeKeySpec(key);
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(CRYPT_ALGORITHM);
            this.deskey = keyfactory.generateSecret(spec);
        } catch (Exception e) {

        }
    }

    public static CryptUtil3DES getInstance() {
        if (instance == null) {
            instance = new CryptUtil3DES();
        }
        return instance;
    }

    public String encode(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(CRYPT_ALGORITHM_ECB_MODE);
        cipher.init(Cipher.ENCRYPT_MODE, deskey);
        // PKCS5 pads to whole 8-byte blocks. A 5-byte input becomes 8 bytes of ciphertext, which
        // is 12 Base64 characters, and an 8-byte input grows to 16 bytes. Base64.DEFAULT also adds
        // newline characters, which decode ignores.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(CHAR_CODEDING)),
                Base64.DEFAULT);
    }

    public String decode(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(CRYPT_ALGORITHM_ECB_MODE);
        cipher.init(Cipher.DECRYPT_MODE, deskey);
        byte[] bOut = cipher.doFinal(Base64.decode(data.getBytes(CHAR_CODEDING),
                Base64.DEFAULT));
        return new String(bOut, CHAR_CODEDING);
    }
}
