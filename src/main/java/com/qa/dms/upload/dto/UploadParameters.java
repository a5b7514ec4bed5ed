/*
 * Serializable bean for one document upload: project id, module, category, document code and name,
 * uploading user, file name, the local file, its bytes and a map of extra parameters. Each
 * accessor reads or stores its field as is, with no checks and no copying.
 */
package com.qa.dms.upload.dto;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public class UploadParameters implements Serializable {

	/**
	 * This fixed stream version means a serialized instance is read back only by a class that
	 * declares the same id.
	 */
	private static final long serialVersionUID = 1L;

	private long projectId;
	private String module;
	private String category;
	private String docCode;
	private String docName;
	private String updUser;
	private String updFileName;
	/**
	 * Values are typed Object, so an instance serializes only if every value in this map is itself
	 * serializable.
	 */
	private Map<String, Object> params;
	private File updFile;
	private byte[] updFileByte;

	public long getProjectId() { return projectId; }
	public void setProjectId(long projectId) { this.projectId = projectId; }

	public String getModule() { return module; }
	public void setModule(String module) { this.module = module; }

	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }

	public String getDocCode() { return docCode; }
	public void setDocCode(String docCode) { this.docCode = docCode; }

	public String getDocName() { return docName; }
	public void setDocName(String docName) { this.docName = docName; }

	public String getUpdUser() { return updUser; }
	public void setUpdUser(String updUser) { this.updUser = updUser; }

	public String getUpdFileName() { return updFileName; }
	public void setUpdFileName(String updFileName) { this.updFileName = updFileName; }

	public Map<String, Object> getParams() { return params; }
	public void setParams(Map<String, Object> params) { this.params = params; }

	public File getUpdFile() { return updFile; }
	public void setUpdFile(File updFile) { this.updFile = updFile; }

	public byte[] getUpdFileByte() { return updFileByte; }
	public void setUpdFileByte(byte[] updFileByte) { this.updFileByte = updFileByte; }
}
