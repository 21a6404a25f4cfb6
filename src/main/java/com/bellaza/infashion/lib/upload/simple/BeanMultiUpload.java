/*
 * One upload request: a local file path plus type and extension strings.
 */
package com.bellaza.infashion.lib.upload.simple;

public class BeanMultiUpload {
	public String path;
	public String type;
	public String ext;
}
