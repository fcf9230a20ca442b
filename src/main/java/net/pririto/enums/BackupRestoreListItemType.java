/*
 * Kinds of entries in a backup and restore list, internal or external.
 */
package net.pririto.enums;

public enum BackupRestoreListItemType 
{
	LatestBackup,
	Backup,
	BackupExternal,
	Restore,
	RestoreExternal
}
