/*
 * Stand-in for the DMS server, which is outside code: a small working replacement
 * that keeps uploaded documents in memory, so the client can be run and tested on this machine.
 */
package dms;

import com.qa.dms.upload.UploadService;
import com.qa.dms.upload.dto.UploadParameters;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DmsServer implements UploadService {

	private static final Logger logger = LoggerFactory.getLogger(DmsServer.class);

	// keeps the exported object reachable, so it is not collected while the registry serves it
	private static DmsServer server;

	private final Map<String, Map<String, Object>> documents = new ConcurrentHashMap<String, Map<String, Object>>();

	public static Registry start() throws Exception {
		Properties prop = new Properties();
		try (InputStream in = UploadService.class.getResourceAsStream("QICDMS.properties")) {
			prop.load(in);
		}
		System.setProperty("java.rmi.server.hostname", prop.getProperty("QIC_DMS_RMI_ADDRESS"));
		Registry registry = LocateRegistry.createRegistry(Integer.parseInt(prop.getProperty("QIC_DMS_RMI_PORT")));
		server = new DmsServer();
		registry.rebind(prop.getProperty("QIC_DMS_RMI_NAME"), UnicastRemoteObject.exportObject(server, 0));
		logger.info("DMS server replacement serves {} on port {}", prop.getProperty("QIC_DMS_RMI_NAME"), prop.getProperty("QIC_DMS_RMI_PORT"));
		return registry;
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	public String serviceCheck(String msg) {
		return "DMS server is up, received: " + msg;
	}

	public String storeMultipleContent(List<UploadParameters> repContents, long projectId) {
		return repContents.stream().map(params -> storeContent(params, projectId)).collect(Collectors.joining("\n"));
	}

	public String storeContent(UploadParameters repContent, long projectId) {
		if (repContent.getUpdFileByte() == null)
			return "Error: no content received for " + repContent.getUpdFileName();
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(repContent.getUpdFileByte()))) {
			byte[] bytes = in.readAllBytes();
			Map<String, Object> doc = new HashMap<String, Object>();
			doc.put("updFileName", repContent.getUpdFileName());
			doc.put("docName", repContent.getDocName());
			doc.put("updFileByte", bytes);
			documents.put(projectId + "/" + repContent.getDocCode(), doc);
			return "Stored " + repContent.getUpdFileName() + ": " + bytes.length + " bytes";
		} catch (IOException e) {
			return "Error: " + repContent.getUpdFileName() + " is not gzip content: " + e.getMessage();
		}
	}

	public Map<String, Object> retrieveContent(UploadParameters repContents, long projectId) throws Exception {
		Map<String, Object> doc = documents.get(projectId + "/" + repContents.getDocCode());
		if (doc == null)
			throw new Exception("No document " + repContents.getDocCode() + " in project " + projectId);
		return doc;
	}
}
