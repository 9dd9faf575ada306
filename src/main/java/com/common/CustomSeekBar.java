/*
 * Draws a seek bar whose track is a white strip and whose value is shown as a red bar growing from
 * the middle. The bar extends right of centre for progress above 20, left of centre below 20, and
 * is absent at exactly 20. The stock seek bar is drawn afterwards, over these shapes.
 */
package com.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {

	/**
	 * Height of the white track in pixels; the red bar is 3 pixels shorter on each side, so 14 of
	 * 20.
	 */
	private int seekbar_height;
	private Rect rect;
	private Paint paint;

	public CustomSeekBar(Context context) {
		super(context);
		rect = new Rect();
		paint = new Paint();
		seekbar_height = 20;
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		rect = new Rect();
		paint = new Paint();
		seekbar_height = 20;
	}

	public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		rect = new Rect();
		paint = new Paint();
		seekbar_height = 20;
	}

	@SuppressLint("DrawAllocation")
	@Override
	synchronized protected void onDraw(Canvas canvas) {

		rect.set(getThumbOffset() + 10, (getHeight() / 2)
				- (seekbar_height / 2), getWidth() - getThumbOffset() - 10,
				(getHeight() / 2) + (seekbar_height / 2));
		paint.setColor(Color.WHITE);
		canvas.drawRect(rect, paint);

		if (this.getProgress() > 20) {
			// Each progress step adds (width - 10) / 40 pixels, using integer division. For width
			// 410 the bar starts at 200, and progress 25 reaches 200 + 10 * 5 = 250.
			rect.set((this.getWidth() - 10) / 2, (this.getHeight() / 2)
					- (seekbar_height / 2 - 3), (this.getWidth() - 10) / 2
					+ ((this.getWidth() - 10) / 40) * (this.getProgress() - 20),
					(this.getHeight() / 2) + ((seekbar_height / 2) - 3));
			paint.setColor(Color.parseColor("#c41b00"));
			canvas.drawRect(rect, paint);
		}

		if (this.getProgress() < 20) {
			rect.set(((this.getWidth() - 10) / 2)
					- ((this.getWidth() - 10) / 40) * (20 - this.getProgress()),
					(this.getHeight() / 2) - ((seekbar_height / 2) - 3),
					((this.getWidth() - 10) / 2), (this.getHeight() / 2)
							+ ((seekbar_height / 2) - 3));
			paint.setColor(Color.parseColor("#c41b00"));
			canvas.drawRect(rect, paint);
		}

		super.onDraw(canvas);
	}
}
