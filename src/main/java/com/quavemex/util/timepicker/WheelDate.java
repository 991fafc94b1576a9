/*
 * Drives a pair of wheels that pick a start time and an end time from one fixed list of 74 clock
 * times, while the view's day, minute and hour wheels are hidden. initDateTimePicker must run
 * first: it binds the wheels and installs listeners that keep the end one step after the start.
 * getTime then joins both selections into one string. setCurrentTimeItem returns the index of the
 * next full hour and does not move any wheel.
 */
package com.quavemex.util.timepicker;

import android.util.Log;
import android.view.View;

import com.quavemex.stateorgans.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WheelDate {
	private View view;
	private WheelView startTime, endTime;
	private boolean hasSelectTime;
	/**
	 * Must be set before initDateTimePicker, because it scales the text size; left at 0, the size
	 * becomes 0.
	 */
	public int screenheight;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public WheelDate(View view) {
		super();
		this.view = view;
		this.hasSelectTime = false;
		setView(view);
	}

	public WheelDate(View view, boolean hasSelectTime) {
		super();
		this.view = view;
		this.hasSelectTime = hasSelectTime;
		setView(view);
	}

	/**
	 * Despite their names, year and month are start and end indexes into the time list, shown by
	 * the wheels with ids year and month.
	 */
	public void initDateTimePicker(int year, int month) {
		Map<Integer, String> timeMap = setMeetingTimeMap();
		// 起始时间
		startTime = (WheelView) view.findViewById(R.id.year);
		startTime.setAdapter(new MapWheelAdapter(timeMap));

		startTime.setCyclic(false);
		startTime.setCurrentItem(year);

		// 终止时间
		endTime = (WheelView) view.findViewById(R.id.month);
		endTime.setAdapter(new MapWheelAdapter(timeMap));

		endTime.setCyclic(false);
		endTime.setCurrentItem(month);

		WheelView day = (WheelView) view.findViewById(R.id.day);
		WheelView min = (WheelView) view.findViewById(R.id.min);
		WheelView hour = (WheelView) view.findViewById(R.id.hour);
		day.setVisibility(View.GONE);
		min.setVisibility(View.GONE);
		hour.setVisibility(View.GONE);

		OnWheelChangedListener wheelListener_startTime = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// startTime设置
				if (startTime.getCurrentItem() + 1 >= endTime.getCurrentItem()) {// 当endTime小于或等于startTime时
					if (newValue == (endTime.getAdapter().getItemsCount() - 1)) {// 当startTime为末端时
						endTime.setCurrentItem(newValue);// endTime设置
					} else {
						endTime.setCurrentItem(newValue + 1);// endTime设置
					}
				}
			}
		};
		startTime.addChangingListener(wheelListener_startTime);

		OnWheelChangedListener wheelListener_endTime = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// endTime设置
				if (startTime.getCurrentItem() >= endTime.getCurrentItem() - 1) {// 当endTime小于或等于startTime时
					if (newValue == 0) {// 当endTime为首端时
						startTime.setCurrentItem(0);// startTime设置
					} else {
						startTime.setCurrentItem(newValue - 1);// startTime设置
					}
				}
			}
		};
		endTime.addChangingListener(wheelListener_endTime);
		int textSize;
		// Integer division comes first: a screenheight of 1920 gives 19, so the text size is 76,
		// or 57 when hasSelectTime is true.
		if (hasSelectTime)
			textSize = (screenheight / 100) * 3;
		else
			textSize = (screenheight / 100) * 4;

		endTime.TEXT_SIZE = textSize;
		startTime.TEXT_SIZE = textSize;
	}

	/**
	 * 获取时间
	 * 
	 * @return
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		Map<Integer, String> timeMap = setMeetingTimeMap();

		// When hasSelectTime is true nothing is appended and an empty string is returned.
		// Otherwise, for example, items 8 and 14 give "08:00到09:00".
		if (!hasSelectTime) {
			sb.append(timeMap.get(startTime.getCurrentItem()).toString().trim()
					+ "到"
					+ timeMap.get(endTime.getCurrentItem()).toString().trim());
		}

		return sb.toString();
	}

	/**
	 * 得到wheelview的items
	 * 
	 * @return
	 */
	private Map<Integer, String> setMeetingTimeMap() {
		// Keys 0–7 map to 00:00–07:00 hourly. Keys 8–67 map to 08:00–17:50 in 10-minute steps (key
		// 13 is " 08:50 ", key 14 is " 09:00 "). Keys 68–73 map to 18:00–23:00. Each value is
		// padded with spaces, which callers trim.
		Map<Integer, String> timeMap = new HashMap<Integer, String>();
		/* 8点至17点每10分钟一项，其余每小时一项 */
		int keyValue = 0;
		for (int i = 0; i <= 7; i++) {
			timeMap.put(keyValue, " 0" + i + ":00 ");
			Log.v("=======" + keyValue, " 0" + i + ":00 ");
			keyValue++;
		}
		for (int i = 8; i <= 17; i++) {
			for (int j = 0; j <= 5; j++) {
				if (i <= 9) {
					timeMap.put(keyValue, " 0" + i + ":" + j + "0 ");
					keyValue++;
					Log.v("=======" + keyValue, " 0" + i + ":" + j + "0 ");
				} else {
					timeMap.put(keyValue, " " + i + ":" + j + "0 ");
					keyValue++;
					Log.v("=======" + keyValue, " " + i + ":" + j + "0 ");
				}
			}
		}
		for (int i = 18; i <= 23; i++) {
			timeMap.put(keyValue, " " + i + ":00 ");
			keyValue++;
		}
		return timeMap;
	}

	/**
	 * 设置当期时间item
	 * 
	 * @return
	 */
	public int setCurrentTimeItem() {
		Map<Integer, String> timeMap = setMeetingTimeMap();
		Date d = new Date();
		int hour = d.getHours();
		Set<Map.Entry<Integer, String>> set = timeMap.entrySet();
		Iterator<Map.Entry<Integer, String>> i = set.iterator();
		int position = 0;
		while (i.hasNext()) {
			Map.Entry<Integer, String> entry = i.next();

			// The next full hour is matched against the trimmed values: at hour 7 it finds "08:00"
			// (key 8), at hour 9 it finds "10:00" (key 20). Hours up to 8 need the leading zero.
			if (hour <= 8) {
				if (("0" + (hour + 1) + ":00").equals(entry.getValue().toString().trim())) {
					position = entry.getKey();
					break;
				}
			} else {
				if ((String.valueOf(hour + 1) + ":00").equals(entry.getValue().toString().trim())) {
					position = entry.getKey();
					break;
				}
			}
		}
		// Stays 0 when nothing matches, for example at hour 23 there is no "24:00" entry.
		return position;
	}
}
