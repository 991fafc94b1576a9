/*
 * Builds read-only list rows for reviewing graded single-choice questions. Each row shows the
 * numbered question with its score and up to six options on radio buttons. The option the user
 * picked is checked, the correct option is blue, and the title turns red when the answer was not
 * graded right. setData supplies the questions, getCount and getItem read them, and getView builds
 * each row by splitting the option string and matching letters A to F against the stored and
 * correct answers.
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

public class HisToryDanXuanListAdapter extends BaseAdapter{
	Context mContext;
	int count;
	/**
	 * Questions to show, one row each; this stays null until setData is called, and getCount
	 * reports 0 while it is null.
	 */
	ArrayList<T_OnLineExamTiMu> mData;
	
    LayoutInflater mInflater ;
    public boolean isNoMore = false;
	public HisToryDanXuanListAdapter(Context context){
		mContext = context;
	    mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    if(null != mData){
	    	count = mData.size();
	    }
	}
	
	/**
	 * Stores the caller's list itself, so getCount and getItem see later changes to that list;
	 * passing null makes getCount return 0.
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
	 * Trims trailing zeros and then a trailing dot, but only when a dot appears after the first
	 * character: "12.500" becomes "12.5" and "3.00" becomes "3", while "100" and ".50" come back
	 * unchanged.
	 */
	public String subZeroAndDot(String s){
        if(s!=null && s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }  
        return s;
    }  

	/**
	 * Requires that setData supplied a non-null list holding this position; a list view asks only
	 * for positions below getCount.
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
		
		// A fresh row is inflated on every call, so no checked state or colour from an earlier row
		// carries over.
		View view = mInflater.inflate(R.layout.onlineexam_danxuan_item, null);
		
		TextView tiMuName = (TextView) view.findViewById(R.id.case_name);
		RadioGroup group = (RadioGroup) view.findViewById(R.id.radiogroup1);
		RadioButton rButton1 = (RadioButton) view.findViewById(R.id.radiobutton1);
		RadioButton rButton2 = (RadioButton) view.findViewById(R.id.radiobutton2);
		RadioButton rButton3 = (RadioButton) view.findViewById(R.id.radiobutton3);
		RadioButton rButton4 = (RadioButton) view.findViewById(R.id.radiobutton4);
		RadioButton rButton5 = (RadioButton) view.findViewById(R.id.radiobutton5);
		RadioButton rButton6 = (RadioButton) view.findViewById(R.id.radiobutton6);
		
		// Disabling every button keeps the row display-only, so the recorded answer cannot be
		// changed while reviewing.
		rButton1.setEnabled(false);
		rButton1.setClickable(false);
		rButton2.setEnabled(false);
		rButton2.setClickable(false);
		rButton3.setEnabled(false);
		rButton3.setClickable(false);
		rButton4.setEnabled(false);
		rButton4.setClickable(false);
		rButton5.setEnabled(false);
		rButton5.setClickable(false);
		rButton6.setEnabled(false);
		rButton6.setClickable(false);

		if (null != currentTiMu.getQuestionContent()) {
			// Row 0 with score 5 reads "1.<question>(5分)"; when the content is null, the title
			// keeps its inflated text.
			tiMuName.setText((position + 1) + "." + currentTiMu.getQuestionContent()+"("+currentTiMu.getScore()+"分)");
		}
		
		// 选项的列表
		String QuestionItms = currentTiMu.getQuestionItm();
		// Options are separated by '|', so "x|y|z" gives three options that fill the first three
		// buttons.
		String[] items = QuestionItms.split("\\|");
		
		String myAnswers = currentTiMu.getQuestionAnswer();
		//所有的正确答案，选择题是一个一个的，用','分割，多选题是有权重的，用'|'分割 
		String correctAnswer = currentTiMu.getCorrectAnswers();
		// Only the part before the first comma is kept, so "C,2" yields "C"; a null value gives
		// "", which matches no letter and leaves every option uncoloured.
		String correct = null != correctAnswer ? correctAnswer.split(",")[0] : "";
		
		// Any result other than "1", including null, counts as wrong.
		boolean isRight = false;
		if("1".equals(currentTiMu.getExamResult())){//1表示答对了
			isRight = true;
		}
		
		if(!isRight){
			//错题就把字体变红
			tiMuName.setTextColor(mContext.getResources().getColor(R.color.lightFRed));
		}
		
		if(null != items && items.length > 0){
			// Hides the buttons past the option count; for example, four options hide buttons 5
			// and 6, and six or more hide none.
			switch(items.length){
			case 0 : rButton1.setVisibility(View.GONE);
					 rButton2.setVisibility(View.GONE);
					 rButton3.setVisibility(View.GONE);
					 rButton4.setVisibility(View.GONE);
					 rButton5.setVisibility(View.GONE);
					 rButton6.setVisibility(View.GONE);
					 break;
			case 1 : rButton2.setVisibility(View.GONE);
					 rButton3.setVisibility(View.GONE);
					 rButton4.setVisibility(View.GONE);
					 rButton5.setVisibility(View.GONE);
					 rButton6.setVisibility(View.GONE);
					 break;
			case 2 : rButton3.setVisibility(View.GONE);
					 rButton4.setVisibility(View.GONE);
					 rButton5.setVisibility(View.GONE);
					 rButton6.setVisibility(View.GONE);
					 break;
			case 3 : rButton4.setVisibility(View.GONE);
					 rButton5.setVisibility(View.GONE);
					 rButton6.setVisibility(View.GONE);
					 break;
			case 4 : rButton5.setVisibility(View.GONE);
					 rButton6.setVisibility(View.GONE);
					 break;
			case 5 : rButton6.setVisibility(View.GONE);
					 break;
			}
			int length = items.length;
			// Index i stands for letters A through F, and indexes above 5 fall to default and are
			// not shown. A button is checked only when the stored answer equals its letter
			// exactly, so at most one ends up checked.
			for (int i = 0; i < length; i++) {
				String Data = items[i];
				switch (i) {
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
				case 2 : rButton3.setText(Data);
						 if("C".equals(correct)){
							 rButton3.setTextColor(mContext.getResources().getColor(R.color.lightFBlue));
						 }
						 if("C".equals(myAnswers)){
							 rButton3.setChecked(true);
						 }
						 break;
				case 3 : rButton4.setText(Data);
						 if("D".equals(correct)){
							 rButton4.setTextColor(mContext.getResources().getColor(R.color.lightFBlue));
						 }
						 if("D".equals(myAnswers)){
							 rButton4.setChecked(true);
						 }
						 break;
				case 4 : rButton5.setText(Data);
						 if("E".equals(correct)){
							 rButton5.setTextColor(mContext.getResources().getColor(R.color.lightFBlue));
						 }
						 if("E".equals(myAnswers)){
							 rButton5.setChecked(true);
						 }
						 break;
				case 5 : rButton6.setText(Data);
						 if("F".equals(correct)){
							 rButton6.setTextColor(mContext.getResources().getColor(R.color.lightFBlue));
						 }
						 if("F".equals(myAnswers)){
							 rButton6.setChecked(true);
						 }
						 break;
				default:break;
				}
			}
		}
        return view;
	}
}
