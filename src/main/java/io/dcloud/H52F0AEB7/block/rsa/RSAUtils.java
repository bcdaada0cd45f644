package io.dcloud.H52F0AEB7.block.rsa;

import java.nio.charset.Charset;

/**
 * Encrypts the BT-points records (token/bt/integralRecord "str") with the server's public key.
 * The result is Base64 of RSA/ECB/PKCS1Padding cipher text, one 256-byte block per 245 bytes of
 * UTF-8 plain text; only the server holds the private key.
 */
public class RSAUtils {
    /** The server's RSA 2048 public key, X.509 encoding in Base64. */
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqC7xdCZ3ZBoQi3xzh+nP"
            + "J/FtF0uEYil6tZq6Z4D2iCLmgRWhrGnhJE1qIemiXkgs9FYXqNV5Hx7VeVsBIZV2"
            + "CjoM04+FAwk4/9znO9rVTXIc2H7D6qS8t0RLk7IA/JIiGtknzNj8TQLkpa6y71Ce"
            + "2Wgp1JRskfJAXcfSC4jdbRULdLPhmOIv160QXG6GxM/yQpd2bMeE2vzBJlRBVJ03"
            + "vxtokiu5d+DFRrGcsN/hxjADfk+wXGa9QoMniDH1h11H+x9Nt9YwUtgo8Odi2hyD"
            + "TtuvaD2bQI9Aos/pUDsS5Yyl77p15UjJWA61JowxrPrSIXn0hcMjv+voV1i9E6AR"
            + "LQIDAQAB";

    /**
     * Base64 cipher text of the UTF-8 bytes of data; "" if encryption fails.
     */
    public static String encryptByPublic(String data) {
        try {
            byte[] cipher = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(PUBLIC_KEY),
                    data.getBytes(Charset.forName("UTF-8")));
            return Base64Utils.encode(cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
