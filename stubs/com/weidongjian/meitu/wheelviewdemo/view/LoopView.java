/*
 * Stand-in for the LoopView wheel (com.weidongjian.meitu.wheelviewdemo.view, served by no
 * registry here), written from its caller Activity_Exercise_Goal: draws the items with the
 * selected one in the middle between two lines, scrolls with a vertical drag and, when let go,
 * settles on the nearest item (wrapping round, or held at the ends after setNotLoop) and reports
 * its index to the listener.
 */
package com.weidongjian.meitu.wheelviewdemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class LoopView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayList<String> items = new ArrayList<String>();
	private LoopListener listener;
	private boolean loop = true;
	private int selected;
	/** The drag so far, in items. */
	private float drag;
	private float downY;

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		setTextSize(16);
	}

	public void setNotLoop() {
		loop = false;
	}

	public void setListener(LoopListener listener) {
		this.listener = listener;
	}

	public void setArrayList(ArrayList<String> list) {
		items = list;
		invalidate();
	}

	public void setPosition(int position) {
		selected = position;
		invalidate();
	}

	/** The size in sp. */
	public void setTextSize(float size) {
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics()));
		requestLayout();
		invalidate();
	}

	private float itemHeight() {
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
	}

	/** The position in the middle, in items; held at the ends when the wheel does not loop. */
	private float position() {
		float pos = selected + drag;
		return loop ? pos : Math.max(0, Math.min(items.size() - 1, pos));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = items.size();
		if (n == 0) {
			return;
		}
		float h = itemHeight();
		float middle = getHeight() / 2f;
		float pos = position();
		int first = (int) Math.floor(pos) - VISIBLE_ITEMS / 2 - 1;
		for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
			if (!loop && (i < 0 || i >= n)) {
				continue;
			}
			float y = middle + (i - pos) * h;
			paint.setColor(Math.abs(i - pos) < 0.5f ? 0xff313131 : 0xffafafaf);
			canvas.drawText(items.get(Math.floorMod(i, n)), getWidth() / 2f,
					y - (paint.ascent() + paint.descent()) / 2, paint);
		}
		paint.setColor(0xffafafaf);
		canvas.drawLine(0, middle - h / 2, getWidth(), middle - h / 2, paint);
		canvas.drawLine(0, middle + h / 2, getWidth(), middle + h / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			drag = (downY - ev.getY()) / itemHeight();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (items.isEmpty()) {
				break;
			}
			int index = Math.round(position());
			selected = loop ? Math.floorMod(index, items.size()) : index;
			drag = 0;
			invalidate();
			if (listener != null) {
				listener.onItemSelect(selected);
			}
			break;
		}
		return true;
	}
}
