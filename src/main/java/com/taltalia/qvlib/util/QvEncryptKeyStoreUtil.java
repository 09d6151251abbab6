/*
 * get() loads the AES key once from the preferences, or makes and stores it, then caches it in a
 * static field. aes() builds a new encrypting cipher from that key on each call, and
 * rsaPublicKey() rebuilds the public key from its stored Base64 on each call. The encoders catch
 * their errors and return a fallback value instead of throwing. QvBaseApp.onCreate must have run
 * before first use, because the preferences come from it.
 */
package com.taltalia.qvlib.util;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.taltalia.qvlib.base.QvBaseApp;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's own AES key (16 random bytes made on first use and kept in the app's preferences), and
 * what is encoded with it: stable hex names (encodeWithAes), log lines (encodeWithAesLog) and the
 * RSA-wrapped copy of the key that heads a log report. The RSA key pair is made on first use as
 * well and kept beside the AES key.
 */
public class QvEncryptKeyStoreUtil {
    private static final String PREF_NAME = "qv_key_store";
    private static final String KEY_AES = "aes_key";
    private static final String KEY_RSA_PUBLIC = "rsa_public";
    private static final String KEY_RSA_PRIVATE = "rsa_private";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String RSA_ALGORITHM = "RSA/ECB/PKCS1Padding";
    /**
     * Cached after the first get(); only get() writes it, and only while holding the class lock.
     */
    private static byte[] aesKey;

    public static synchronized byte[] get() {
        if (aesKey == null) {
            SharedPreferences sp = prefs();
            String hex = sp.getString(KEY_AES, null);
            // When the entry is missing or empty, a new key is made. It is cached before apply()
            // finishes writing, so later calls in this run use it even if the write lags.
            if (TextUtils.isEmpty(hex)) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                sp.edit().putString(KEY_AES, QvDataUtil.bytesToHex(key)).apply();
                aesKey = key;
            } else {
                // The stored text is 32 hex digits for the 16-byte key, decoded back in pairs.
                aesKey = hexToBytes(hex);
            }
        }
        // A copy is returned, so a caller that changes or wipes the array cannot alter the cached
        // key.
        return aesKey.clone();
    }

    public static String getCipherAlgorithm() {
        return CIPHER_ALGORITHM;
    }

    /**
     * Same text, same result (zero IV), so the hex output can name folders.
     */
    public static String encodeWithAes(String str) {
        // Empty or null text gives "" without loading the key.
        if (TextUtils.isEmpty(str)) return "";
        try {
            // PKCS5 padding rounds up to whole 16-byte blocks. Example: 5 bytes of text give 16
            // bytes (32 hex digits), and exactly 16 bytes give 32 bytes.
            return QvDataUtil.bytesToHex(aes(new byte[16]).doFinal(str.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // On any failure the input text itself is returned.
            return str;
        }
    }

    /**
     * One log line: a random IV followed by the cipher text, in Base64 on a single line.
     */
    public static String encodeWithAesLog(String str) {
        if (TextUtils.isEmpty(str)) return "";
        try {
            byte[] iv = new byte[16];
            // Each line gets a new random IV, so equal lines give different output. Decryption has
            // to read the IV back from the first 16 bytes.
            new SecureRandom().nextBytes(iv);
            byte[] data = aes(iv).doFinal(str.getBytes(StandardCharsets.UTF_8));
            // Example: a 20-byte line pads to 32 cipher bytes, giving 48 bytes in all with the IV,
            // which is 64 Base64 characters.
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure returns the line as given.
            return str;
        }
    }

    /**
     * PKCS#1 padding with the 2048-bit key limits input to 245 bytes; longer text throws, and the
     * method returns "" as for any other error.
     */
    public static String RsaEncrypt(String str) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey());
            return Base64.encodeToString(cipher.doFinal(str.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return "";
        }
    }

    private static Cipher aes(byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // get() runs on every cipher build, but after the first call it only copies the cached
        // key.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(get(), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Synchronized, so two first callers cannot each generate and store a different pair.
     */
    private static synchronized PublicKey rsaPublicKey() throws Exception {
        SharedPreferences sp = prefs();
        String publicKey = sp.getString(KEY_RSA_PUBLIC, null);
        // Only the public entry is checked. When it is absent, a new pair overwrites both stored
        // entries in one edit.
        if (TextUtils.isEmpty(publicKey)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
            sp.edit().putString(KEY_RSA_PUBLIC, publicKey)
                    .putString(KEY_RSA_PRIVATE, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                    .apply();
        }
        // The stored bytes are X.509 SubjectPublicKeyInfo, the form getEncoded() gives for an RSA
        // public key.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return QvBaseApp.getInstance().getSharedPreferences(PREF_NAME, 0);
    }

    private static byte[] hexToBytes(String hex) {
        // Two hex digits make one byte; an odd trailing digit is ignored.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
