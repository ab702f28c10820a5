/*
 * Clears every sticker on a shake, but does nothing while editor.inBackground is set.
 */
package com.evlalor;

/**
 * A shake clears the stickers, unless the editor is leaving.
 */
public class EditorShakeCallback implements ShakeCallback {

	private final Editor editor;

	public EditorShakeCallback(Editor editor) {
		this.editor = editor;
	}

	@Override
	public void onShake() {
		if (!editor.inBackground)
			Editor.clearStickers();
	}
}
