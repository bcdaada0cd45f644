/*
 * Displays an RSA demo screen. The first button encrypts the text from et1 with an embedded public
 * key, Base64-encodes it, decodes and decrypts it with a private key, and shows the cipher text in
 * et2 and the restored text in et3. It then prints a private-to-public round trip on a fixed
 * string and a sign-and-verify run with a second key pair, writing all of this to standard output.
 * The second button reads et2. The activity registers itself with App when created and calls App's
 * exit when destroyed.
 */
package io.dcloud.app.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.block.rsa.Base64Utils;
import io.dcloud.H52F0AEB7.block.rsa.RSAEncrypt;
import io.dcloud.H52F0AEB7.block.rsa.RSASignature;
import io.dcloud.H52F0AEB7.block.rsa.RSAUtils;
import io.dcloud.H52F0AEB7.block.utils;

public class aa extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aa);
        // Paired with App.getInstance().exit(this) in onDestroy, so App's activity list gains this
        // screen here and drops it there.
        App.getInstance().addActivity(this);
        // Must run after setContentView, because initView looks up views that only exist once the
        // layout is inflated.
        initView();
    }

    private Button btn1, btn2;
    private EditText et1, et2, et3;

    private void initView() {
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        // Both buttons share this activity as their listener, and onClick below tells them apart
        // by view id.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);
        et3 = findViewById(R.id.et3);


    }


    @Override
    public void onClick(@org.jetbrains.annotations.Nullable View v) {
        String str;
        switch (v.getId()) {
            case R.id.btn1:
                // Two separate key pairs are used: this one and privateKeyStr for the encryption
                // round trips, and signPrivateKeyStr with signPublicKeyStr for signing. Each
                // string is parsed by an RSAEncrypt or RSASignature helper on every click.
                String publicKeyStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5ZPglDDNkI0uv1lO98hLk1P1W\n" +
                        "l+38IHZMKsqH4SyC+rPEwNxhxjTIuY3FMBgKcGR8uyVDgpW6l8t/HhaBGGvz0Ei1\n" +
                        "iBKoiAcmPA3H4ToW++kuyh/VGG7w/GB/WS+8qWL5JWUaH9BiaMqIHFF24bmfimig\n" +
                        "cbJ0JUuxcOXIcQehaQIDAQAB";
                String privateKeyStr = "YOUR_RSA_PRIVATE_KEY";
                // 签名用的密钥对
                String signPrivateKeyStr = "YOUR_RSA_SIGN_PRIVATE_KEY";
                String signPublicKeyStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+UVBNNG2Qo2lEma4qfN2A3VMd\n" +
                        "+WuvKLZ+D+nQplgP7TrjQn0KSFnVXNkKzNp2BqDrbyf2zkA9QLNuw64QbS7cnYke\n" +
                        "CMQWxWU1Xcc/vfX134rEJKinnYCk5ImjHHAnY2hDlKRw4XyDk2vzvrYfq94j/PcL\n" +
                        "bbgKGib2yQ1Mb1CvdQIDAQAB";
                // One try covers all three demos. An exception in any step, such as a key that
                // fails to parse, skips every later step, and if it happens before et2 and et3 are
                // set the fields keep their old text.
                try {
                    System.out.println("--------------公钥加密私钥解密过程-------------------");
                    String plainText = et1.getText().toString();
                    // 公钥加密过程
                    byte[] cipherData = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(publicKeyStr), plainText.getBytes());
                    // The cipher text goes through Base64 and back before decryption, so the
                    // decrypt step works on the same string that is shown in et2.
                    String cipher = Base64Utils.encode(cipherData);
                    // 私钥解密过程
                    byte[] res = RSAEncrypt.decrypt(RSAEncrypt.loadPrivateKeyByStr(privateKeyStr), Base64Utils.decode(cipher));
                    // The string is rebuilt with the default charset, matching getBytes() above,
                    // so on the same device the restored text equals the input.
                    String restoredPlainText = new String(res);
                    // These lines print the output of the RSAUtils and utils helpers for
                    // comparison only; their results are not checked against the round trip above.
                    System.out.println("RSA：" + RSAUtils.encryptByPublic("88995525"));
                    // 校验加解密结果
                    System.out.println("原文：" + plainText);
                    System.out.println("加密：" + cipher);
                    System.out.println("解密：" + restoredPlainText);
                    System.out.println("加密工具类：" + utils.rsaencode(plainText) + "/" + utils.resdecode(utils.rsaencode(plainText)));
                    System.out.println();
                    // Only the first round trip reaches the screen. The later sections only print.
                    et2.setText(cipher);
                    et3.setText(restoredPlainText);

                    System.out.println("--------------私钥加密公钥解密过程-------------------");
                    // A fixed string is used here, so this section prints the same plaintext
                    // whatever was typed in et1.
                    plainText = "ihep_私钥加密公钥解密";
                    // 私钥加密过程
                    cipherData = RSAEncrypt.encrypt(RSAEncrypt.loadPrivateKeyByStr(privateKeyStr), plainText.getBytes());
                    cipher = Base64Utils.encode(cipherData);
                    // 公钥解密过程
                    res = RSAEncrypt.decrypt(RSAEncrypt.loadPublicKeyByStr(publicKeyStr), Base64Utils.decode(cipher));
                    restoredPlainText = new String(res);
                    // 校验加解密结果
                    System.out.println("原文：" + plainText);
                    System.out.println("加密：" + cipher);
                    System.out.println("解密：" + restoredPlainText);
                    System.out.println();

                    System.out.println("---------------私钥签名过程------------------");
                    String content = "ihep_这是用于签名的原始数据";
                    // The signature is made with signPrivateKeyStr, and doCheck verifies it with
                    // signPublicKeyStr over the same content. The printed result shows whether the
                    // two keys match.
                    String signstr = RSASignature.sign(content, signPrivateKeyStr);
                    System.out.println("签名原串：" + content);
                    System.out.println("签名串：" + signstr);
                    System.out.println();
                    System.out.println("---------------公钥校验签名------------------");
                    System.out.println("签名原串：" + content);
                    System.out.println("签名串：" + signstr);
                    System.out.println("验签结果：" + RSASignature.doCheck(content, signstr, signPublicKeyStr));
                    System.out.println();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn2:
                // The trimmed cipher text is only stored in the local str.
                str = et2.getText().toString().trim();
                break;

        }

    }

    /****************
     * 发起手Q客户端申请加群
     *
     * @param key 加群用的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // The key is appended unescaped after the k= parameter of an already percent-encoded URL.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles this URI scheme; the catch turns
            // that into a false return.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().exit(this);
    }
}
