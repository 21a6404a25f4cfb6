/*
 * Concrete queue manager; its body is empty, so every behavior comes from QueueManager.
 */
package com.bellaza.infashion.lib.thirdpart.upload.core;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.QueueManager;

public class UploadManager extends QueueManager {}
