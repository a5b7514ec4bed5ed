/*
 * Integration tests for UploadRmiClient against the in-memory DmsServer, which is started once for
 * the class. The document helper writes a text file into the shared temporary directory, and
 * retrieved reads back the stored bytes for project 1. The last test shuts the registry down, so
 * the ordering keeps it after all others.
 */
package com.qa.dms.upload;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qa.dms.upload.dto.UploadParameters;

import dms.DmsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UploadRmiClientTest {

	@TempDir
	static Path dir;

	private static Registry registry;

	@BeforeAll
	static void startServer() throws Exception {
		registry = DmsServer.start();
	}

	private static UploadParameters document(String docCode, String content) throws IOException {
		UploadParameters params = new UploadParameters();
		params.setDocCode(docCode);
		params.setUpdFileName(docCode + ".txt");
		params.setUpdFile(Files.writeString(dir.resolve(docCode + ".txt"), content).toFile());
		return params;
	}

	private static byte[] retrieved(UploadRmiClient client, UploadParameters params) throws Exception {
		return (byte[]) client.retrieveContent(params, 1).get("updFileByte");
	}

	@Test
	void storeContentUploadsTheFileAndLeavesNoCompressedCopy() throws Exception {
		UploadRmiClient client = new UploadRmiClient();
		UploadParameters params = document("single", "one document");
		assertTrue(client.storeContent(params, 1).contains("single.txt"));
		assertArrayEquals("one document".getBytes(), retrieved(client, params));
		// Asserts that, after storeContent returns, no file named after the upload remains in this
		// fixed directory.
		assertFalse(new File("/tmp/qicdms-upload/single.txt").exists());
	}

	@Test
	void storeMultipleContentUploadsEachFile() throws Exception {
		UploadRmiClient client = new UploadRmiClient();
		UploadParameters first = document("first", "first document");
		UploadParameters second = document("second", "second document");
		client.storeMultipleContent(Arrays.asList(first, second), 1);
		assertArrayEquals("first document".getBytes(), retrieved(client, first));
		assertArrayEquals("second document".getBytes(), retrieved(client, second));
	}

	@Test
	void storeContentReportsAFileThatDoesNotExist() throws Exception {
		UploadParameters params = new UploadParameters();
		params.setUpdFile(dir.resolve("missing.txt").toFile());
		params.setUpdFileName("missing.txt");
		// A missing source is reported in the returned string, not as a thrown exception.
		assertTrue(new UploadRmiClient().storeContent(params, 1).startsWith("Error"));
	}

	@Test
	void mainLogsTheServersResponse() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			// main runs on a daemon thread, so if it does not return it cannot keep the test JVM
			// alive.
			Thread heartbeat = new Thread(() -> UploadRmiClient.main(new String[0]));
			heartbeat.setDaemon(true);
			heartbeat.start();
			// Polls up to 100 times at 100 ms each, about ten seconds, until the response line
			// appears in the captured output.
			for (int i = 0; i < 100 && !log.toString().contains("Response: "); i++)
				Thread.sleep(100);
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("Response: DMS server is up, received: RMI Call"), log.toString());
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void constructorReportsAServerThatIsDown() throws Exception {
		// A forced unexport stops the registry from serving lookups, which is why this test must
		// run last.
		UnicastRemoteObject.unexportObject(registry, true);
		Exception e = assertThrows(Exception.class, UploadRmiClient::new);
		assertEquals("DMS Server is Down.", e.getMessage());
	}
}
