/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib, served by no registry here),
 * written from its caller MainActivity: a left menu that attachToActivity puts into the activity's
 * content beside the activity's own views, so the activity's findViewById finds the menu's views.
 * toggle() opens and closes it; a drag from the left margin opens it, a tap or drag on the
 * uncovered content closes it. Open, the content slides right and leaves the behind offset of
 * the menu's side free for the content.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout menu;
	private final FrameLayout content;
	private final int margin;
	private final int touchSlop;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private float downX, startOffset;
	private boolean tracking, dragging;

	public SlidingMenu(Activity activity) {
		super(activity);
		menu = new FrameLayout(activity);
		content = new FrameLayout(activity);
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		margin = (int) (48 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		setOffset(0);
	}

	/** Only LEFT is used: the menu comes in from the left. */
	public void setMode(int mode) {
	}

	/** Only TOUCHMODE_MARGIN is used: a drag from the left margin opens the menu. */
	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
		menu.requestLayout();
	}

	/** How far the menu is faded while it is only partly open (0 to 1). */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Moves the activity's views (SLIDING_CONTENT) into this view, which takes their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			content.addView(child);
		}
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		menu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, menu, true);
	}

	public void toggle() {
		setOffset(isMenuShowing() ? 0 : menuWidth());
	}

	public boolean isMenuShowing() {
		return content.getTranslationX() > 0;
	}

	private int menuWidth() {
		return Math.max(getWidth() - behindOffset, 0);
	}

	private void setOffset(float offset) {
		content.setTranslationX(offset);
		menu.setTranslationX(offset - menuWidth());
		menu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		float open = menuWidth() == 0 ? 1 : offset / menuWidth();
		menu.setAlpha(1 - fadeDegree * (1 - open));
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setOffset(isMenuShowing() ? menuWidth() : 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			startOffset = content.getTranslationX();
			dragging = false;
			tracking = isMenuShowing() ? downX >= startOffset : downX < margin;
			// open, a touch on the uncovered content closes the menu
			return tracking && isMenuShowing();
		case MotionEvent.ACTION_MOVE:
			if (tracking && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return false;
		}
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				setOffset(Math.max(0, Math.min(menuWidth(), startOffset + dx)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			setOffset(dragging && content.getTranslationX() > menuWidth() / 2f ? menuWidth() : 0);
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int left = (int) content.getTranslationX();
		if (shadow != null && left > 0) {
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}
}
