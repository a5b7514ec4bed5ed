/*
 * Encrypts and decrypts text with a DES key derived from a caller-supplied code, and signs request
 * data with HMAC-SHA256 as an uppercase hex string. encryptMessage and decryptMessage each rebuild
 * the key from the code, so decryption needs the same code that was used to encrypt. Failures
 * reach the caller as a string starting with "Error:" rather than as exceptions.
 */
package com.qa.dms.upload;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CryptoBean {

	private Logger logger = LoggerFactory.getLogger(CryptoBean.class);
	
	
	public String encryptMessage(String msg, String code) {
		String resp = null;
		try {
			Key key = generateKey(code);
			resp = encrypt(msg, key);
		} catch (Exception e) {
			logger.error("Exception in Encryption => {}", e);
			resp = "Error:"+e.getMessage();
		}
		return resp;
	}

	public String decryptMessage(String msg, String code) {
		String resp = null;
		try {
			Key key = generateKey(code);
			resp = decrypt(msg, key);
		} catch (Exception e) {
			logger.error("Exception in Decryption => {}", e);
			resp = "Error:"+e.getMessage();
		}
		return resp;
	}

	/**
	 * Seeds the SHA1PRNG generator with the code's bytes in the platform default charset before
	 * any output is drawn, which is what lets decryptMessage rebuild the key used by
	 * encryptMessage; a null code throws here and becomes an "Error:" string in the caller.
	 */
	private Key generateKey(String code) throws Exception {
		KeyGenerator _generator = KeyGenerator.getInstance("DES");
		SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
		random.setSeed(code.getBytes());
		_generator.init(random);
		Key key = _generator.generateKey();
		return key;
	}

	/**
	 * The UTF-8 bytes are padded to the 8-byte DES block and returned as MIME Base64, which
	 * inserts line breaks every 76 characters; decrypt uses the matching MIME decoder, which skips
	 * them.
	 */
	private static String encrypt(String message, Key key) throws Exception {
		Cipher desCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		desCipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] stringBytes = message.getBytes("UTF-8");
		byte[] raw = desCipher.doFinal(stringBytes);
		Base64.Encoder encoder = Base64.getMimeEncoder();
		String base64 = encoder.encodeToString(raw);

		return base64;
	}

	private static String decrypt(String encrypted, Key key) throws Exception {
		Cipher desCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		desCipher.init(Cipher.DECRYPT_MODE, key);
		Base64.Decoder decoder = Base64.getMimeDecoder();
		byte[] raw = decoder.decode(encrypted);
		byte[] stringBytes = desCipher.doFinal(raw);
		String clear = new String(stringBytes, "UTF-8");
		return clear;
	}

	public  String createRequestDataSign(String data) {
		String key = "HMAC_SECRET_KEY_PLACEHOLDER";
		String value = "";
		try {
		    SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "HmacSHA256");
		    Mac mac = Mac.getInstance("HmacSHA256");
		    mac.init(secretKeySpec);
		    byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
		    StringBuilder sb = new StringBuilder();
		    for (byte element : rawHmac) {
		        // Adding 0x100 forces three hex digits so substring(1) keeps two with any leading
		        // zero, e.g. byte 0x0A gives 266, then "10a", then "0a".
		        sb.append(Integer.toString((element & 0xff) + 0x100, 16).substring(1));
		    }
		    value = sb.toString().toUpperCase();
		} catch (Exception e) {
		    logger.error("", e);
		}
		// Empty when signing fails.
		return value;
	}
}
