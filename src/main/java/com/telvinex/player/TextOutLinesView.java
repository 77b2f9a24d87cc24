/*
 * A TextView that paints its own text as outlined lines, a black 4-pixel stroke under a white
 * fill, instead of calling the superclass drawing. The text is split on newlines, and each trimmed
 * line is stacked from the top-left with a small gap between lines.
 */
package com.telvinex.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextOutLinesView extends TextView {
	Paint strokePaint;
	Paint textPaint;
	private float mDensity = 1.0f;

	public TextOutLinesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The text size is divided by this value when drawing; the default of 1.0 leaves it unchanged.
	 */
	public void setDensity(float density) {
		mDensity = density;
	}

	public void onDraw(Canvas canvas) {
		canvas.save();

		// For example, a text size of 32 with density 2 gives a 16-unit font.
		float font = getTextSize() / mDensity;
		Paint strokePaint = new Paint();
		strokePaint.setARGB(0xff, 0x00, 0x00, 0x00);
		strokePaint.setTextAlign(Paint.Align.LEFT);
		strokePaint.setTextSize(font);
		strokePaint.setTypeface(getTypeface());
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(4);

		Paint paint = new Paint();
		paint.setARGB(0xff, 0xff, 0xff, 0xff);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(font);
		paint.setTypeface(getTypeface());

		String text = getText().toString();
		String strlines[] = text.split("\n");
		int i = 0;
		while (i < strlines.length) {
			// Each line is drawn twice: black outline first, white fill on top
			String strwithspace = strlines[i].trim();
			// The baseline for line i is (i + 1) * (font + 2), so a 16-unit font puts lines at y =
			// 18, 36, 54.
			canvas.drawText(strwithspace, 4, (i + 1) * (2 + font), strokePaint);
			// The pre-increment both sets this line's baseline and advances the loop counter.
			canvas.drawText(strlines[i].trim(), 4, (++i) * (2 + font), paint);
		}

		canvas.restore();
	}
}
