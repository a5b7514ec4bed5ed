/*
 * Remote contract of the upload service, reached over RMI: a connectivity check, single and batch
 * stores that return a status string, and a per-project retrieval that returns a map of results.
 */
package com.qa.dms.upload;

import com.qa.dms.upload.dto.UploadParameters;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface UploadService extends Remote {

	public String serviceCheck(String msg) throws RemoteException;
	
	public String storeMultipleContent(List<UploadParameters> repContents, long projectId) throws RemoteException;
	
	public String storeContent(UploadParameters repContent, long projectId) throws RemoteException;

	public Map<String, Object> retrieveContent(UploadParameters repContents, long projectId) throws RemoteException, Exception;

}
