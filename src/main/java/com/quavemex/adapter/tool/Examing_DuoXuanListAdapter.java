/*
 * Binds multiple-choice exam questions to list rows, each showing the numbered question text and
 * up to six checkboxes labelled from a pipe-separated option string. Answers live in two static
 * maps on OnLineExamingDetailActivity, both keyed by paper item ID. duoxuanAnswers holds itemID +
 * "^" followed by comma-terminated letters, and yiDaTi records which questions count as answered.
 * getView restores the checked boxes from duoxuanAnswers, and each checkbox listener adds or
 * strips its letter, updates yiDaTi and broadcasts a getTiMuData intent. Every shown item needs an
 * entry in duoxuanAnswers before its row is built.
 */
package com.quavemex.adapter.tool;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.OnLineExamingDetailActivity;
import com.quavemex.stateorgans.entity.T_OnLineExamTiMu;

import java.util.ArrayList;

/**
 * 选择题目adapter
 * 
 */
public class Examing_DuoXuanListAdapter extends BaseAdapter{

	/**
	 * Question rows; this stays null until setData is called, and getCount reports 0 until then so
	 * no row is requested.
	 */
	ArrayList<T_OnLineExamTiMu> mData;
	public boolean isNoMore = false;
	Context mContext;
	LayoutInflater mInflater;
	int count;

	/**
	 * Only the inflater is prepared here; rows arrive later through setData.
	 */
	public Examing_DuoXuanListAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mData != null) {
			count = mData.size();
		}
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to that list show up in
	 * getCount and getItem, which both read it directly.
	 */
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

	/**
	 * Trims trailing zeros and then a trailing dot, but only when a dot appears after the first
	 * character. For example, "12.500" gives "12.5", and "100.00" gives "100." and then "100".
	 * Strings such as "100" and ".50" come back unchanged, and null is returned as is.
	 */
	public String subZeroAndDot(String s) {
		if (s != null && s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	@Override
	public T_OnLineExamTiMu getItem(int position) {
		// There is no range or null check here, so callers must keep position below getCount.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item ID.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The question and its paper item ID are final so the six listeners below can capture
		// them; itemID is the key into both static answer maps.
		final T_OnLineExamTiMu currentTiMu = getItem(position);
		final String itemID = currentTiMu.getPaperItemID();
		// A fresh row is inflated on every call and convertView is ignored, so no checkbox state
		// or listener carries over from another position.
		View view = mInflater.inflate(R.layout.onlineexam_duoxuan_item, null);
		TextView tiMuName = ((TextView) view.findViewById(R.id.case_name));

		CheckBox checkbox1 = ((CheckBox) view.findViewById(R.id.checkbox1));

		CheckBox checkbox2 = ((CheckBox) view.findViewById(R.id.checkbox2));

		CheckBox checkbox3 = ((CheckBox) view.findViewById(R.id.checkbox3));

		CheckBox checkbox4 = ((CheckBox) view.findViewById(R.id.checkbox4));

		CheckBox checkbox5 = ((CheckBox) view.findViewById(R.id.checkbox5));

		CheckBox checkbox6 = ((CheckBox) view.findViewById(R.id.checkbox6));

		// Checking box A marks the question answered in yiDaTi and appends "A," to its stored
		// answer if it is not already there; unchecking strips every "A,". Example: with itemID
		// "q7" and a stored "q7^C,", checking A stores "q7^C,A,". Unchecking C and then A leaves
		// "q7^", which also drops q7 from yiDaTi.
		checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String jieguo = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID);
				if(isChecked){
					if(!OnLineExamingDetailActivity.yiDaTi.containsKey(itemID)){
						OnLineExamingDetailActivity.yiDaTi.put(itemID, itemID);
					}
					// When no answer entry exists yet, nothing is appended, although the question
					// was still marked answered above.
					if(jieguo!=null&&!jieguo.contains("A,")){
						OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
						jieguo += "A,";
						OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
					}
				}else{
					// Unchecking reads the entry without a null check, so an entry must exist
					// before a box can be unchecked.
					jieguo = jieguo.replaceAll("A,", "");
					OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
					OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
					// Only the bare prefix with no letters left means no option remains chosen, so
					// the question stops counting as answered.
					if ((itemID+"^").equals(jieguo)) {
						OnLineExamingDetailActivity.yiDaTi.remove(itemID);
					}
				}
				// Sent after every check or uncheck, so any receiver registered for the
				// getTiMuData action learns that the answers changed.
				Intent intent = new Intent();
				intent.setAction("getTiMuData");
				mContext.sendBroadcast(intent);
			}
		});
		
		// Same handling as box A, but for letter B; boxes 3 to 6 repeat it for C to F.
		checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String jieguo = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID);
				if(isChecked){
					if(!OnLineExamingDetailActivity.yiDaTi.containsKey(itemID)){
						OnLineExamingDetailActivity.yiDaTi.put(itemID, itemID);
					}
					if(jieguo!=null&&!jieguo.contains("B,")){
						OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
						jieguo += "B,";
						OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
					}
				}else{
					jieguo = jieguo.replaceAll("B,", "");
					OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
					OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
					if ((itemID+"^").equals(jieguo)) {
						OnLineExamingDetailActivity.yiDaTi.remove(itemID);
					}
				}
				Intent intent = new Intent();
				intent.setAction("getTiMuData");
				mContext.sendBroadcast(intent);
			}
		});
		
		checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String jieguo = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID);
				if(isChecked){
					if(!OnLineExamingDetailActivity.yiDaTi.containsKey(itemID)){
						OnLineExamingDetailActivity.yiDaTi.put(itemID, itemID);
					}
					if(jieguo!=null&&!jieguo.contains("C,")){
						OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
						jieguo += "C,";
						OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
					}
				}else{
					jieguo = jieguo.replaceAll("C,", "");
					OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
					OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
					if ((itemID+"^").equals(jieguo)) {
						OnLineExamingDetailActivity.yiDaTi.remove(itemID);
					}
				}
				Intent intent = new Intent();
				intent.setAction("getTiMuData");
				mContext.sendBroadcast(intent);
			}
		});
		
		checkbox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String jieguo = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID);
				if(isChecked){
					if(!OnLineExamingDetailActivity.yiDaTi.containsKey(itemID)){
						OnLineExamingDetailActivity.yiDaTi.put(itemID, itemID);
					}
					if(jieguo!=null&&!jieguo.contains("D,")){
						OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
						jieguo += "D,";
						OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
					}
				}else{
					jieguo = jieguo.replaceAll("D,", "");
					OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
					OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
					if ((itemID+"^").equals(jieguo)) {
						OnLineExamingDetailActivity.yiDaTi.remove(itemID);
					}
				}
				Intent intent = new Intent();
				intent.setAction("getTiMuData");
				mContext.sendBroadcast(intent);
			}
		});
		
		checkbox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String jieguo = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID);
				if(isChecked){
					if(!OnLineExamingDetailActivity.yiDaTi.containsKey(itemID)){
						OnLineExamingDetailActivity.yiDaTi.put(itemID, itemID);
					}
					if(jieguo!=null&&!jieguo.contains("E,")){
						OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
						jieguo += "E,";
						OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
					}
				}else{
					jieguo = jieguo.replaceAll("E,", "");
					OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
					OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
					if ((itemID+"^").equals(jieguo)) {
						OnLineExamingDetailActivity.yiDaTi.remove(itemID);
					}
				}
				Intent intent = new Intent();
				intent.setAction("getTiMuData");
				mContext.sendBroadcast(intent);
			}
		});
		
		// This is the sixth box, for letter F; its label comes from the sixth option in the loop
		// below.
		checkbox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String jieguo = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID);
				if(isChecked){
					if(!OnLineExamingDetailActivity.yiDaTi.containsKey(itemID)){
						OnLineExamingDetailActivity.yiDaTi.put(itemID, itemID);
					}
					if(jieguo!=null&&!jieguo.contains("F,")){
						OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
						jieguo += "F,";
						OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
					}
				}else{
					jieguo = jieguo.replaceAll("F,", "");
					OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
					OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
					if ((itemID+"^").equals(jieguo)) {
						OnLineExamingDetailActivity.yiDaTi.remove(itemID);
					}
				}
				Intent intent = new Intent();
				intent.setAction("getTiMuData");
				mContext.sendBroadcast(intent);
			}
		});
		// The title joins the 1-based position, the question text and the score. For example,
		// position 0, text "X" and score 2 give "1.X(2分)". With null text, the layout's own text
		// stays.
		if (currentTiMu.getQuestionContent() != null) {
			tiMuName.setText((position + 1) + "."
					+ currentTiMu.getQuestionContent() + "("+currentTiMu.getScore()+"分)");
		} 

		// 解析选项设置信息
		String QuestionItms = currentTiMu.getQuestionItm();
		// Options are split on a literal pipe, which is escaped because split takes a regex; for
		// example, "Red|Green|Blue" gives labels for boxes A to C.
		String[] items = QuestionItms.split("\\|");
		
		// 对应的答案
		String myAnswers = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID).substring(itemID.length() + 1);
		
		// myAnswers is the stored answer minus itemID and the separator, so "q7^A,C," yields
		// "A,C,". That lookup needs an existing entry for itemID.
		if (items != null && items.length > 0) {
			// Hides the boxes past the option count: for example, 3 options hide boxes 4 to 6,
			// while 6 or more options hide none.
			switch (items.length) {
			case 0:
				checkbox1.setVisibility(View.GONE);
				checkbox2.setVisibility(View.GONE);
				checkbox3.setVisibility(View.GONE);
				checkbox4.setVisibility(View.GONE);
				checkbox5.setVisibility(View.GONE);
				checkbox6.setVisibility(View.GONE);
				break;
			case 1:
				checkbox2.setVisibility(View.GONE);
				checkbox3.setVisibility(View.GONE);
				checkbox4.setVisibility(View.GONE);
				checkbox5.setVisibility(View.GONE);
				checkbox6.setVisibility(View.GONE);
				break;
			case 2:
				checkbox3.setVisibility(View.GONE);
				checkbox4.setVisibility(View.GONE);
				checkbox5.setVisibility(View.GONE);
				checkbox6.setVisibility(View.GONE);
				break;
			case 3:
				checkbox4.setVisibility(View.GONE);
				checkbox5.setVisibility(View.GONE);
				checkbox6.setVisibility(View.GONE);
				break;
			case 4:
				checkbox5.setVisibility(View.GONE);
				checkbox6.setVisibility(View.GONE);
				break;
			case 5:
				checkbox6.setVisibility(View.GONE);
				break;
			}

			// Labels each box from its option and restores checks; any options past the sixth have
			// no box and are skipped.
			for (int i = 0, j = items.length; i < j; i++) {
				final String Data = items[i];

				switch (i) {
				case 0:
					checkbox1.setText(Data);
					// Checks box A when the saved letters contain A. Because the listener is
					// already attached, setChecked runs it whenever the state changes, which also
					// marks the question answered and broadcasts.
					if(myAnswers!=null&&myAnswers.contains("A")){
						checkbox1.setChecked(true);
						String jieguo = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID);
						
							// The listener has usually appended "A," already; this check keeps the
							// letter from being added twice.
							if(!jieguo.contains("A,")){
								OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
								jieguo += "A,";
								OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
							}
						
					}
					break;
				case 1:
					checkbox2.setText(Data);
					// Cases B to F restore their boxes the same way as case A.
					if(myAnswers!=null&&myAnswers.contains("B")){
						checkbox2.setChecked(true);
						String jieguo = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID);
							if(!jieguo.contains("B,")){
								OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
								jieguo += "B,";
								OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
							}
					}
					break;
				case 2:
					checkbox3.setText(Data);
					if(myAnswers!=null&&myAnswers.contains("C")){
						checkbox3.setChecked(true);
						String jieguo = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID);
							if(!jieguo.contains("C,")){
								OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
								jieguo += "C,";
								OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
							}
					}
					break;
				case 3:
					checkbox4.setText(Data);
					if(myAnswers!=null&&myAnswers.contains("D")){
						checkbox4.setChecked(true);
						String jieguo = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID);
							if(!jieguo.contains("D,")){
								OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
								jieguo += "D,";
								OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
							}
					}
					break;
				case 4:
					checkbox5.setText(Data);
					if(myAnswers!=null&&myAnswers.contains("E")){
						checkbox5.setChecked(true);
						String jieguo = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID);
							if(!jieguo.contains("E,")){
								OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
								jieguo += "E,";
								OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
							}
					}
					break;
				case 5:
					checkbox6.setText(Data);
					// Matching uses contains on single letters, so each of A to F is found
					// anywhere in a string such as "A,C,F,".
					if(myAnswers!=null&&myAnswers.contains("F")){
						checkbox6.setChecked(true);
						String jieguo = OnLineExamingDetailActivity.duoxuanAnswers.get(itemID);
						
							if(!jieguo.contains("F,")){
								OnLineExamingDetailActivity.duoxuanAnswers.remove(itemID);
								jieguo += "F,";
								OnLineExamingDetailActivity.duoxuanAnswers.put(itemID, jieguo);
							}
						
					}
					break;
				}

			}

		} 

		// The returned row keeps its listeners, which go on updating the static maps after this
		// call.
		return view;
	}
}
