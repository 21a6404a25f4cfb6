/*
 * Folder owns a root directory and four fixed subfolders named by FolderConstants, creates them on
 * disk through FolderUtil and hands out File handles to them or to nested paths under them. The
 * constructor calls every getter once, which both creates the directories and fills the cached
 * fields that the clear methods read directly. After the first call each getter re-checks the
 * disk, so a folder deleted by a clear task or from outside is recreated on next access. Clearing
 * is queued on FolderClearThreadPool's single worker, and printAll walks the tree into
 * FolderLogger. Every method first asks PatchProxy whether a replacement is registered in
 * changeQuickRedirect and, if so, returns that dispatch result instead of running its own body.
 */
package com.bellaza.lib.comm.storage.internal;

import com.bellaza.lib.comm.storage.IFolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class Folder implements IFolder {

	/**
	 * Redirect slot shared by the whole class and passed to every PatchProxy check at the top of
	 * each method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Root given to the constructor and never reassigned; it may be null, in which case root()
	 * skips the disk check and returns null.
	 */
	private File rootFolder;
	/**
	 * These four stay null until the matching getter first runs; the constructor's getter calls
	 * set them before any clear method can read them.
	 */
	private File imageFolder;
	private File videoFolder;
	private File audioFolder;
	private File fileFolder;

	/**
	 * The root becomes parentFolder/childName; for example a parent "/sdcard/app" and child
	 * "cache" give "/sdcard/app/cache".
	 */
	public Folder(File parentFolder, String childName) {
		this(new File(parentFolder, childName));
	}

	public Folder(File rootFolder) {
		this.rootFolder = rootFolder;
		// Called for their side effects: each creates its directory if missing, and the four
		// subfolder getters also store their File in the matching field.
		root();
		image();
		video();
		audio();
		file();
	}

	/**
	 * Like the subfolder getters, this checks the disk on every call and recreates the root if
	 * it has gone. A null root is returned as is.
	 */
	@Override
	public File root() {
		// If PatchProxy reports a registered replacement, its result is returned and the body
		// below is skipped; every other method here follows the same pattern.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23413, new Class[] {}, File.class)) {
			return (File) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 23413, new Class[0], File.class);
		} else {
			if (rootFolder != null) {
				FolderUtil.ensureFolderExisted(rootFolder);
			}
			return rootFolder;
		}
	}

	/**
	 * Created on the first call. Later calls return the cached File, recreating it on disk if it
	 * has gone.
	 */
	@Override
	public File image() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23414, new Class[] {}, File.class)) {
			return (File) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 23414, new Class[0], File.class);
		} else {
			if (imageFolder == null) {
				imageFolder = FolderUtil.createFolder(rootFolder,
						FolderConstants.FOLDER_NAME_IMAGE);
			} else {
				FolderUtil.ensureFolderExisted(imageFolder);
			}
			return imageFolder;
		}
	}

	@Override
	public File image(String... child) {
		if (PatchProxy.isSupport(new Object[] { child }, this,
				changeQuickRedirect, false, 23415, new Class[] { String[].class },
				File.class)) {
			return (File) PatchProxy.accessDispatch(new Object[] { child },
					this, changeQuickRedirect, false, 23415, new Class[] { String[].class },
					File.class);
		} else {
			// The parts are joined with separators, so image("thumbs", "small") creates
			// image/thumbs/small/ with every missing level; the result is not cached, and calling
			// image() first also recreates the image folder if it was removed.
			String childPath = FolderUtil.createChildString(child);
			return FolderUtil.createFolder(image(), childPath);
		}
	}

	@Override
	public File video() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23416, new Class[] {}, File.class)) {
			return (File) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 23416, new Class[0], File.class);
		} else {
			// Same lazy create-then-recheck scheme as image(), under the video folder name.
			if (videoFolder == null) {
				videoFolder = FolderUtil.createFolder(rootFolder,
						FolderConstants.FOLDER_NAME_VIDEO);
			} else {
				FolderUtil.ensureFolderExisted(videoFolder);
			}
			return videoFolder;
		}
	}

	@Override
	public File video(String... child) {
		if (PatchProxy.isSupport(new Object[] { child }, this,
				changeQuickRedirect, false, 23417, new Class[] { String[].class },
				File.class)) {
			return (File) PatchProxy.accessDispatch(new Object[] { child },
					this, changeQuickRedirect, false, 23417,
					new Class[] { String[].class }, File.class);
		} else {
			String childPath = FolderUtil.createChildString(child);
			// Like image(String...), but nested under video(); each call re-checks and may create
			// the whole chain.
			return FolderUtil.createFolder(video(), childPath);
		}
	}

	@Override
	public File audio() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23418, new Class[] {}, File.class)) {
			return (File) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 23418, new Class[0], File.class);
		} else {
			if (audioFolder == null) {
				audioFolder = FolderUtil.createFolder(rootFolder,
						FolderConstants.FOLDER_NAME_AUDIO);
			} else {
				FolderUtil.ensureFolderExisted(audioFolder);
			}
			return audioFolder;
		}
	}

	@Override
	public File audio(String... child) {
		if (PatchProxy.isSupport(new Object[] { child }, this,
				changeQuickRedirect, false, 23419, new Class[] { String[].class },
				File.class)) {
			return (File) PatchProxy.accessDispatch(new Object[] { child },
					this, changeQuickRedirect, false, 23419,
					new Class[] { String[].class }, File.class);
		} else {
			String childPath = FolderUtil.createChildString(child);
			return FolderUtil.createFolder(audio(), childPath);
		}
	}

	@Override
	public File file() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23420, new Class[] {}, File.class)) {
			return (File) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 23420, new Class[0], File.class);
		} else {
			if (fileFolder == null) {
				fileFolder = FolderUtil.createFolder(rootFolder,
						FolderConstants.FOLDER_NAME_FILE);
			} else {
				FolderUtil.ensureFolderExisted(fileFolder);
			}
			return fileFolder;
		}
	}

	@Override
	public File file(String... child) {
		if (PatchProxy.isSupport(new Object[] { child }, this,
				changeQuickRedirect, false, 23421, new Class[] { String[].class },
				File.class)) {
			return (File) PatchProxy.accessDispatch(new Object[] { child },
					this, changeQuickRedirect, false, 23421,
					new Class[] { String[].class }, File.class);
		} else {
			String childPath = FolderUtil.createChildString(child);
			return FolderUtil.createFolder(file(), childPath);
		}
	}

	@Override
	public void clearImage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23422, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 23422, new Class[0], void.class);
		} else {
			// The cached field is passed, not image(), so the folder is not recreated before
			// clearing; the task later deletes the folder's contents and the folder itself. This
			// method returns before that happens, and the next image() call recreates an empty
			// folder.
			FolderClearThreadPool.get().runClear(
					new FolderClearThreadPool.ClearTask(imageFolder));
		}
	}

	@Override
	public void clearVideo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23423, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 23423, new Class[0], void.class);
		} else {
			FolderClearThreadPool.get().runClear(
					new FolderClearThreadPool.ClearTask(videoFolder));
		}
	}

	@Override
	public void clearAudio() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23424, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 23424, new Class[0], void.class);
		} else {
			FolderClearThreadPool.get().runClear(
					new FolderClearThreadPool.ClearTask(audioFolder));
		}
	}

	@Override
	public void clearFile() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23425, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 23425, new Class[0], void.class);
		} else {
			FolderClearThreadPool.get().runClear(
					new FolderClearThreadPool.ClearTask(fileFolder));
		}
	}

	@Override
	public void clearAll() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23426, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 23426, new Class[0], void.class);
		} else {
			// These four tasks run one after another, in this order, on the pool's single worker;
			// none has necessarily run when clearAll returns.
			clearImage();
			clearVideo();
			clearAudio();
			clearFile();
		}
	}

	@Override
	public void printAll() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23427, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 23427, new Class[0], void.class);
		} else {
			// Logs the root name with a leading separator as the header, then the tree from depth
			// 1; a null or non-directory root logs only the error line.
			if (rootFolder != null && rootFolder.isDirectory()) {
				FolderLogger.get().recordLog(
						"PrintFolder",
						File.separator + rootFolder.getName());
				printTree(rootFolder, 1);
			} else {
				FolderLogger.get().recordLog(Folder.class.getSimpleName(),
						"Root Invaild !");
			}
		}
	}

	/**
	 * Depth-first walk: each directory's entry is logged before recursing into it with level + 1,
	 * so its children appear right under it. listFiles gives no fixed order, so sibling order can
	 * vary, and a null result is treated like an empty folder.
	 */
	private void printTree(File folder, int level) {
		if (PatchProxy.isSupport(new Object[] { folder, level }, this,
				changeQuickRedirect, false, 23428, new Class[] { File.class,
						int.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { folder, level }, this,
					changeQuickRedirect, false, 23428, new Class[] { File.class,
							int.class }, void.class);
		} else {
			if (folder.isDirectory()) {
				File[] files = folder.listFiles();
				if (files != null && files.length > 0) {
					for (File f : files) {
						if (f.isDirectory()) {
							printEntry(f, level, true);
							printTree(f, level + 1);
						} else {
							printEntry(f, level, false);
						}
					}
				}
			}
		}
	}

	private void printEntry(File file, int level, boolean isFolder) {
		if (PatchProxy.isSupport(new Object[] { file, level, new Byte(
				isFolder ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 23429,
				new Class[] { File.class, int.class, boolean.class },
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { file, level,
					new Byte(isFolder ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false,
					23429, new Class[] { File.class, int.class, boolean.class },
					void.class);
		} else {
			// One tab per level, then a separator for folders: with "/" as separator, folder
			// "image" at level 1 logs a tab and "/image", and file "a.jpg" inside it at level 2
			// logs two tabs and "a.jpg".
			StringBuffer builder = new StringBuffer();
			for (int i = 0; i < level; i++) {
				builder.append("	");
			}
			if (isFolder) {
				builder.append(File.separator);
			}
			builder.append(file.getName());
			FolderLogger.get().recordLog("PrintFolder",
					builder.toString());
		}
	}

}
