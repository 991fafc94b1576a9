/*
 * Builds read-only list rows for reviewing graded multiple-choice questions. Each row shows the
 * numbered question with its score and up to six options on check boxes. Every option whose letter
 * appears in the user's answer is ticked, every correct option is blue, and the title is red when
 * the answer was not graded right. The correct letters are first gathered into a list from the
 * '|'-separated answer string, and each option's letter is then tested against that list and
 * against the user's answer.
 */
package com.quavemex.adapter.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.entity.T_OnLineExamTiMu;

import java.util.ArrayList;
import java.util.List;

public class HisToryDuoXuanListAdapter extends BaseAdapter{
	Context mContext;
	int count;
	/**
	 * Questions to show, one row each; this stays null until setData is called, and getCount
	 * reports 0 while it is null.
	 */
	ArrayList<T_OnLineExamTiMu> mData;
	
    LayoutInflater mInflater ;
    public boolean isNoMore = false;
	public HisToryDuoXuanListAdapter(Context context){
		mContext = context;
	    mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    if(null != mData){
	    	count = mData.size();
	    }
	}
	
	/**
	 * Stores the caller's list itself, so getCount and getItem see later changes to that list.
	 */
	public void setData(ArrayList<T_OnLineExamTiMu> data){
		mData = data;
		if(null != data){
			count = mData.size();
		}
	}
	
	@Override
	public int getCount() {
		if(null != mData){
			return mData.size();
		}
		return 0;
	}
	
	/**
	 * Trims trailing zeros and then a trailing dot, only when a dot appears after the first
	 * character: "8.250" becomes "8.25" and "4.0" becomes "4".
	 */
	public String subZeroAndDot(String s){
        if(s!=null && s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }  
        return s;
    }  

	/**
	 * Requires that setData supplied a non-null list holding this position.
	 */
	public T_OnLineExamTiMu getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final T_OnLineExamTiMu currentTiMu = getItem(position);
		
		// A fresh row is inflated on every call, so no ticks or colours from an earlier row carry
		// over.
		View view = mInflater.inflate(R.layout.onlineexam_duoxuan_item, null);

		TextView tiMuName = (TextView) view.findViewById(R.id.case_name);
		CheckBox checkbox1 = (CheckBox) view.findViewById(R.id.checkbox1);
		CheckBox checkbox2 = (CheckBox) view.findViewById(R.id.checkbox2);
		CheckBox checkbox3 = (CheckBox) view.findViewById(R.id.checkbox3);
		CheckBox checkbox4 = (CheckBox) view.findViewById(R.id.checkbox4);
		CheckBox checkbox5 = (CheckBox) view.findViewById(R.id.checkbox5);
		CheckBox checkbox6 = (CheckBox) view.findViewById(R.id.checkbox6);
		
		// Disabling every check box keeps the row display-only.
		checkbox1.setEnabled(false);
		checkbox1.setClickable(false);
		checkbox2.setEnabled(false);
		checkbox2.setClickable(false);
		checkbox3.setEnabled(false);
		checkbox3.setClickable(false);
		checkbox4.setEnabled(false);
		checkbox4.setClickable(false);
		checkbox5.setEnabled(false);
		checkbox5.setClickable(false);
		checkbox6.setEnabled(false);
		checkbox6.setClickable(false);

		if (null != currentTiMu.getQuestionContent()) {
			// Row 2 with score 4 reads "3.<question>(4分)".
			tiMuName.setText((position+1)+"." + currentTiMu.getQuestionContent()+"("+currentTiMu.getScore()+"分)");
		}
		// 选项的列表
		String QuestionItms = currentTiMu.getQuestionItm();
		// Options are separated by '|'; each option's index picks its check box and letter.
		String[] items = QuestionItms.split("\\|");
		
		boolean isRight = false;
		// Any result other than "1", including null, marks the title red.
		if("1".equals(currentTiMu.getExamResult())){//1表示答对了
			isRight = true;
		}
		
		if(!isRight){
			tiMuName.setTextColor(mContext.getResources().getColor(R.color.lightFRed));
		}
		
		//用户选择的答案
		String myAnswers = currentTiMu.getQuestionAnswer();
		
		//正确答案，多个答案用'|'分割，每项取','前的部分
		String correctAnswers = currentTiMu.getCorrectAnswers();
		
		//正确答案的list
		List<String> correctAns = new ArrayList<String>();
		
		// For "A,50|C,50" the list becomes ["A","C"]; a null or empty string leaves the list
		// empty, so no option turns blue.
		if (null != correctAnswers && !"".equals(correctAnswers)) {
			String[] anss = correctAnswers.split("\\|");
			for(String temp : anss){
				correctAns.add(temp.split(",")[0]);
			}
		}
		
		if (null != items && items.length > 0) {
			// Hides the check boxes past the option count; for example, three options hide boxes 4
			// to 6.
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
			int length = items.length;
			// Index i maps to letters A through F, and options beyond the sixth are not shown. The
			// stored answer is tested with contains, so "AC" ticks both A and C, whatever
			// separator it uses.
			for (int i = 0; i < length; i++) {
				String Data = items[i];
				switch (i) {
				case 0:checkbox1.setText(Data);
					   //选中这一项
					   if(null != myAnswers && myAnswers.contains("A")){
						   checkbox1.setChecked(true);
					   }
					   //如果是正确答案的变成蓝色显示
					   if(correctAns.contains("A")){
						   checkbox1.setTextColor(mContext.getResources().getColor(R.color.lightFBlue));
					   }
					   break;
				case 1:checkbox2.setText(Data);
					   if(null != myAnswers && myAnswers.contains("B")){
						   checkbox2.setChecked(true);
					   }
					   if(correctAns.contains("B")){
						   checkbox2.setTextColor(mContext.getResources().getColor(R.color.lightFBlue));
					   }
					   break;
				case 2:checkbox3.setText(Data);
					   if(null != myAnswers && myAnswers.contains("C")){
						   checkbox3.setChecked(true);
					   }
					   if(correctAns.contains("C")){
						   checkbox3.setTextColor(mContext.getResources().getColor(R.color.lightFBlue));
					   }
					   break;
				case 3:checkbox4.setText(Data);
					   if(null != myAnswers && myAnswers.contains("D")){
						   checkbox4.setChecked(true);
					   }
					   if(correctAns.contains("D")){
						   checkbox4.setTextColor(mContext.getResources().getColor(R.color.lightFBlue));
					   }
					   break;
				case 4:checkbox5.setText(Data);
					   if(null != myAnswers && myAnswers.contains("E")){
						   checkbox5.setChecked(true);
					   }
					   if(correctAns.contains("E")){
						   checkbox5.setTextColor(mContext.getResources().getColor(R.color.lightFBlue));
					   }
					   break;
				case 5:checkbox6.setText(Data);
					   if(null != myAnswers && myAnswers.contains("F")){
						   checkbox6.setChecked(true);
					   }
					   if(correctAns.contains("F")){
						   checkbox6.setTextColor(mContext.getResources().getColor(R.color.lightFBlue));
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
