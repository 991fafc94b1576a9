/*
 * Draws a vertical list of adapter strings on a Canvas, with the current item centred between two
 * lines, and changes the current item as the user drags. Touch moves feed doScroll, which keeps a
 * pixel offset. doScroll turns each whole item height of drag into a move of currentItem through
 * setCurrentItem, and keeps the remainder as the offset that onDraw shifts the rows by.
 * setCurrentItem notifies listeners only on a real change, while setAdapter adjusts the index
 * silently. TEXT_SIZE is read on every measure and draw.
 */
package com.quavemex.util.timepicker;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择控件：在Canvas上竖向绘制adapter的各项，中间一项为选中项，上下拖动切换。
 */
public class WheelView extends View {

	/** 可见项数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 选中项文字颜色 */
	private static final int SELECTED_COLOR = 0xFF000000;
	/** 其余项文字颜色 */
	private static final int ITEM_COLOR = 0xFF888888;
	/** 选中区域分隔线颜色 */
	private static final int LINE_COLOR = 0xFF3399FF;

	/** 文字大小（像素），调用方按屏幕高度设置 */
	public int TEXT_SIZE = 24;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	/** 拖动中的偏移（像素），向下为正 */
	private int scrollingOffset = 0;
	private float lastTouchY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 设置数据；当前项超出新数据范围时移到最后一项（不通知监听）
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// Only a too-large index is lowered. For example, index 30 (day 31) with a new 30-item
		// adapter becomes 29, and an empty adapter gives 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置是否循环滚动
	 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，超出范围时循环模式下取模、否则取最近的一端；值变化时通知监听
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (isCyclic) {
			// The double modulo keeps negative indexes in range: -1 with 12 items gives ((-1 % 12)
			// + 12) % 12 = 11.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/**
	 * 添加当前项变化的监听
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// The height is at least 1 so that the division in doScroll never divides by zero.
		return Math.max(1, TEXT_SIZE * 2);
	}

	/**
	 * 第index项的文字；非循环模式下超出范围返回null
	 */
	private String getItemText(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		float maxWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				maxWidth = Math.max(maxWidth, paint.measureText(text));
			}
		}
		// Width is the widest item text plus one TEXT_SIZE of margin. Height fits VISIBLE_ITEMS
		// rows. Both are resolved against the parent's measure specs.
		int width = (int) maxWidth + TEXT_SIZE + getPaddingLeft()
				+ getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop()
				+ getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;

		// 选中区域的上下分隔线
		paint.setColor(LINE_COLOR);
		paint.setStrokeWidth(2);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY
				- itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY
				+ itemHeight / 2, paint);

		paint.setTextSize(TEXT_SIZE);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2;
		// Half is 3 for 5 visible items, so one row beyond each edge is drawn and rows sliding in
		// during a drag are already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? SELECTED_COLOR : ITEM_COLOR);
			float y = centerY + i * itemHeight + scrollingOffset + baseline;
			canvas.drawText(text, centerX, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				doScroll(delta);
				// Only the whole-pixel part of the move is consumed, so fractional motion builds
				// up across later events.
				lastTouchY += delta;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手后对齐到最近的一项
			int itemHeight = getItemHeight();
			// Snaps once the drag is past half an item. With itemHeight 48 and offset 30,
			// doScroll(18) brings the offset to 48, which moves to the previous item and leaves 0.
			if (scrollingOffset > itemHeight / 2) {
				doScroll(itemHeight - scrollingOffset);
			} else if (scrollingOffset < -itemHeight / 2) {
				doScroll(-itemHeight - scrollingOffset);
			}
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * 拖动delta像素：每满一项高度，当前项移动一项（向下拖动选中前一项）
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole item heights move the selection,
		// and the sign picks the direction. Offset -100 with height 48 gives steps -2 and pos =
		// current + 2.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// At an end, steps shrinks to the moves actually made, so the leftover offset computed
			// below stays consistent.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		// setCurrentItem resets scrollingOffset to 0, so the offset is saved first and the
		// leftover offset - steps * itemHeight is restored afterwards.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - steps * itemHeight;
		// 非循环时不能拖过两端
		if (!isCyclic
				&& ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}
}
