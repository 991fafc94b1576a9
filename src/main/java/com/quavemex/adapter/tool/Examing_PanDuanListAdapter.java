/*
 * Binds two-option exam questions to list rows, each with a radio group whose buttons are labelled
 * from a pipe-separated option string. The chosen answer is kept in the static panDuanAnswers map
 * on OnLineExamingDetailActivity as the paper item ID plus "^A" or "^B", and yiDaTi records the
 * question as answered. getView restores the saved choice, and the group listener writes each new
 * choice back. Every shown item needs an entry in panDuanAnswers before its row is built.
 */
package com.quavemex.adapter.tool;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.OnLineExamingDetailActivity;
import com.quavemex.stateorgans.entity.T_OnLineExamTiMu;

import java.util.ArrayList;

/**
 * 判断题目adapter
 * 
 */
public class Examing_PanDuanListAdapter extends BaseAdapter{

	ArrayList<T_OnLineExamTiMu> mData;
	public boolean isNoMore = false;
	Context mContext;
	LayoutInflater mInflater;
	int count;

	public Examing_PanDuanListAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mData != null) {
			count = mData.size();
		}
	}

	public void setData(ArrayList<T_OnLineExamTiMu> data) {
		this.mData = data;
		if (mData != null) {
			count = mData.size();
		}
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size(): 0;
	}

	public String subZeroAndDot(String s) {
		if (s != null && s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	@Override
	public T_OnLineExamTiMu getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final T_OnLineExamTiMu currentTiMu = getItem(position);
		// ids is captured by the group listener and is the key into both static maps.
		final String ids = currentTiMu.getPaperItemID();
		View view = mInflater.inflate(R.layout.onlineexam_panduan_item, null);
		TextView tiMuName = ((TextView) view.findViewById(R.id.case_name));


		RadioGroup rGroup = ((RadioGroup) view
				.findViewById(R.id.radiogroup1));

		RadioButton rButton1 = ((RadioButton) view
				.findViewById(R.id.radiobutton1));

		RadioButton rButton2 = ((RadioButton) view
				.findViewById(R.id.radiobutton2));

		if (currentTiMu.getQuestionContent() != null) {
			tiMuName.setText((position + 1) + "."
					+ currentTiMu.getQuestionContent() + "("+currentTiMu.getScore()+"分)");
		} 


		// The first selection for a question marks it in yiDaTi and broadcasts getTiMuData; later
		// switches between the two buttons only rewrite the stored answer.
		rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if(!OnLineExamingDetailActivity.yiDaTi.containsKey(ids)){
					OnLineExamingDetailActivity.yiDaTi.put(ids, ids);
					Intent intent = new Intent();
					intent.setAction("getTiMuData");
					mContext.sendBroadcast(intent);
				}
				
				switch (checkedId) {
				case R.id.radiobutton1:
					OnLineExamingDetailActivity.panDuanAnswers.remove(ids);
					// For example, ids "q3" stores "q3^A" here, and the second button stores
					// "q3^B".
					OnLineExamingDetailActivity.panDuanAnswers.put(ids, ids+"^A");
					break;
				case R.id.radiobutton2:
					OnLineExamingDetailActivity.panDuanAnswers.remove(ids);
					OnLineExamingDetailActivity.panDuanAnswers.put(ids, ids+"^B");
					break;
				// radioGroup中对应button的ID
				}
			}
		});
		// 解析选项设置信息
		String QuestionItms = currentTiMu.getQuestionItm();
		// Splits the options on an escaped pipe, so "Yes|No" labels both buttons and a single
		// option hides the second button.
		String[] items = QuestionItms.split("\\|");

		// 对应的答案
		String myAnswers = OnLineExamingDetailActivity.panDuanAnswers.get(ids).substring(ids.length() + 1);


		// The saved text after ids and "^" is compared exactly with "A" or "B", unlike the
		// contains test in the multiple-choice adapter.
		if (items != null && items.length > 0) {
			switch (items.length) {
			case 0:
				rButton1.setVisibility(View.GONE);
				rButton2.setVisibility(View.GONE);
				break;
			case 1:
				rButton2.setVisibility(View.GONE);
				break;
			}

			for (int i = 0, j = items.length; i < j; i++) {
				final String Data = items[i];

				switch (i) {
				case 0:
					rButton1.setText(Data);
					if("A".equals(myAnswers)){
						// The group listener is attached first, so this check runs it as well;
						// rewriting ids + "^A" here leaves the stored value unchanged.
						rButton1.setChecked(true);
						OnLineExamingDetailActivity.panDuanAnswers.remove(ids);
						OnLineExamingDetailActivity.panDuanAnswers.put(ids, ids+"^A");
					}
					break;
				case 1:
					rButton2.setText(Data);
					if("B".equals(myAnswers)){
						rButton2.setChecked(true);
						OnLineExamingDetailActivity.panDuanAnswers.remove(ids);
						OnLineExamingDetailActivity.panDuanAnswers.put(ids, ids+"^B");
					}
					break;
				}


			}

		} 

		return view;
	}
}
