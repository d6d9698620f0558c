/*
 * Stand-in for the CircleProgressView library view, which can't be had here: a View that draws
 * a ring for its value (0..100) in its bar colour. Only the members the app calls.
 */
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mValue;

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBarPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setColor(Color.LTGRAY);
		setBarWidth(8);
	}

	public void setValue(float value) {
		mValue = Math.max(0, Math.min(100, value));
		invalidate();
	}

	public void setBarColor(int... colors) {
		mBarPaint.setColor(colors[0]);
		invalidate();
	}

	public void setBarWidth(int barWidth) {
		mBarPaint.setStrokeWidth(barWidth);
		mRimPaint.setStrokeWidth(barWidth);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = mBarPaint.getStrokeWidth() / 2;
		RectF ring = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(ring, 0, 360, false, mRimPaint);
		canvas.drawArc(ring, -90, 360 * mValue / 100, false, mBarPaint);
	}
}
