/*
 * Describes one entry in a file browser list: display text, folder and full path, entry type and
 * an image id. It also derives a numeric rank from the type for ordering entries.
 */
package net.pririto.entities;

import net.pririto.enums.FileExplorerItemType;

public class FileExplorerItem {
	private String text;
	private String folderPath;
	private String fullPath;
	private FileExplorerItemType fileExplorerItemType;
	private int imageViewId;
	
	public FileExplorerItem(FileExplorerItemType fileExplorerItemType, String text, String folderPath,String fullPath,int imageViewId) {
		this.text = text;
		this.folderPath = folderPath;
		this.fullPath = fullPath;
		this.fileExplorerItemType = fileExplorerItemType;
		this.imageViewId = imageViewId;
	}
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getFolderPath() {
		return folderPath;
	}
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}
	public String getFullPath() {
		return fullPath;
	}
	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}
	public int getImageViewId() {
		return imageViewId;
	}
	public void setImageViewId(int imageViewId) {
		this.imageViewId = imageViewId;
	}
	public FileExplorerItemType getFileExplorerItemType() {
		return fileExplorerItemType;
	}
	public void setFileExplorerItemType(FileExplorerItemType fileExplorerItemType) {
		this.fileExplorerItemType = fileExplorerItemType;
	}
	/**
	 * ApplicationRoot, ExternalStorageRoot and Up rank 0, Directory ranks 1, BackupFile and File
	 * rank 2, and any other type ranks 3. Sorting by this value keeps navigation entries, folders
	 * and files in separate groups. A null type throws NullPointerException in the switch.
	 */
	public int getFolderSortValue() {
		int value;
		switch (fileExplorerItemType) {
		case ApplicationRoot:
		case ExternalStorageRoot:
		case Up:
			value = 0;
			break;
		case Directory:
			value = 1;
			break;
		case BackupFile:
		case File:
			value = 2;
			break;
		default:
			value = 3;
			break;
		}
		return value;
	}
}
