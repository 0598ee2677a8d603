package lib.base.android.core.util;

import com.xy.allpay.setting.KeyConstants;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the base library's DES helper, the data format of the products asset and of the
 * stored order reports: DES/ECB/PKCS5Padding under the first eight bytes of
 * KeyConstants.ENCRYPT_STR, carried as Base64 text.
 */
public class DesUtil {

	public static String encrypt(String plain) {
		return Base64.getEncoder().encodeToString(
				run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String encrypted) {
		return new String(run(Cipher.DECRYPT_MODE,
				Base64.getMimeDecoder().decode(encrypted.trim())), StandardCharsets.UTF_8);
	}

	private static byte[] run(int mode, byte[] data) {
		try {
			SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(
					new DESKeySpec(KeyConstants.ENCRYPT_STR.getBytes(StandardCharsets.UTF_8)));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, key);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException("DES " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed", e);
		}
	}
}
