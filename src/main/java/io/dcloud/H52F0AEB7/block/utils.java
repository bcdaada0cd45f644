package io.dcloud.H52F0AEB7.block;

import android.util.Log;

import io.dcloud.H52F0AEB7.block.rsa.Base64Utils;
import io.dcloud.H52F0AEB7.block.rsa.RSAEncrypt;
import io.dcloud.H52F0AEB7.block.rsa.RSASignature;
import io.dcloud.H52F0AEB7.util.DateUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class utils {
    /**
     * 判断是否是同一天
     * @param millis1 时间
     * @param millis2 时间
     * @param timeZone 判断比较的时区
     * @return 同一天 - true 否则 false
     */
    public static boolean isSameDay(final long millis1, final long millis2, final TimeZone timeZone) {
        final long interval = millis1 - millis2;
        return interval < 86400000 && interval > -86400000
                && millis2Days(millis1, timeZone) == millis2Days(millis2, timeZone);
    }

    public static String getYear(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date nowtime =new Date(System.currentTimeMillis());
        String date =  simpleDateFormat.format(nowtime);
        return date.substring(0,4);
    }
    /**
     * 转换为距离 1970-1-1 天数
     * @param millis 时间
     * @param timeZone 时区
     */
    private static long millis2Days(final long millis, final TimeZone timeZone) {
        return (millis + timeZone.getOffset(millis)) / 86400000;
    }
    public  static  String daycoin(double count,int level,int re_count){
        int yein= Integer.parseInt(getYear())-2020;
        int shuju= (int) (7200* Math.pow(0.5,yein));
        double meiyu=shuju/count;
        Log.i("aatest","shuju/"+shuju+"/"+meiyu);
        double baseday=0.00000;
        double baseday2=0.00000;
        double dayCoin=0.00000;
        if(re_count<11) {
            if (level == 1) {
                baseday = ((20.00000 * meiyu) / 100) * 2.00000 / 100.00000000;
                dayCoin=baseday;
            } else if (level == 2) {
                baseday = ((25.00000 * meiyu) / 100) * 2.5000000 / 100.00000000;
                dayCoin=baseday;
            } else if (level == 3) {
                baseday = ((25.00000 * meiyu) / 100) * 2.5000000 / 100.00000000;
                dayCoin=baseday;
            } else if (level == 4) {
                baseday = ((30.00000 * meiyu) / 100) * 3.0000000 / 100.00000000;
                dayCoin=baseday;
            }
        }else{
            if (level == 1) {
                baseday = ((20 * meiyu) / 100);
                baseday2 =baseday- (20 * baseday / 100);
                dayCoin=baseday2* Math.pow(0.5d,re_count-10);
            } else if (level == 2) {
                baseday = ((25 * meiyu) / 100);
                baseday2 =baseday- (25 * baseday / 100);
                dayCoin=baseday2* Math.pow(0.5d,re_count-10);
            } else if (level == 3) {
                baseday = ((25 * meiyu) / 100);
                baseday2 =baseday- (25 * baseday / 100);
                dayCoin=baseday2* Math.pow(0.5d,re_count-10);
            } else if (level == 4) {
                baseday = ((30 * meiyu) / 100);
                baseday2 =baseday- (30 * baseday / 100);
                dayCoin=baseday2* Math.pow(0.5d,re_count-10);
            }
        }
        String rounded="" + (new BigDecimal(dayCoin).setScale(6, BigDecimal.ROUND_DOWN));
        return  DateUtil.subZeroAndDot(rounded);
    }


    public  static  String coin_to_mon(double coin_to_usdt,Double price_eos){
        int yein= Integer.parseInt(getYear())-2019;
        double shuju=7200/coin_to_usdt*Math.pow(2d,yein)/yein;
        double aa=shuju/price_eos;
        String da=""+ (new BigDecimal(aa).setScale(2, BigDecimal.ROUND_DOWN));
        Log.i("coininfo","shuju"+shuju+"/"+aa+"/"+da+"/"+coin_to_usdt+"/"+price_eos);
        return DateUtil.subZeroAndDot(da);
    }

    //公钥加密
    public  static  String rsaencode(String yuanwen){
        String sign = "";
        try {
            //公钥加密 私钥解密
            byte[] pub = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr("" +
                    "" +
                    "" +
                    ""), yuanwen.getBytes());
            sign = Base64Utils.encode(pub);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  sign;
    }
    //私钥解密
    public  static  String resdecode(String miwen){
        String sign = "";
        try {
            byte[] pri = RSAEncrypt.decrypt(RSAEncrypt.loadPrivateKeyByStr("YOUR_RSA_PRIVATE_KEY"), Base64Utils.decode(miwen));
            sign = new String(pri);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  sign;
    }

    public static void test(){
        try {

            /**
             * RSA公钥/私钥/签名 示例
             *
             */
            System.out.println("--------------公钥加密私钥解密过程-------------------");
            String plainText = "ihep_公钥加密私钥解密";
            //公钥加密 私钥解密
            String cipherText = Base64Utils.encode(RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr("" +
                    "" +
                    "" +
                    ""), plainText.getBytes()));
            byte[] de_plainBytes = RSAEncrypt.decrypt(RSAEncrypt.loadPrivateKeyByStr("YOUR_RSA_PRIVATE_KEY"), Base64Utils.decode(cipherText));
            String plainText2 = new String(de_plainBytes);

            System.out.println("原文："+plainText);
            System.out.println("加密："+cipherText);
            System.out.println("解密："+plainText2);
            System.out.println("加密工具类："+rsaencode(plainText)+"/"+resdecode(rsaencode(plainText)));
            System.out.println();

            System.out.println("--------------私钥加密公钥解密过程-------------------");
            String plainText1 ="ihep_私钥加密公钥解密";
            String cipherText1 = Base64Utils.encode(RSAEncrypt.encrypt(RSAEncrypt.loadPrivateKeyByStr("YOUR_RSA_PRIVATE_KEY"), plainText1.getBytes()));
            de_plainBytes = RSAEncrypt.decrypt(RSAEncrypt.loadPublicKeyByStr("" +
                    "" +
                    "" +
                    ""), Base64Utils.decode(cipherText1));
            plainText2 = new String(de_plainBytes);

            System.out.println("原文："+plainText1);
            System.out.println("加密："+cipherText1);
            System.out.println("解密："+plainText2);
            System.out.println();

            System.out.println("---------------私钥签名过程------------------");
            String content="ihep_这是用于签名的原始数据";
            String signstr=RSASignature.sign(content, "YOUR_RSA_PRIVATE_KEY");

            System.out.println("签名原串："+content);
            System.out.println("签名串："+signstr);
            System.out.println();

            System.out.println("---------------公钥校验签名------------------");
            System.out.println("签名原串："+content);
            System.out.println("签名串："+signstr);
            boolean result=RSASignature.doCheck(content, signstr, "" +
                    "" +
                    "" +
                    "");
            System.out.println("验签结果："+result);
            System.out.println();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
