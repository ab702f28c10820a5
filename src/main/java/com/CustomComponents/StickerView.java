/*
 * An image from a drawable looked up by name, centred in a RelativeLayout, that draws a white
 * frame while selected and moves with the finger. Building one selects it at once, so the newest
 * sticker is the selected one. select asks Editor to deselect the stickers, frames this one and
 * reports number to the editor, so number must match the sticker's index; set_NumberView keeps it
 * current when that index changes.
 */
package com.CustomComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlalor.Editor;

/**
 * A sticker on the photo. Its number is its index in Editor.stickers; touching it selects it
 * alone, and dragging it moves it.
 */
public class StickerView extends ImageView {

	private final Editor editor;
	private int number;
	private boolean framed;
	private float lastX, lastY;
	private final Paint framePaint = new Paint();

	public StickerView(Context context, String name, int number, Editor editor) {
		super(context);
		this.editor = editor;
		this.number = number;
		setImageResource(getResources().getIdentifier(name, "drawable",
				context.getPackageName()));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(params);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.WHITE);
		select();
	}

	private void select() {
		Editor.deselectStickers(Editor.stickers.size());
		set_Selected(true);
		editor.setSelectedIndex(number);
	}

	public void set_Selected(boolean selected) {
		framed = selected;
		invalidate();
	}

	public void set_NumberView(int number) {
		this.number = number;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (framed)
			canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN :
				select();
				break;
			case MotionEvent.ACTION_MOVE :
				// Moves by the raw screen distance since the last event, so the drag follows the
				// finger even though the view shifts under it; any move marks the picture unsaved.
				setTranslationX(getTranslationX() + event.getRawX() - lastX);
				setTranslationY(getTranslationY() + event.getRawY() - lastY);
				Editor.isSaved = false;
				break;
		}
		// Recorded on every action, DOWN included, so the first MOVE measures from the touch-down
		// point.
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}
}
