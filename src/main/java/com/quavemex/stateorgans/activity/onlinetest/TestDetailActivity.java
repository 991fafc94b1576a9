/*
 * Runs one online test screen. It fetches the question list in the background, shows one question
 * at a time with its options, and checks the picked options against the stored answer. After the
 * last question it submits the paper and opens the draw screen. GetQuestion fills questionItems
 * and then calls drawQuestion(index). The next-question handler checks the selection, moves index
 * forward and saves the highest answered index in SharedConfiger under INDEXTAG. isOnClick blocks
 * repeated taps until drawQuestion, showError, GetQuestion or the final-question branch clears it.
 * SendLucky first asks the server to sign the user id and answers, then posts the paper.
 */
package com.quavemex.stateorgans.activity.onlinetest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.activity.onlinetest.exchange.RespTest;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;
import java.util.HashMap;

public class TestDetailActivity extends BaseActivity {
	private TestDetailActivity _this;
	private String name;
	private int type;
	private TextView question;
	private ListView optionslistView;
	private Question_Item[] questionItems;
	private Question_Item questionItem;
	MyTextView title;
	private ImageView before,after;
	/**
	 * index is the zero-based question on screen. doIndex is the highest answered index read back
	 * from SharedConfiger, where -1 means none answered.
	 */
	private int index;
	private int doIndex=-1;
	/**
	 * num is set from questionItems.length in drawQuestion. errorNum counts wrong tries on the
	 * current question and is reset by drawQuestion and GetQuestion.
	 */
	private int num,errorNum;
	private TextView pageindex1;//已完成的题目idex
	
	private TextView answertv;
	private TextView pagenum;//当前题目index
	private TextView pageindexzong;//题目总数
	
	/**
	 * String.split reads its argument as a regex, so the pipe is escaped to split on a literal
	 * '|'; for example "A|B|C" gives three options.
	 */
	public static final String tag="\\|";
	private static final String INDEXTAG="indextag";
	/** 提交答案进度条*/
	private CMCPSystemDialog loginDialog;
	/** 提交答案成功后的msg code err*/
	private V_Submit_Paper datanew;
	/** 获取试题返回的data*/
	V_question_list datasubmit;
	/** 连续错误三次给正确案，再错误再给*/
	private static final String ERRORMSG = "连续错误三次，会给予此题正确答案！";
	private Resp<String> submitstate;
	OptionsItemAdapter adapter;
	/** 
	 * 防止重复点击
	 * 题目处理完成后再给设置为正常属性*/
	private boolean isOnClick;
	
	/**
	 * The activity finishes only through the dialog's confirm button; cancel just closes the
	 * dialog. The method returns false for every key and does not call super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			final CMCPSystemDialog dialog= CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING,false);
			dialog.setContent("退出当前考试记录不保存，确定退出？");
			dialog.setTitle_string("提示");
			dialog.setRightBtListenerAndValue("确定", new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					TestDetailActivity.this.finish();
				}
			});
	        dialog.setLeftBtListenerAndValue("取消", new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	        dialog.show();
			break;
		}
		
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this=this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_detail);
		title=(MyTextView)findViewById(R.id.title);
		name=getIntent().getStringExtra("name");
		title.setText(name);
		type=getIntent().getIntExtra("type", 0);
		// Without showIndex the test starts fresh, so stored progress is reset to -1. With it, the
		// screen opens at the chosen question and doIndex restores the saved progress so answered
		// questions show their answers.
		if(getIntent().getIntExtra("showIndex", -1)==-1){
			//先删除数据
			SharedConfiger.saveIntValue(_this, INDEXTAG, -1);
		}else{
			index=getIntent().getIntExtra("showIndex", -1);
			doIndex=SharedConfiger.getIntValue(_this,INDEXTAG, -1);
		}
		before=(ImageView)findViewById(R.id.before);
		after=(ImageView)findViewById(R.id.after);
		pageindex1=(TextView)findViewById(R.id.pageindex1);
		
		answertv=(TextView)findViewById(R.id.answertv);
		pagenum=(TextView)findViewById(R.id.pagenum);
		pageindexzong=(TextView)findViewById(R.id.pageindexzong);
		//答题进度一览
		pageindex1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(_this,TestOverviewActivity.class);
				intent.putExtra("num", num);
				intent.putExtra("index", SharedConfiger.getIntValue(_this, INDEXTAG, -1));
				intent.putExtra("name", name);
				intent.putExtra("pagerid", getIntent().getIntExtra("pagerid", 0));
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		
		//详细信息搜索按钮
		findViewById(R.id.imbtn_search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(_this,LuckyListActivity.class);
				startActivity(intent);
			}
		});
		//回到主页
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final CMCPSystemDialog dialog= CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING,false);
				dialog.setContent("退出当前考试记录不保存，确定退出？");
				dialog.setTitle_string("提示");
				dialog.setRightBtListenerAndValue("确定", new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						TestDetailActivity.this.finish();
					}
				});
		        dialog.setLeftBtListenerAndValue("取消", new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		        dialog.show();
			}
		});
		//上一题
		before.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Going back re-reads doIndex so that drawQuestion treats the earlier question as
				// answered and preselects its answer.
				if (index == 0) {
					Toast.makeText(_this, "当前为第一题", Toast.LENGTH_LONG).show();
				} else {
					doIndex=SharedConfiger.getIntValue(_this,INDEXTAG, -1);
					index--;
					drawQuestion(index);
				}
			}
		});
		//下一题
		after.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// index only passes num after the last question is answered. The final branch
				// starts SendLucky and then bumps index past num, so a later tap submits again.
				// For example, with num=5, answering index 4 makes index 5 == num, SendLucky runs,
				// and index becomes 6 > 5.
				if(index>num){
					new SendLucky().execute();//抽奖
				}else{
                    // Every branch that sets isOnClick relies on drawQuestion, showError,
                    // GetQuestion.onPostExecute or the final-question branch to clear it again.
                    if(isOnClick){
                    	Toast.makeText(_this, "操作太频繁了，请休息下！", Toast.LENGTH_LONG).show();
                    }else if(questionItem==null){
                    	isOnClick=true;
                    	new GetQuestion().execute();//重新请求
                    }else{
                    	isOnClick=true;
						if(questionItem.getAnswer()!=null){
							String answer=questionItem.getAnswer();
							// The answer is a string of option letters, one per correct option.
							// The selection must have as many entries as the answer has
							// characters, and each selected value must occur in the answer. For
							// example, answer "AC" with a selection of ["C","A"] passes, while
							// ["A","B"] fails at "B".
							if(adapter.getSelectArray()!=null&&answer!=null&&answer.length()!=0){
								ArrayList<String> data=adapter.getSelectArray();
								if(adapter.getSelectArray().size()==answer.length()){
									SharedConfiger.getIntValue(_this, INDEXTAG, -1);
									 for(int i=0;i<answer.length();i++){
										 if(answer.contains(data.get(i))){
										 }else{
											 showError();
											 return;
										 }
									 }
									 //记录答过的题层次，防止来回答
									 doIndex=SharedConfiger.getIntValue(_this,
                                     INDEXTAG, -1);
									 if(doIndex<index){
										 System.out.println("index------"+index);
										 SharedConfiger.saveIntValue(_this, INDEXTAG, index);
									 }
									 index++;
									  // index == num after the increment means the last question
									  // was just answered. The extra increment leaves index at
									  // num+1 for the check at the top of the handler.
									  if(index==num){
										  //答完最后一题给点儿吃的
										  new SendLucky().execute();
										  index++; 
										  isOnClick=false; 
									  }else{
										  drawQuestion(index);
									  }
								}else{
									showError();
								}
							}else{
								showError();
							}
						}else{
							//直接跳
							Toast.makeText(_this, "这题没有答案", Toast.LENGTH_LONG).show();
							index++;
							if(index==num){
								new SendLucky().execute();
								index++;
								isOnClick=false;
							}else{
								new GetQuestion().execute();//重新请求
							}
						}	
                    }
				}
		     }
		});
		question = (TextView) findViewById(R.id.question);
		optionslistView = (ListView) findViewById(R.id.options);
		new GetQuestion().execute();
	}

	 /**
	  * On the third wrong try the correct answer appears in answertv, and later tries only show a
	  * toast. isOnClick is cleared so the user can try again.
	  */
	 public void showError(){
		 isOnClick=false;
		 errorNum++;
		 if(errorNum==3){
			Toast.makeText(_this, "显示正确答案！", Toast.LENGTH_SHORT).show();
			answertv.setVisibility(View.VISIBLE);
			answertv.setText("正确答案:"+questionItem.getAnswer());
		 }else if(errorNum>3){
			 Toast.makeText(_this, "已经显示正确答案！", Toast.LENGTH_SHORT).show();
		 }else if(errorNum==1){
			 Toast.makeText(_this, "输错三次给予正确答案！", Toast.LENGTH_SHORT).show();
		 }else if(errorNum==2){
			 Toast.makeText(_this, "再错一次将显示正确答案！", Toast.LENGTH_SHORT).show();
		 }
	}
	
	/**
	 * Description:画题目，答案，试题信息
	 */
	public void drawQuestion(int index){
		answertv.setVisibility(View.GONE);
		errorNum=0;
		questionItem=questionItems[index];
		num=Integer.valueOf(questionItems.length);
		if((index+1)==num){
			after.setBackgroundResource(R.drawable.tjb);
		}else{
			after.setBackgroundResource(R.drawable.xyt);
		}
		if(questionItem.getQuestionitem()!=null){
			String[] questionsplit=new String[1];
			questionsplit[0]=questionItem.getQuestionitem();
			String[] options=questionItem.getQuestionitem().split(tag);
			
			adapter=new OptionsItemAdapter(_this,
					  questionItem.getQuestiontypeInt(),options);
			adapter.isSelect=true;
			// For type 1, or a question at or below the saved progress, each answer character
			// becomes a selected key. For example, "BD" gives {B:true, D:true}, and
			// adapter.isSelect is cleared.
			if(type==1||doIndex>=index){
				if(questionItem.getAnswer()!=null&&questionItem.getAnswer().length()!=0){
					//答过的题才给显示答案
					HashMap<String, Boolean> selecthm=new HashMap<String, Boolean>();
					for(int i=0;i<Integer.valueOf(questionItem.getAnswer().length());i++){
						String temp=questionItem.getAnswer().substring(i, i+1);
						selecthm.put(temp, true);
					}
					adapter.setSelect(selecthm);
					adapter.isSelect=false;
				}
			}
			// doIndex is refreshed after that check, so the progress text below uses the stored
			// value.
			doIndex=SharedConfiger.getIntValue(_this,
					                 INDEXTAG, -1);
			optionslistView.setAdapter(adapter);
			//画进度
			int id=R.drawable.ic_launcher;
			if(questionItem.getQuestiontypeInt()==0){//0,1,2单，多和判断
				id=R.drawable.dan;
			}else if(questionItem.getQuestiontypeInt()==1){
				id=R.drawable.duo;
			}else if(questionItem.getQuestiontypeInt()==2){
				id=R.drawable.pan;
			}
			Bitmap bt = BitmapFactory.decodeResource(getResources(), id); 
            ImageSpan imageSpan = new ImageSpan(_this,bt); 
            StringBuffer questiontypedraw=new StringBuffer();
        	questiontypedraw.append(" ");
        	questiontypedraw.append((index+1));
        	questiontypedraw.append(".");
        	questiontypedraw.append(questionItem.getQuestioncontent());
            SpannableString spannableString  = new SpannableString(questiontypedraw.toString()); 
            // The ImageSpan covers only the leading space, so the type icon sits before the
            // number. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(imageSpan, 0, 1, 33);
			question.setText(spannableString);
			Spanned preindex;
			// Completed count is doIndex+1 in bold orange, so -1 shows 0 and a doIndex of 2 shows
			// 3 done.
			StringBuffer it=new StringBuffer("共");
			it.append(num);
			it.append("题    您已经完成");
			it.append("<font color=#FF8002><b>");
			it.append(doIndex+1);
			it.append("</b></font>题");
			preindex=Html.fromHtml(it.toString());
			pageindex1.setText(preindex);
			
			pagenum.setText((index+1)+"");
			pageindexzong.setText("/"+num);
		}else{
			Toast.makeText(_this, "无答案", Toast.LENGTH_SHORT).show();
		}
		// isOnClick is cleared even when the item has no option text.
		isOnClick=false;
	}
 
	/**
	 * Loads the question list with GET get_question.ashx. An ApplicationException is only printed,
	 * which leaves datasubmit unchanged.
	 */
	class GetQuestion extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				errorNum=0;
				RespTest resptest = qxtApp.ontestQxtExchange.exchangeT(null,
						 "get_question.ashx", "GET",V_question_list.class);
				datasubmit=(V_question_list) resptest.data;
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			answertv.setVisibility(View.GONE);
			loginDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,CMCPSystemDialog.DIALOG_PROGRESS,false);
			loginDialog.setContent("获取在线学习题目");
			loginDialog.show();
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(loginDialog!=null){
				loginDialog.cancel();
				loginDialog=null;
			}
			isOnClick=false;
			// On success the question at the current index is drawn. A failure that carries a
			// message hides the navigation and page counters; no data at all shows a network
			// toast.
			if(datasubmit!=null){
				if(datasubmit.isStatus()){
					questionItems=datasubmit.getQuestion_list();
					drawQuestion(index);
				}else{
					if(datasubmit.getMsg()!=null){
			     		Toast.makeText(_this, datasubmit.getMsg(), Toast.LENGTH_SHORT).show();
			     		after.setVisibility(View.GONE);
			     		before.setVisibility(View.GONE);
			     		pagenum.setVisibility(View.GONE);
			     		pageindexzong.setVisibility(View.GONE);
					}else{
						Toast.makeText(_this, "网络不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
					}
				}
		    }else{
		    	Toast.makeText(_this,"网络不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
		    }
		}
	}
	
/**
 * Signs "userid=<id>&data=<answers>" through /TestPager/Encrypt, then posts the user id, answers
 * and signature to submit_paper.ashx. Each value carries its own prefix. datasubmit must already
 * be loaded.
 */
class SendLucky extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			loginDialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS,false);
			loginDialog.setContent("抽奖中...");
			loginDialog.setTitle_string("系统登录");
			loginDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				String requseststr = new StringBuffer().append("userid=")
						.append(qxtApp.userInfo.getUser_ID()).append("&data=")
						.append(datasubmit.getQuestionAnswer()).toString();
				//获取签名
				Resp<String> name = qxtApp.customQxtExchange.sendRequestObject(requseststr,
						 "/TestPager/Encrypt", "GET",String.class);
				//提交
				ArrayList<String> data=new ArrayList<String>();
				data.add("usersiddrision"+qxtApp.userInfo.getUser_ID());
				data.add("paperdrision"+datasubmit.getQuestionAnswer());
				data.add("signdrision"+name.getData());
				RespTest resptest = qxtApp.ontestQxtExchange.exchangeTPost(data,
						 "submit_paper.ashx", "POST",V_Submit_Paper.class);
				datanew=(V_Submit_Paper) resptest.data;
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(loginDialog!=null){
				loginDialog.cancel();
				loginDialog=null;
			}
			// On success this opens LuckyDrawActivity with code, msg and pagerid and finishes the
			// quiz. On failure index stays past num, so tapping next submits again.
			if(datanew!=null){
				if(datanew.getStatus()){
					//提交成功啦,抽奖页面啦
					Intent intent=new Intent(_this,LuckyDrawActivity.class);
					intent.putExtra("code", datanew.getCode());
					intent.putExtra("msg", datanew.getMsg());
					intent.putExtra("pagerid", getIntent().getIntExtra("pagerid", 0));
					startActivity(intent);
					_this.finish();
				}else if(!datanew.getStatus()&&datanew.getMsg()!=null){
					Toast.makeText(_this,""+datanew.getMsg(), Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(_this,"网络异常，请重新提交", Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
