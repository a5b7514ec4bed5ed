/*
 * Checks three things about CryptoBean: it signs a query string to a fixed upper-case hex digest,
 * decryptMessage restores what encryptMessage produced under the same code, and foreign input
 * yields a string starting with Error: instead of an exception.
 */
package com.qa.dms.upload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CryptoBeanTest {

	private final CryptoBean crypto = new CryptoBean();

	@Test
	void createRequestDataSignIsUpperCaseHmacSha256() {
		// printf '%s' DATA | openssl dgst -sha256 -hmac HMAC_SECRET_KEY_PLACEHOLDER
		assertEquals("38E9567CDC2E3E6DC95B3E764AB3D5DB6BE7B68DBF89388C01BE9F7BB303B33C",
				crypto.createRequestDataSign("projectId=1&module=DOC&category=&accessId=abc"));
	}

	@Test
	void decryptMessageGivesBackWhatEncryptMessageMadeWithTheSameCode() {
		// The second message mixes accented and CJK characters, so the round trip also covers
		// multi-byte text.
		for (String msg : new String[] { "hello", "Grüße, 文書 42" }) {
			assertEquals(msg, crypto.decryptMessage(crypto.encryptMessage(msg, "code1"), "code1"));
		}
	}

	@Test
	void decryptMessageReportsInputThatIsNotItsCipherText() {
		assertTrue(crypto.decryptMessage("not a cipher text", "code1").startsWith("Error:"));
	}
}
