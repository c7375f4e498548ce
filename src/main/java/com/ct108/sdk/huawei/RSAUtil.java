/*
 * Signs bytes with SHA256withRSA under an RSA private key given as Base64 PKCS#8 text, and returns
 * the signature as one line of Base64; the key is decoded and parsed again on every call.
 */
package com.ct108.sdk.huawei;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAUtil {

    /**
     * 用Base64编码的PKCS#8 RSA私钥对数据做SHA256withRSA签名，返回Base64编码的签名；私钥无效时抛出异常
     */
    public static String sha256WithRsa(byte[] data, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        // NO_WRAP keeps the Base64 output on a single line with no newline at the end, so it can
        // be put straight into a string or URL; decoding it with Base64.DEFAULT still works, as
        // the tests do.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
