package io.dcloud.H52F0AEB7.block.rsa;

import java.nio.charset.Charset;
import java.security.Signature;

/**
 * SHA256withRSA signatures as Base64 text.
 */
public class RSASignature {
    private static final String ALGORITHM = "SHA256withRSA";

    /**
     * Signs the UTF-8 bytes of content with a PKCS#8 private key given as Base64; null on failure.
     */
    public static String sign(String content, String privateKey) {
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(RSAEncrypt.loadPrivateKeyByStr(privateKey));
            signature.update(content.getBytes(Charset.forName("UTF-8")));
            return Base64Utils.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks a Base64 signature of content against an X.509 public key given as Base64; false on
     * any failure.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(RSAEncrypt.loadPublicKeyByStr(publicKey));
            signature.update(content.getBytes(Charset.forName("UTF-8")));
            return signature.verify(Base64Utils.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
