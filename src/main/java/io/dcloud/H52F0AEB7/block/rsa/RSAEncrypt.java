package io.dcloud.H52F0AEB7.block.rsa;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA keys from Base64 text and RSA/ECB/PKCS1Padding encryption with either key. Data longer than
 * one block is processed block by block (key bytes - 11 of plain text per block), so the cipher
 * text is a run of key-sized blocks.
 */
public class RSAEncrypt {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Public key from the Base64 of its X.509 encoding; PEM header lines and line breaks are allowed.
     */
    public static RSAPublicKey loadPublicKeyByStr(String publicKeyStr) throws Exception {
        byte[] buffer = Base64Utils.decode(strip(publicKeyStr));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
    }

    /**
     * Private key from the Base64 of its PKCS#8 encoding; PEM header lines and line breaks are allowed.
     */
    public static RSAPrivateKey loadPrivateKeyByStr(String privateKeyStr) throws Exception {
        byte[] buffer = Base64Utils.decode(strip(privateKeyStr));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPrivateKey) keyFactory.generatePrivate(new PKCS8EncodedKeySpec(buffer));
    }

    public static byte[] encrypt(RSAPublicKey publicKey, byte[] plainTextData) throws Exception {
        return run(Cipher.ENCRYPT_MODE, publicKey, publicKey, plainTextData);
    }

    public static byte[] encrypt(RSAPrivateKey privateKey, byte[] plainTextData) throws Exception {
        return run(Cipher.ENCRYPT_MODE, privateKey, privateKey, plainTextData);
    }

    public static byte[] decrypt(RSAPrivateKey privateKey, byte[] cipherData) throws Exception {
        return run(Cipher.DECRYPT_MODE, privateKey, privateKey, cipherData);
    }

    public static byte[] decrypt(RSAPublicKey publicKey, byte[] cipherData) throws Exception {
        return run(Cipher.DECRYPT_MODE, publicKey, publicKey, cipherData);
    }

    private static byte[] run(int mode, Key key, RSAKey rsaKey, byte[] data) throws Exception {
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        int keyBytes = (rsaKey.getModulus().bitLength() + 7) / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    private static String strip(String keyStr) {
        return keyStr.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
    }
}
