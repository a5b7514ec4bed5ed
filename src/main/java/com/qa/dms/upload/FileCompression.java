/*
 * Writes a gzip-compressed copy of src to the file name inside dir, creating dir and any missing
 * parents first.
 */
package com.qa.dms.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileCompression {

	private static final Logger logger = LoggerFactory.getLogger(FileCompression.class);

	public void compressFile(File src, String dir, String name) {
		new File(dir).mkdirs();
		// Try-with-resources closes both streams, and closing the GZIPOutputStream writes the gzip
		// trailer, so the output file is complete only once this block ends.
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new GZIPOutputStream(new FileOutputStream(new File(dir, name)))) {
			in.transferTo(out);
		} catch (IOException e) {
			logger.error("Exception while Compressing File => {}", e);
		}
	}
}
