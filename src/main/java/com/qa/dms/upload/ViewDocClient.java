/*
 * Builds the query string for viewing a document from an upload's fields, all URL-encoded, plus
 * any non-blank extra params, a one-off accessId and an HMAC token from CryptoBean over projectId,
 * module, category and accessId.
 */
package com.qa.dms.upload;

import com.qa.dms.upload.dto.UploadParameters;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewDocClient {
	
	private static final Logger logger = LoggerFactory.getLogger(ViewDocClient.class);
	
	/**
	 * Returns null when repContent is null.
	 */
	public String encryptReqMsg(UploadParameters repContent){
		CryptoBean cryp = new CryptoBean();
		String urlParams = null;
		String param_accessid = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
		if(repContent != null){
			// Module skips nullToEmpty, so a null module is sent as the text "null".
			String parameters = "projectId=" +repContent.getProjectId()+
								"&module=" +encode(repContent.getModule())+
								"&category=" +encode(nullToEmpty(repContent.getCategory()))+
								"&docCode=" +encode(nullToEmpty(repContent.getDocCode()))+
								"&docName=" +encode(nullToEmpty(repContent.getDocName()))+
								"&updUser=" +encode(nullToEmpty(repContent.getUpdUser()));
			
			Map<String, Object> props = repContent.getParams();
			if(props != null){
				for(Map.Entry entry : props.entrySet()){
					if(entry.getValue() != null && !"".equals(entry.getValue().toString().trim()))
						parameters += "&"+encode(entry.getKey())+ "=" +encode(entry.getValue());
				}
			}
			
			// Signs raw, unencoded values in this fixed order; changing the fields, their order or
			// their encoding changes the token.
			String signData ="projectId=" +repContent.getProjectId()+
						"&module=" +repContent.getModule()+
						"&category=" +nullToEmpty(repContent.getCategory())+
						"&accessId=" +param_accessid;
			
			String token = cryp.createRequestDataSign(signData);
			
			urlParams =	parameters + "&accessId=" + param_accessid + "&token="+ token;
		}
		return urlParams;
	}
	
	/**
	 * Treats null, and "null" in any case with surrounding spaces, as empty; other values are
	 * returned untrimmed.
	 */
	private String nullToEmpty(String inp) {
		String resp = "";
		if (inp == null || "null".equalsIgnoreCase(inp.trim()))
			resp = "";
		else
			resp = inp;
		return resp;
	}
	
	private String encode(Object inp) {
		return URLEncoder.encode(String.valueOf(inp), StandardCharsets.UTF_8);
	}
	
}
