/*
 * Encrypts and decrypts a string with AES in GCM mode under a key fixed in the class. encrypt
 * draws a new random IV on each call and puts it in front of the cipher text before Base64
 * encoding. decrypt splits the decoded bytes at IV_LENGTH to get that IV back. Both methods must
 * therefore keep the same IV length, tag size and layout.
 */
package com.talrotia.bhardwaj.utility;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM encryption of the stored team mail password; the text is Base64 of IV followed by cipher
 * text.
 */
public class EncryptionUtil {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * The key string gives 16 UTF-8 bytes, so the cipher runs as AES-128. Text encrypted under one
     * key value decrypts only under the same one.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec(
            "ResTeamMailKey#1".getBytes(StandardCharsets.UTF_8), "AES");
    /**
     * decrypt uses this length as the split point, so changing it makes text already stored
     * unreadable.
     */
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private EncryptionUtil() {
    }

    public static String encrypt(String plainText) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(
                ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
    }

    public static String decrypt(String encryptedText) throws Exception {
        byte[] data = Base64.getDecoder().decode(encryptedText);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is read straight from the first IV_LENGTH decoded bytes. No separate copy is
        // made.
        cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        // The rest of the bytes hold the cipher text with its 128-bit tag at the end. doFinal
        // throws if the tag check fails, for example on altered text.
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
