/*
 * Builds read-only list rows for reviewing graded true-or-false questions, with two radio buttons
 * per row. It follows the same path as the single-choice rows: split the '|'-separated options,
 * check the button whose letter (A or B) equals the stored answer, colour the correct letter blue,
 * and colour the title red unless the result is "1".
 */
package com.quavemex.adapter.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.entity.T_OnLineExamTiMu;

import java.util.ArrayList;

public class HisToryPanDuanListAdapter extends BaseAdapter{
	Context mContext;
	int count;
	/**
	 * Questions to show, one row each; getCount reports 0 while this is null.
	 */
	ArrayList<T_OnLineExamTiMu> mData;
	
    LayoutInflater mInflater ;
    public boolean isNoMore = false;
	public HisToryPanDuanListAdapter(Context context){
		mContext = context;
	    mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    if(null != mData){
	    	count = mData.size();
	    }
	}
	
	/**
	 * Stores the caller's list itself; passing null makes getCount return 0.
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
	 * Trims trailing zeros, then a trailing dot, when a dot follows the first character: "2.50"
	 * becomes "2.5".
	 */
	public String subZeroAndDot(String s){
        if(s!=null && s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }  
        return s;
    }  

	public T_OnLineExamTiMu getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final T_OnLineExamTiMu currentTiMu = getItem(position);
		
		// A fresh row is inflated on every call, so no state from an earlier row carries over.
		View view = mInflater.inflate(R.layout.onlineexam_panduan_item, null);
		
		TextView tiMuName = (TextView) view.findViewById(R.id.case_name);
		RadioGroup group = (RadioGroup) view.findViewById(R.id.radiogroup1);
		RadioButton rButton1 = (RadioButton) view.findViewById(R.id.radiobutton1);
		RadioButton rButton2 = (RadioButton) view.findViewById(R.id.radiobutton2);
		
		// Disabled buttons keep the recorded answer unchangeable.
		rButton1.setEnabled(false);
		rButton1.setClickable(false);
		rButton2.setEnabled(false);
		rButton2.setClickable(false);

		if (null != currentTiMu.getQuestionContent()) {
			tiMuName.setText((position + 1) + "." + currentTiMu.getQuestionContent()+"("+currentTiMu.getScore()+"分)");
		}
		
		// 选项的列表
		String QuestionItms = currentTiMu.getQuestionItm();
		String[] items = QuestionItms.split("\\|");
		
		String myAnswers = currentTiMu.getQuestionAnswer();
		//所有的正确答案，选择题是一个一个的，用','分割，多选题是有权重的，用'|'分割 
		String correctAnswer = currentTiMu.getCorrectAnswers();
		// Only the part before the first comma counts, so "B,1" yields "B"; null gives "", which
		// colours neither button.
		String correct = null != correctAnswer ? correctAnswer.split(",")[0] : "";
		
		boolean isRight = false;
		if("1".equals(currentTiMu.getExamResult())){//1表示答对了
			isRight = true;
		}
		
		if(!isRight){
			//错题就把字体变红
			tiMuName.setTextColor(mContext.getResources().getColor(R.color.lightFRed));
		}
		
		if(null != items && items.length > 0){
			// One option hides the second button; two or more hide none, and only the first two
			// options are shown.
			switch(items.length){
			case 0 : rButton1.setVisibility(View.GONE);
					 rButton2.setVisibility(View.GONE);
					 break;
			case 1 : rButton2.setVisibility(View.GONE);
					 break;
			}
			int length = items.length;
			for (int i = 0; i < length; i++) {
				String Data = items[i];
				switch (i) {
				// The stored answer must equal the letter exactly to check the button.
				case 0 : rButton1.setText(Data);
						 if("A".equals(correct)){//通过正确答案颜色都变成正确颜色
							 rButton1.setTextColor(mContext.getResources().getColor(R.color.lightFBlue));
						 }
						 if("A".equals(myAnswers)){//如果是我选了这一项就选中状态
							 rButton1.setChecked(true);
						 }
						 break;
				case 1 : rButton2.setText(Data);
						 if("B".equals(correct)){
							 rButton2.setTextColor(mContext.getResources().getColor(R.color.lightFBlue));
						 }
						 if("B".equals(myAnswers)){
							 rButton2.setChecked(true);
						 }
						 break;
				default:break;
				}
			}
		}
        return view;
	}
}
