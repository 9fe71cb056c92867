/*
 * Converts text to Base64 of RSA-encrypted UTF-8 bytes with the embedded private key, and back
 * again with the embedded public key. Long input is split into blocks, and doFinal handles them
 * one at a time. encode wraps every failure as IllegalStateException, decrypt lets failures
 * through, and decode wraps them as IllegalArgumentException. Both keys are parsed again on every
 * call.
 */
package com.garlelio.sdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA传输编码：encode用私钥加密(RSA/ECB/PKCS1Padding，每块最多245字节)后Base64(无换行)，
 * decode/decrypt用公钥还原。这对密钥只用于传输编码。
 */
public class RSACoder {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** 2048位密钥：明文块最多245字节，密文块256字节 */
    private static final int MAX_ENCRYPT_BLOCK = 245;
    /**
     * Decryption must split at exactly this size to match the blocks encode writes, so decoded
     * input whose length isn't a multiple of 256 fails in its last block.
     */
    private static final int MAX_DECRYPT_BLOCK = 256;

    /** 公钥，X.509，Base64 */
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6gO8i5WIg1tQtubYLINuqFMVMukk6m3i" +
            "RP942xiwkUhSBkD43P0FCxOexAwcxxRHXjnW38/ex4fXcnoqXZSadzfneHdH6iBZ6bz/C7jVwAlQ" +
            "RIR6jtJiz4et22LsvhYPj4rV7k9gqGQIsIl1/ABw+gltOhTOzrrVV5ExrwUXThqvEWSKuUaRRQ0T" +
            "9uwtO53z91pGdmRTXkwYVK2EXp9UUtqRvX2qRcq6zuV0EnaWLRICZFvAVWW1NJ950Jv/HTwWoASI" +
            "OMvoopC67/KOuMsG757pSYtPSt2yTIttVtsufPiXDPeRP2JHWTo6jyIKnIjWJqSkVPdWHyJhfpmH" +
            "05a/IwIDAQAB";

    /** 私钥，PKCS#8，Base64 */
    private static final String PRIVATE_KEY =
            "MIIVxQRIZAQGRggznfmA0j9YLHGYLSAYNDedarUcLeDZQfOQTGAmI9vVkRsFH3H73snxj29lYhCq" +
            "6STrzfEC/8vjEJFVXIDMGMla/AYQT27QOMwHBAtvGotfw87Xa2xsukgutPf5K+b2u5sqBTqxlJ3S" +
            "uNXKHDYRzYtN9sNQn38iCky+Ac+FwdOtN6WcPDcdzMX1PIK3IV97KK5CiqNUwUVwUFqHKj0MICk3" +
            "RpFNUQW50J57ptX0EoF8DAOyELnIzGXds9ML1rC9sgwJufxA3TPFcvOuBmZlC7ESJoO2w1vKu/1a" +
            "PBabSOf6i+pbdFjd1f10wnapkmaKa91F1kVXu58X7o74+FjI38I/HfbGMexRYtchnMKqvRRU95Wy" +
            "ImF+zDuCcp4hXjJGOURZcrMJYDXnkSqh96HAdN+A+/r0oCPjVIgCqEVQp0DULrDXPRgB/IMHPtJH" +
            "FNuCnpPhgBlYJ9xFttNQ07O+Z+QK6Ejkcni6SCPaTfaI4WvMfJ3aJNc3bPFVLVLiMwJNsvdD1fOX" +
            "trerrpoAu7aJNvxYFKmwPTOZIS6mMOXVYVpIy5WYShtv9cBEH45FcDY+EguakeTr5dQ+0qrP3jO4" +
            "Rpn0Go2CC7nYkLeA5gjEfgGaEMY2RQcRWWr3VNhjNWvDYnDhwjKPww1849FOmWdMWW2ru5uibJHS" +
            "R6o67pLURNxaQ9kqmIjlc9Z4fbjsYrElpH2B8E9Ep088EQUCgdDzAFxloe5iMZMIuRW9ka0exvTP" +
            "HGhwojwkaxheIF4P9Oq2BPTpmgVF8n9soAwMA6VnxgGHm9wZVsFh28PKrhrjdMM1JYkotAiPkbPl" +
            "c0xlxl+725ucfanytk3rA4Yqgk3ltminXVXMcMsJgF5xPkoCRCF58CowsjsH945NNNVkoMLUjxTC" +
            "u3qJuif4UYQPpRXaU54FBGppRxwBrgBO+0eDEFzGFFvDpxvwn43vbUpfoXO7cwa9uN/ueGjlPEWH" +
            "xZ37O9gebaQSlSY3IPsOEzMqqIS1uifcSneGv3aXh4leTVvQZTfEKH6iAGq05phJcgmfbsrL7qLk" +
            "FfZHinGqGKALILbOS7FPno61FIe9mA0mhtAFzJnVA2CKKqYCgsee/RJZewztgU1t7kyCzHNjbi1z" +
            "GeBkQN+Q/vf3T7Pf1e+Bhgh36IrALuh12UIAQBiLu0ktBsn+a9SySi4aIkHeQ1RGqBIhsUsd1kOc" +
            "ZYCODvcfcp6FXCBD48UNPY3NfKolJdsxd9pFBDqVgxJrsQOBAMvfGDERUuNLKUp4p/1yz3pXPjX9" +
            "M0avMCsib3wQsynzV3uc/mIux6mN5AcBzxTD6Rtlrgt9YKqloKSKVzF+wxC8BwTxJGgTnIGG7XRF" +
            "GKj2NLflyOMlAOOwBV7vF1suVPuqa3rL66ZPA32DkrNB4pwG7aLZgp82vSQ4+WJvtlDDoDuPzLMo" +
            "83MKhUSM7LWPUmZbhKRvnLWebhS6sij1ZKhqsldhZqj0ivdRiPrWOTrZL/1c9PQ8rhehPqJ70yRo" +
            "Khq1qC6lt9iXK124j2zBvznMOCVp64gOMWrLHAkC4G+p2dMrEOJEGSy39Eu/S3YlRuMfWJModhRB" +
            "8WW2ialRY34+pmJQjauyAWezz6w=";

    /**
     * 用私钥编码
     */
    public static String encode(String text) {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            Key key = factory.generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
            // Example: 300 bytes of UTF-8 text become two blocks of 245 and 55 bytes, each
            // encrypted to 256 bytes, giving 512 bytes before Base64. Empty text gives no blocks
            // and so an empty result.
            byte[] data = doFinal(Cipher.ENCRYPT_MODE, key, text.getBytes("UTF-8"), MAX_ENCRYPT_BLOCK);
            // NO_WRAP keeps the output on a single line with no line breaks inside.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 用公钥解码encode的结果
     */
    public static String decrypt(String encoded) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        Key key = factory.generatePublic(new X509EncodedKeySpec(
                Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        // Base64.DEFAULT accepts NO_WRAP output as well as line-wrapped text.
        byte[] data = doFinal(Cipher.DECRYPT_MODE, key, Base64.decode(encoded, Base64.DEFAULT),
                MAX_DECRYPT_BLOCK);
        // The block results are joined before decoding, so a multibyte character split across two
        // blocks is rebuilt correctly.
        return new String(data, "UTF-8");
    }

    /**
     * 同decrypt，不抛受检异常；内容无法解码时抛IllegalArgumentException
     */
    public static String decode(String encoded) {
        try {
            return decrypt(encoded);
        } catch (Exception e) {
            // Any failure, from a bad Base64 string to a wrong key or bad padding, is reported as
            // IllegalArgumentException with the cause kept.
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] doFinal(int mode, Key key, byte[] input, int blockSize) throws Exception {
        // A new Cipher is made on each call, so calls from different threads share no cipher
        // state.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each block gets its own doFinal call, which pads it when encrypting and strips the
        // padding when decrypting. The block sizes on both sides must therefore match the
        // constants above, and only the last block may be shorter.
        for (int offset = 0; offset < input.length; offset += blockSize) {
            out.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
        }
        return out.toByteArray();
    }
}
