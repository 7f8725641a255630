/*
 * Enumerates fifteen context menu commands; the enum holds only the constant names and their
 * declaration order.
 */
package tunein.ui.contextmenu;

public enum ContextMenuCommand {
	PlayAudio,
	PlayRecording,
	DeleteRecording,
	DeleteAllRecordings,
	DeletePreset,
	BuySong,
	DeleteSong,
	DeleteRecentsItem,
	DeleteAllRecents,
	ChooseStream,
	SearchSong,
	RenameRecording,
	DeleteSelectedRecordings,
	TagRecording,
	TagSelectedRecordings
}
