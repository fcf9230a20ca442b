/*
 * Kinds of rows in a file explorer list, including navigation entries.
 */
package net.pririto.enums;

public enum FileExplorerItemType
{
	File,
	BackupFile,
	Directory,
	Up,
	ApplicationRoot,
	ExternalStorageRoot
}
