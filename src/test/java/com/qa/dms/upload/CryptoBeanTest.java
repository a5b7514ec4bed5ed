package com.qa.dms.upload;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CryptoBeanTest {

	private final CryptoBean crypto = new CryptoBean();

	@Test
	void createRequestDataSignIsUpperCaseHmacSha256() {
		// printf '%s' DATA | openssl dgst -sha256 -hmac HMAC_SECRET_KEY_PLACEHOLDER
		assertEquals("38E9567CDC2E3E6DC95B3E764AB3D5DB6BE7B68DBF89388C01BE9F7BB303B33C",
				crypto.createRequestDataSign("projectId=1&module=DOC&category=&accessId=abc"));
	}
}
