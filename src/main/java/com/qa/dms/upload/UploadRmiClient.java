/*
 * Client that finds a remote UploadService through an RMI registry named in the QICDMS.properties
 * resource, compresses files into a local directory and sends their bytes to that service. The
 * constructor sets localDir and service, which the store and retrieve methods rely on, so it must
 * succeed before they are used. Each store compresses to localDir/fileName, attaches the bytes to
 * the parameters, makes one remote call and then deletes the compressed copies. main is a separate
 * loop that pings the service once an hour.
 */
package com.qa.dms.upload;

import com.qa.dms.upload.dto.UploadParameters;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadRmiClient {

	private static final Logger logger = LoggerFactory.getLogger(UploadRmiClient.class);

	private UploadService service;
	private String localDir;

	/**
	 * A missing resource, an unparsable port or a failed lookup is logged and rethrown as a
	 * generic "DMS Server is Down." exception without the original cause attached.
	 */
	public UploadRmiClient() throws Exception {
		InputStream in = this.getClass().getResourceAsStream("QICDMS.properties");
		Properties prop = new Properties();
		try (in) {
			prop.load(in);
			localDir = prop.getProperty("QIC_DMS_FILE_LOCAL_DIR");
			String rmiAddress = prop.getProperty("QIC_DMS_RMI_ADDRESS");
			String port = prop.getProperty("QIC_DMS_RMI_PORT");
			String rmiService = prop.getProperty("QIC_DMS_RMI_NAME");
			// Uses the standard registry port 1099 when QIC_DMS_RMI_PORT is absent.
			int rmiPort = (port == null) ? Registry.REGISTRY_PORT : Integer.parseInt(port);
			Registry registry = LocateRegistry.getRegistry(rmiAddress, rmiPort);
			service = (UploadService) registry.lookup(rmiService);
		} catch (Exception e) {
			logger.error("Exception while reading .properties File => {}", e);
			throw new Exception("DMS Server is Down.");
		}
	}

	/**
	 * Returns the service's reply, or the RemoteException's message if the remote call fails.
	 */
	public String storeContent(UploadParameters repContent, long projectId) {
		String res = null;
		FileCompression compress = new FileCompression();
		String fileName = repContent.getUpdFileName();
		try {
			logger.info("File After Compression Exists=>" + repContent.getUpdFile());
			compress.compressFile(repContent.getUpdFile(), localDir, fileName);

			File fin = new File(localDir + "/" + fileName);
			logger.info("File After Compression Exists=>" + fin.exists());

			// If compression produced no file, the parameters are sent without bytes being set
			// here.
			if (fin.exists()) {
				byte[] bytes = fileToByte(fin);
				logger.info("Total Bytes => " + bytes.length);
				repContent.setUpdFileByte(bytes);
			}

			res = service.storeContent(repContent, projectId);

		} catch (RemoteException e) {
			logger.error("Exception while Store Single File => {}", e);
			res = e.getMessage();
		} finally {
			// Removes the compressed copy whether or not the call succeeded; if deletion fails, it
			// is deferred to JVM exit.
			File fin = new File(localDir + "/" + fileName);
			if (fin.exists()) if (!fin.delete())fin.deleteOnExit();
		}
		return res;
	}

	/**
	 * Compresses every entry first and then sends the whole batch in one remote call, returning
	 * its reply or the RemoteException's message.
	 */
	public String storeMultipleContent(List<UploadParameters> paramsList, long projectId) {
		String res = null;
		FileCompression compress = new FileCompression();
		List<UploadParameters> repContents = new ArrayList<UploadParameters>();
		try {
			
			for(UploadParameters params : paramsList){
				
				compress.compressFile(params.getUpdFile(), localDir, params.getUpdFileName());

				File fin = new File(localDir + "/" + params.getUpdFileName());
				logger.info("File After Compression Exists=>" + fin.exists());

				if (fin.exists()) {
					byte[] bytes = fileToByte(fin);
					logger.info("Total Bytes => " + bytes.length);
					params.setUpdFileByte(bytes);
				}
				
				repContents.add(params);
			}
			
			res = service.storeMultipleContent(repContents, projectId);

		} catch (RemoteException e) {
			logger.error("Exception while Store Multiple File => {}", e);
			res = e.getMessage();
		} finally {
			// Walks the original list by file name, so copies made before an exception are also
			// removed.
			for(UploadParameters params : paramsList){
				File fin = new File(localDir + "/" + params.getUpdFileName());
				if (fin.exists()) if (!fin.delete())fin.deleteOnExit();
			}
		}
		return res;
	}

	/**
	 * Passes straight through to the service; its exceptions reach the caller.
	 */
	public Map<String, Object> retrieveContent(UploadParameters repContents, long projectId) throws Exception {
		Map<String, Object> resp = service.retrieveContent(repContents, projectId);
		return resp;
	}
	
	/**
	 * Sizes the array from file.length() and fills it with one read; on an I/O error it logs the
	 * error and returns the array as allocated.
	 */
	private byte[] fileToByte(File file) {
		byte[] b = null;
		try {
			b = new byte[(int) file.length()];
			try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(file))) {
				is.read(b);
			}
		} catch (FileNotFoundException e) {
			logger.error("Exception while Converting File to Byte => {}", e);
		} catch (IOException e) {
			logger.error("Exception while Converting File to Byte => {}", e);
		}
		return b;
	}
	
	public static void main(String argv[]){
		InputStream in = UploadRmiClient.class.getResourceAsStream("QICDMS.properties");
		Properties prop = new Properties();
		try {
			prop.load(in);
			
			String rmiAddress = prop.getProperty("QIC_DMS_RMI_ADDRESS");
			String port = prop.getProperty("QIC_DMS_RMI_PORT");
			String rmiService = prop.getProperty("QIC_DMS_RMI_NAME");
			int rmiPort = (port == null) ? Registry.REGISTRY_PORT : Integer.parseInt(port);
			
			// Looks the service up again on every pass and calls serviceCheck every 3,600,000 ms
			// (one hour); any exception leaves the loop and ends main.
			while(true){
				Registry registry = LocateRegistry.getRegistry(rmiAddress, rmiPort);
				UploadService service = (UploadService) registry.lookup(rmiService);
				
				String response = service.serviceCheck("RMI Call");
				logger.info("Response: "+response);
				Thread.sleep(3600000);
			}
		} catch (Exception e) {
			logger.error("Exception in Starting RMI Server => {}", e);
		}
	}
}
