/*
 * Builds a date picker, with optional hour and minute, from five wheels found by id in a given
 * view, and formats the chosen values as text. Set screenheight before initDateTimePicker, and
 * call initDateTimePicker before getTime. initDateTimePicker fills the wheels, selects the
 * starting date and links the year and month wheels to the day wheel. Each wheel index maps to a
 * value by an offset: year = 1990 + index, month and day = index + 1, and hour and minute = index.
 */
package com.quavemex.util.timepicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.view.View;

import com.quavemex.stateorgans.R;

/**
 * 日期（可带时间）选择：布局timepicker中的year、month、day、hour、min五个WheelView。
 * getTime返回yyyy-MM-dd，带时间时为yyyy-MM-dd HH:mm。
 */
public class WheelMain {

	/** 年份范围 */
	private static final int START_YEAR = 1990, END_YEAR = 2100;

	private View view;
	private WheelView wv_year, wv_month, wv_day, wv_hour, wv_min;
	private boolean hasSelectTime;
	/** 屏幕高度，用于计算文字大小，须在initDateTimePicker之前设置 */
	public int screenheight;

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	/**
	 * 初始化选中的日期
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月，从0开始（同Calendar.MONTH）
	 * @param day
	 *            日
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new ObjectWheelAdapter<String>(numbers(START_YEAR,
				END_YEAR, "%04d")));
		wv_year.setCyclic(false);
		// The index is the year minus START_YEAR. The wheel was just made non-cyclic, so
		// setCurrentItem clamps out-of-range years to the nearest end; for example, 1985 gives
		// index 0.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new ObjectWheelAdapter<String>(numbers(1, 12, "%02d")));
		wv_month.setCyclic(true);
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// The day adapter has to exist before its current item is set, because setCurrentItem does
		// nothing on a wheel with no items.
		updateDays();
		wv_day.setCurrentItem(day - 1);

		// 年或月变化时，日的数量随之变化
		OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(dayUpdater);
		wv_month.addChangingListener(dayUpdater);

		wv_hour = (WheelView) view.findViewById(R.id.hour);
		wv_min = (WheelView) view.findViewById(R.id.min);
		if (hasSelectTime) {
			wv_hour.setAdapter(new ObjectWheelAdapter<String>(numbers(0, 23, "%02d")));
			wv_hour.setCyclic(true);
			wv_min.setAdapter(new ObjectWheelAdapter<String>(numbers(0, 59, "%02d")));
			wv_min.setCyclic(true);
		} else {
			wv_hour.setVisibility(View.GONE);
			wv_min.setVisibility(View.GONE);
		}

		// 文字大小按屏幕高度计算，带时间时五列，字小一些
		int textSize = hasSelectTime ? (screenheight / 100) * 3
				: (screenheight / 100) * 4;
		wv_year.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_day.TEXT_SIZE = textSize;
		wv_hour.TEXT_SIZE = textSize;
		wv_min.TEXT_SIZE = textSize;
	}

	/**
	 * 选中的日期（时间）
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("%04d-%02d-%02d", START_YEAR
				+ wv_year.getCurrentItem(), wv_month.getCurrentItem() + 1,
				wv_day.getCurrentItem() + 1));
		if (hasSelectTime) {
			sb.append(String.format(" %02d:%02d", wv_hour.getCurrentItem(),
					wv_min.getCurrentItem()));
		}
		return sb.toString();
	}

	/**
	 * 按选中的年月设置日的数量（大小月、闰年）
	 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar months are 0-based, like the wheel index. Year index 10 (2000) with month index
		// 1 is February 2000, which has 29 days. A shorter new list lowers an out-of-range day to
		// the last day.
		calendar.set(START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem(), 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new ObjectWheelAdapter<String>(numbers(1, maxDay,
				"%02d")));
	}

	private static List<String> numbers(int from, int to, String format) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(String.format(format, i));
		}
		return list;
	}
}
