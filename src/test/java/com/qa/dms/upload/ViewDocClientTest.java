/*
 * Checks how ViewDocClient.encryptReqMsg builds its query string: the fixed fields in order, then
 * the non-blank extra parameters, then an accessId and a token. The token must equal CryptoBean's
 * signature over projectId, module, category and accessId.
 */
package com.qa.dms.upload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qa.dms.upload.dto.UploadParameters;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ViewDocClientTest {

	@Test
	void encryptReqMsgListsFieldsThenParamsThenSignedAccessId() {
		UploadParameters params = new UploadParameters();
		params.setProjectId(7);
		params.setModule("HR");
		// The literal string null comes out as an empty category value.
		params.setCategory("null");
		params.setDocCode("D1");
		params.setDocName("Contract");
		params.setUpdUser("anna");
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("lang", "en");
		// A value made only of a space is left out, so the expected prefix goes straight from
		// lang=en to accessId.
		extra.put("blank", " ");
		params.setParams(extra);

		String url = new ViewDocClient().encryptReqMsg(params);

		String prefix = "projectId=7&module=HR&category=&docCode=D1&docName=Contract&updUser=anna&lang=en&accessId=";
		assertTrue(url.startsWith(prefix), url);
		String accessId = url.substring(prefix.length(), url.indexOf("&token="));
		String token = url.substring(url.indexOf("&token=") + "&token=".length());
		assertEquals(new CryptoBean().createRequestDataSign("projectId=7&module=HR&category=&accessId=" + accessId), token);
		assertNull(new ViewDocClient().encryptReqMsg(null));
	}

	@Test
	void encryptReqMsgEncodesValuesThatHoldQuerySymbols() {
		UploadParameters params = new UploadParameters();
		params.setModule("HR");
		params.setDocName("R&D = plan");
		params.setParams(Map.<String, Object>of("note", "a&b=c"));

		String url = new ViewDocClient().encryptReqMsg(params);

		// Expects form encoding (& as %26, = as %3D, space as +), with the unset updUser written
		// as empty.
		assertTrue(url.contains("&docName=R%26D+%3D+plan&updUser=&note=a%26b%3Dc&accessId="), url);
	}
}
