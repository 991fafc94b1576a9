/*
 * Vertical index bar that draws '#' and A–Z in equal slices of its height. While it is touched, it
 * maps the finger's y to a letter, shows that letter in the toast view and scrolls the list to the
 * position alphaIndexer gives for it. init, setListView and setAlphaIndexer supply those targets;
 * touch handling checks them for null, so a bar without them only draws.
 */
package com.quavemex.stateorgans.activity.contacts.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;

import java.util.HashMap;

/**
 * 字母索引条：竖排#、A-Z，按下某个字母时列表跳到该字母开头的第一个联系人，并在中间提示该字母
 */
public class QuickAlphabeticBar extends View {

	/**
	 * The order fixes each letter's slot: index 0 is '#' and index 26 is 'Z'.
	 */
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private View toastLayout;
	private TextView toastText;
	private ListView list;
	private float hight;
	private HashMap<String, Integer> alphaIndexer;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** root中含字母提示框section_toast_layout、section_toast_text */
	public void init(View root, Activity activity) {
		toastLayout = root.findViewById(R.id.section_toast_layout);
		toastText = (TextView) root.findViewById(R.id.section_toast_text);
	}

	public void setListView(ListView list) {
		this.list = list;
	}

	/** 布局前高度为0，触摸时以实际高度为准 */
	public void setHight(float hight) {
		this.hight = hight;
	}

	/** 首字母 -> 该字母开头的第一个位置 */
	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Slice height per letter; the text is 80% of it, with the baseline 0.2 of a slice above
		// the slice bottom.
		float h = (float) getHeight() / LETTERS.length();
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(h * 0.8f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length(); i++) {
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Uses the measured height, falling back to the value from setHight while the height is
		// still 0.
		float h = getHeight() > 0 ? getHeight() : hight;
		// Example: height 540 and y 100 give 100/540*27 = 5, letter 'E'; a y outside the bar is
		// clamped to '#' or 'Z' on the next line.
		int i = h > 0 ? (int) (event.getY() / h * LETTERS.length()) : 0;
		String letter = String.valueOf(LETTERS.charAt(Math.max(0, Math.min(i, LETTERS.length() - 1))));
		// Lifting or cancelling only hides the toast; it does not scroll.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (toastLayout != null)
				toastLayout.setVisibility(View.GONE);
			return true;
		}
		if (toastLayout != null) {
			toastText.setText(letter);
			toastLayout.setVisibility(View.VISIBLE);
		}
		// A letter with no entry in the indexer leaves the list where it is.
		if (list != null && alphaIndexer != null && alphaIndexer.containsKey(letter)) {
			list.setSelection(alphaIndexer.get(letter));
		}
		return true;
	}
}
