/*
 * Binds a list of single-choice exam questions to rows that show the numbered question text with
 * its score and up to six radio-button options. Answers are kept in static maps on
 * OnLineExamingDetailActivity, not in the adapter: yiDaTi records which question ids have been
 * answered, and danxuanAnswers maps each id to "id^LETTER". Each row's radio listener writes into
 * those maps, and the first answer to a question also sends a "getTiMuData" broadcast. When a row
 * is built, the stored letter is read back to re-check the matching button.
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

public class Examing_DanXuanListAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	Context mContext;
	ArrayList<T_OnLineExamTiMu> mData;
	public boolean isNoMore = false;
	int count = 0;
	
	/**
	 * mData is not yet assigned when the constructor runs, so count stays 0 here; the list arrives
	 * later through setData.
	 */
	public Examing_DanXuanListAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mData != null) {
			count = mData.size();
		}
	}

	/**
	 * A null list leaves count at its previous value, while getCount independently reports 0 for
	 * it.
	 */
	public void setData(ArrayList<T_OnLineExamTiMu> mData) {
		this.mData = mData;
		if (mData!=null) {
			count = mData.size();
		}
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	/**
	 * Strips trailing zeros after a decimal point and then a dangling dot, e.g. "12.500" becomes
	 * "12.5" and "3.0" becomes "3.", then "3"; strings with no dot, or whose dot is the first
	 * character, are returned unchanged.
	 */
	public String subZeroAndDot(String s) {
		if (s != null) {
			if (s.indexOf(".") > 0) {
				s = s.replaceAll("0+?$", "");
				s = s.replaceAll("[.]$", "");
			}
		}
		return s;
	}

	@Override
	public T_OnLineExamTiMu getItem(int position) {
		// No null or range check, so this relies on callers staying below getCount().
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		T_OnLineExamTiMu currentTiMu = getItem(position);
		final String ids = currentTiMu.getPaperItemID();

		// Each call inflates a fresh row and ignores convertView, so no listener or checked state
		// carries over from a recycled view.
		View view = mInflater.inflate(R.layout.onlineexam_danxuan_item, null);
		TextView tiMuName = (TextView) view.findViewById(R.id.case_name);
		
		RadioGroup rGroup = (RadioGroup) view.findViewById(R.id.radiogroup1);
		RadioButton rButton1 = (RadioButton) view.findViewById(R.id.radiobutton1);
		RadioButton rButton2 = (RadioButton) view.findViewById(R.id.radiobutton2);
		RadioButton rButton3 = (RadioButton) view.findViewById(R.id.radiobutton3);
		RadioButton rButton4 = (RadioButton) view.findViewById(R.id.radiobutton4);
		RadioButton rButton5 = (RadioButton) view.findViewById(R.id.radiobutton5);
		RadioButton rButton6 = (RadioButton) view.findViewById(R.id.radiobutton6);
		
		if (currentTiMu.getQuestionContent() != null) {
			// Builds the title as the one-based position, the content and the score, e.g. position
			// 0, content "Q", score 5 gives "1.Q(5分)".
			tiMuName.setText(new StringBuilder().append(position + 1).append(".").append(currentTiMu.getQuestionContent()).append("(").append(currentTiMu.getScore()).append("分)").toString());
		}

		rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Only the first selection for a question marks it answered and sends the
				// broadcast; later changes just replace the stored letter.
				if (!OnLineExamingDetailActivity.yiDaTi.containsKey(ids)) {

					OnLineExamingDetailActivity.yiDaTi.put(ids, ids);

					Intent intent = new Intent();
					intent.setAction("getTiMuData");
					mContext.sendBroadcast(intent);
				}
					
				// Buttons one to six map to letters A to F, stored as the id, a caret and the
				// letter, e.g. id "17" with button 2 gives "17^B".
				switch (checkedId) {
				
				case R.id.radiobutton1:
					OnLineExamingDetailActivity.danxuanAnswers.remove(ids);
					OnLineExamingDetailActivity.danxuanAnswers.put(ids, new StringBuilder().append(ids).append("^A").toString());
					break;
				case R.id.radiobutton2:
					OnLineExamingDetailActivity.danxuanAnswers.remove(ids);
					OnLineExamingDetailActivity.danxuanAnswers.put(ids, new StringBuilder().append(ids).append("^B").toString());
					break;
				case R.id.radiobutton3:
					OnLineExamingDetailActivity.danxuanAnswers.remove(ids);
					OnLineExamingDetailActivity.danxuanAnswers.put(ids, new StringBuilder().append(ids).append("^C").toString());
					break;
				case R.id.radiobutton4:
					OnLineExamingDetailActivity.danxuanAnswers.remove(ids);
					OnLineExamingDetailActivity.danxuanAnswers.put(ids, new StringBuilder().append(ids).append("^D").toString());
					break;
				case R.id.radiobutton5:
					OnLineExamingDetailActivity.danxuanAnswers.remove(ids);
					OnLineExamingDetailActivity.danxuanAnswers.put(ids, new StringBuilder().append(ids).append("^E").toString());
					break;
				case R.id.radiobutton6:
					OnLineExamingDetailActivity.danxuanAnswers.remove(ids);
					OnLineExamingDetailActivity.danxuanAnswers.put(ids, new StringBuilder().append(ids).append("^F").toString());
					break;
				default:
					break;
				}
			}
		});
		
		String QuestionItms = currentTiMu.getQuestionItm();
		// Options are separated by '|'; split drops trailing empty strings, so "A|B|" yields two
		// options.
		String[] items = QuestionItms.split("\\|");
		// Expects danxuanAnswers to already hold an entry for this id whose value starts with the
		// id and one separator; for "17^A" and id "17", substring(3) yields "A".
		String myAnswers = OnLineExamingDetailActivity.danxuanAnswers.get(ids).substring(ids.length() + 1);
		if (items != null && items.length > 0) {

			int count = items.length;
			// Hides the buttons beyond the option count, e.g. three options hide buttons four to
			// six; with more than six options nothing is hidden and only the first six are shown.
			switch (count) {
			case 0:
				rButton1.setVisibility(View.GONE);
				rButton2.setVisibility(View.GONE);
				rButton3.setVisibility(View.GONE);
				rButton4.setVisibility(View.GONE);
				rButton5.setVisibility(View.GONE);
				rButton6.setVisibility(View.GONE);
				break;
			case 1:
				rButton2.setVisibility(View.GONE);
				rButton3.setVisibility(View.GONE);
				rButton4.setVisibility(View.GONE);
				rButton5.setVisibility(View.GONE);
				rButton6.setVisibility(View.GONE);
				break;
			case 2:
				rButton3.setVisibility(View.GONE);
				rButton4.setVisibility(View.GONE);
				rButton5.setVisibility(View.GONE);
				rButton6.setVisibility(View.GONE);
				break;
			case 3:
				rButton4.setVisibility(View.GONE);
				rButton5.setVisibility(View.GONE);
				rButton6.setVisibility(View.GONE);
				break;
			case 4:
				rButton5.setVisibility(View.GONE);
				rButton6.setVisibility(View.GONE);
				break;
			case 5:
				rButton6.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			
			// Because the listener is attached above, setChecked here fires it, so restoring a
			// stored answer also marks the question in yiDaTi and can send the broadcast if the id
			// was not there yet.
			for (int i = 0; i < count; i++) {

				String Data = items[i];
				switch (i) {
				case 0:
					rButton1.setText(Data);
					if ("A".equals(myAnswers)) {
						rButton1.setChecked(true);
						OnLineExamingDetailActivity.danxuanAnswers.remove(ids);
						OnLineExamingDetailActivity.danxuanAnswers.put(ids, new StringBuilder().append(ids).append("^A").toString());
					}
					break;
				case 1:
					rButton2.setText(Data);
					if ("B".equals(myAnswers)) {
						rButton2.setChecked(true);
						OnLineExamingDetailActivity.danxuanAnswers.remove(ids);
						OnLineExamingDetailActivity.danxuanAnswers.put(ids, new StringBuilder().append(ids).append("^B").toString());
					}
					break;
				case 2:
					rButton3.setText(Data);
					if ("C".equals(myAnswers)) {
						rButton3.setChecked(true);
						OnLineExamingDetailActivity.danxuanAnswers.remove(ids);
						OnLineExamingDetailActivity.danxuanAnswers.put(ids, new StringBuilder().append(ids).append("^C").toString());
					}
					break;
				case 3:
					rButton4.setText(Data);
					if ("D".equals(myAnswers)) {
						rButton4.setChecked(true);
						OnLineExamingDetailActivity.danxuanAnswers.remove(ids);
						OnLineExamingDetailActivity.danxuanAnswers.put(ids, new StringBuilder().append(ids).append("^D").toString());
					}
					break;
				case 4:
					rButton5.setText(Data);
					if ("E".equals(myAnswers)) {
						rButton5.setChecked(true);
						OnLineExamingDetailActivity.danxuanAnswers.remove(ids);
						OnLineExamingDetailActivity.danxuanAnswers.put(ids, new StringBuilder().append(ids).append("^E").toString());
					}
					break;
				case 5:
					rButton6.setText(Data);
					if ("F".equals(myAnswers)) {
						rButton6.setChecked(true);
						OnLineExamingDetailActivity.danxuanAnswers.remove(ids);
						OnLineExamingDetailActivity.danxuanAnswers.put(ids, new StringBuilder().append(ids).append("^F").toString());
					}
					break;
				default:
					break;
				}
			}
		}
		return view;
	}
}
