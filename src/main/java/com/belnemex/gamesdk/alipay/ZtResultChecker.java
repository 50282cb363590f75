package com.belnemex.gamesdk.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature of an Alipay client result
 * ("resultStatus={..};memo={..};result={content&sign_type="RSA"&sign="..."}") with Alipay's public key.
 */
public class ZtResultChecker {

	/** Alipay's RSA public key (base64), given per merchant. */
	private static final String ALIPAY_PUBLIC_KEY = "YOUR_ALIPAY_PUBLIC_KEY";

	private String mResult;

	public ZtResultChecker(String result) {
		mResult = result;
	}

	/** 0 when the signature verifies; 1 when it is missing, malformed or does not verify. */
	public int checkSign() {
		try {
			// +8 skips "result={" and the text runs to the last "}". For example,
			// result={k=v&sign_type="RSA"&sign="QUJD"} gives content "k=v" and sign "QUJD".
			String result = mResult.substring(mResult.indexOf("result={") + 8, mResult.lastIndexOf("}"));
			String content = result.substring(0, result.indexOf("&sign_type="));
			// +7 skips &sign=" and the signature ends at the last quote.
			String sign = result.substring(result.indexOf("&sign=\"") + 7, result.lastIndexOf("\""));
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(ALIPAY_PUBLIC_KEY, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1WithRSA");
			verifier.initVerify(key);
			// The signed text is content as UTF-8 bytes.
			verifier.update(content.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(sign, Base64.DEFAULT)) ? 0 : 1;
		} catch (Exception e) {
			// Any thrown parse, key or decode error gives 1, the same result as a signature that
			// does not verify.
			return 1;
		}
	}
}
