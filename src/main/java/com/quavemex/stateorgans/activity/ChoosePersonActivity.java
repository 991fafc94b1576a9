/*
 * Loads a directory of users, departments, groups and their memberships from the OA server, lets
 * the user narrow it by department, group and name, and sends the chosen people for the flow given
 * in the "FlowCtrlID" extra. GetNetWorkAppStore runs from onCreate and fills the shared lists that
 * the selection dialogs and the local search in NativeQueryAsyn read, so both show nothing useful
 * until it has finished. FileAdapter holds the checked people, keyed by user ID. SendRecSongJian
 * posts them to the server and, on success, finishes with result code 888. The three AsyncTasks
 * share one progress dialog field, and each replaces it when it starts.
 */
package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.ChoosePer_ALLDATA;
import com.quavemex.stateorgans.entity.ChoosePer_Dept;
import com.quavemex.stateorgans.entity.ChoosePer_DeptMember;
import com.quavemex.stateorgans.entity.ChoosePer_Group;
import com.quavemex.stateorgans.entity.ChoosePer_GroupMember;
import com.quavemex.stateorgans.entity.ChoosePer_Persion;
import com.quavemex.stateorgans.table.OnLineStudySearch;
import com.quavemex.stateorgans.table.RecDoc_SongJian;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ChoosePersonActivity extends BaseActivity{
	private ChoosePersonActivity activity;
	private ImageView search;
	private TextView search_dept, search_qunzu;
	private ListView person_list_view;
	/**
	 * Read from the "userIdOa" preference in onCreate; it is 0 when nothing was stored and is sent
	 * as a decimal string in both requests.
	 */
	private long user_id;
	//文件的适配器
	private FileAdapter adapter;
	Button send;
	private EditText search_keyvalue;
	
	/**
	 * Full user list from the server, replaced when the load succeeds; allPer_al_Map indexes the
	 * same users by user ID, so the search can turn a member's ID back into a person.
	 */
	private LinkedList<ChoosePer_Persion> allPer_al = new LinkedList<ChoosePer_Persion>();
	private LinkedHashMap<String, ChoosePer_Persion> allPer_al_Map = new LinkedHashMap<String, ChoosePer_Persion>();
	
	
	/**
	 * After loading, the first entry of each of these two lists is an added "所有" entry with ID
	 * "-1", which the search treats as no filter.
	 */
	private LinkedList<ChoosePer_Dept> allDep_al = new LinkedList<ChoosePer_Dept>();;
	private LinkedList<ChoosePer_Group> allGrp_al = new LinkedList<ChoosePer_Group>();;
	/**
	 * Membership rows that link a user ID to a department number or a group number;
	 * NativeQueryAsyn scans them to find who belongs to the chosen department or group.
	 */
	private LinkedList<ChoosePer_DeptMember> allDepMem_al = new LinkedList<ChoosePer_DeptMember>();
	private LinkedList<ChoosePer_GroupMember> allGrpMem_al = new LinkedList<ChoosePer_GroupMember>();
	/**
	 * The list the adapter displays; it is filled after the load and cleared and refilled by each
	 * search.
	 */
	private LinkedList<ChoosePer_Persion> currPer_al = new LinkedList<ChoosePer_Persion>();;
	String flowCtrlID;
	boolean needSMS = false;
	/**
	 * "-1" means no department or group filter; this matches the ID of the "所有" entries, so
	 * picking that entry clears the filter again.
	 */
	String currentDeptID = "-1",currentGrpID = "-1";
	/**
	 * Kept in a field so the list item click can close it and onDestroy can dismiss it if it is
	 * still open.
	 */
	CMCPSystemDialog dialogForChoose;
	CMCPSystemDialog progresSystemDialog;
	private CheckBox sms_cb,all_cb;
	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed before the activity goes away, so neither stays attached to a
		// window that no longer exists.
		if(progresSystemDialog != null && progresSystemDialog.isShowing())
			progresSystemDialog.dismiss();
		if(dialogForChoose != null && dialogForChoose.isShowing())
			dialogForChoose.dismiss();
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		flowCtrlID = getIntent().getStringExtra("FlowCtrlID");
		setContentView(R.layout.chooseperson);
		findViewById();
		user_id = SharedConfiger.getLongValue(this, "userIdOa", 0L);
		// Starts the directory load; until it completes, the department and group pickers return
		// at once and the list has no adapter.
		new GetNetWorkAppStore().execute();
	}
	/**
	 * Looks up the views and attaches every click and check listener; onCreate calls it once,
	 * after setContentView.
	 */
	public void findViewById(){
		findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		send=(Button)findViewById(R.id.send);
		search_dept=(TextView)findViewById(R.id.search_dept);
		search_qunzu=(TextView)findViewById(R.id.search_qunzu);
		search_keyvalue=(EditText)findViewById(R.id.search_keyvalue);
		sms_cb=(CheckBox)findViewById(R.id.sms_cb);
		all_cb=(CheckBox)findViewById(R.id.all_cb);
		search=(ImageView)findViewById(R.id.search_btn);
		person_list_view=(ListView)findViewById(R.id.person_list_view);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//提示
				if(adapter!=null&&adapter.getSelectedUser()!=null&&adapter.getSelectedUser().size()!=0){
					// Reached only when at least one person is checked; otherwise a toast asks the
					// user to pick a recipient first.
					final CMCPSystemDialog dialog=CMCPSystemDialog.getCMCPSystemDialog(ChoosePersonActivity.this.activity, CMCPSystemDialog.DIALOG_STRING, false);
					dialog.setContent("是否确定提交？");
					dialog.setTitle_string("提示");
					dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							new SendRecSongJian().execute();
						}
					});
					dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}else{
					Toast.makeText(ChoosePersonActivity.this.activity, "请先选择传阅人！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//查询监听
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unchecking "select all" clears the current adapter's selection, and the search
				// then installs a new adapter whose selection starts empty.
				all_cb.setChecked(false);
				new NativeQueryAsyn().execute();
			}
		});
		//选择部门
		search_dept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogDept(ChoosePersonActivity.this.activity,"选择部门",search_dept,allDep_al);
			}
		});
		
		search_qunzu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogGrp(ChoosePersonActivity.this.activity,"选择群组",search_qunzu,allGrp_al);
			}
		});
		sms_cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					needSMS = true;
				}else{
					needSMS = false;
				}
			}
		});
		all_cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked copies every row now shown into the selection, and unchecked empties it;
				// notifyDataSetChanged redraws the marks in both cases.
				if(isChecked){
					if(adapter!=null){
						LinkedList<ChoosePer_Persion> llist = adapter.getData();
						adapter.getSelectedUser().clear();
						adapter.setSelectedUser(llist);
						adapter.notifyDataSetChanged();
					}
				}else{
					if(adapter!=null){
						adapter.getSelectedUser().clear(); 
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		
	}
	
	public void showDialogDept(Activity activity,String title,final TextView textView,final LinkedList<ChoosePer_Dept> allDep_al){
		// The list is empty until the load has succeeded, so tapping the picker before that does
		// nothing.
		if(allDep_al == null || allDep_al.size()<=0)return;
		View viewList = LayoutInflater.from(activity).inflate(R.layout.dialog_top_view, null);
    	popup_lv = (ListView) viewList.findViewById(R.id.listView);
    	ArrayList<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();
    	// The rows are built in the same order as allDep_al, so a click position indexes straight
    	// into it.
    	for (int i = 0; i < allDep_al.size(); i++) {
    		HashMap<String, String> item = new HashMap<String, String>();
			item.put("title", allDep_al.get(i).getDepName());
			maps.add(item);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(
				activity,
				maps,
				R.layout.dialog_top_item,
				new String[] { "title" },
				new int[] { R.id.table_TV });
		popup_lv.setAdapter(simpleAdapter);
		popup_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				textView.setText(allDep_al.get(position).getDepName());
				// Only the department ID changes here; the list itself is filtered only when the
				// search button is pressed.
				currentDeptID = allDep_al.get(position).getDepNo();
				dialogForChoose.dismiss();
			}
    	});
		dialogForChoose = CMCPSystemDialog.getCMCPSystemDialogForView(activity, true, viewList);
		dialogForChoose.setTitle_string(title);
		dialogForChoose.show();
	}
	
	public void showDialogGrp(Activity activity,String title,final TextView textView,final LinkedList<ChoosePer_Group> allGrp_al){
		if(allGrp_al == null || allGrp_al.size()<=0)return;
		View viewList = LayoutInflater.from(activity).inflate(R.layout.dialog_top_view, null);
    	popup_lv = (ListView) viewList.findViewById(R.id.listView);
    	ArrayList<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();
    	for (int i = 0; i < allGrp_al.size(); i++) {
    		HashMap<String, String> item = new HashMap<String, String>();
			item.put("title", allGrp_al.get(i).getGrpName());
			maps.add(item);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(
				activity,
				maps,
				R.layout.dialog_top_item,
				new String[] { "title" },
				new int[] { R.id.table_TV });
		popup_lv.setAdapter(simpleAdapter);
		popup_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				textView.setText(allGrp_al.get(position).getGrpName());
				// Same as the department picker: the group ID is stored, and the next search
				// applies it.
				currentGrpID = allGrp_al.get(position).getGroupNo();
				dialogForChoose.dismiss();
			}
    	});
		dialogForChoose = CMCPSystemDialog.getCMCPSystemDialogForView(activity, true, viewList);
		dialogForChoose.setTitle_string(title);
		dialogForChoose.show();
	}
	
	/**
	 * Submits the checked people for this flow and, on success, reports the result to the caller
	 * and closes.
	 */
	class SendRecSongJian extends AsyncTask<Integer,Void,Integer>{
		Resp<String> resp;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				List<ChoosePer_Persion> personList = new ArrayList<ChoosePer_Persion>();
				// The selection map keeps the order in which people were checked, so users are
				// sent in that order, one entry per user ID.
				LinkedHashMap<String, String> map=adapter.getSelectedUser();
				Iterator<String> i =map.keySet().iterator();
				while(i.hasNext()){
					String userId=i.next();
					ChoosePer_Persion temp =new ChoosePer_Persion();
					temp.setUserID(userId);
					temp.setUsrName(map.get(userId));
					personList.add(temp);
				}
				RecDoc_SongJian recdocSongjian=new RecDoc_SongJian();
				// needSMS follows the SMS checkbox; the server receives "1" to send a message and
				// "0" not to.
				if(needSMS){
					recdocSongjian.setSendMessage("1");
				}else{
					recdocSongjian.setSendMessage("0");
				}
				recdocSongjian.setUserID(user_id+"");
				recdocSongjian.setFlowCtrlID(flowCtrlID);
				recdocSongjian.setUsers(personList);
				// If this throws, resp stays null and onPostExecute shows nothing: no message is
				// given and the screen stays open.
				resp = qxtApp.customQxtExchange.sendRequestObject(recdocSongjian,"/Receipt/ProcessingReceipt" , "POST", String.class, ComConstants.IPADDRESSForOA);
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			return 0;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(progresSystemDialog != null && progresSystemDialog.isShowing()){
				progresSystemDialog.dismiss();
			}
			// When the state is false, a toast appears only if there is an error message, and the
			// screen stays open so the user can try again.
			if(resp!=null){
				//提交传阅状态
				if(!resp.getState()){
					if(resp.getErrorMessage()!=null){
						Toast.makeText(activity, resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(activity, ""+resp.getData(), Toast.LENGTH_SHORT).show();
					// Result code 888 tells the calling screen that the submission succeeded.
					ChoosePersonActivity.this.setResult(888);
					ChoosePersonActivity.this.finish();
				}
			}
		}
	}
	
	/**
	 * Filters the loaded users in memory, using the chosen department, the chosen group and the
	 * keyword, without calling the server.
	 */
	class NativeQueryAsyn extends AsyncTask<Integer,Void,LinkedList<ChoosePer_Persion>>{
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS, false);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}
		
		@Override
		protected LinkedList<ChoosePer_Persion> doInBackground(Integer... params) {
			LinkedList<ChoosePer_Persion> tempPer_alist = new LinkedList<ChoosePer_Persion>();
			LinkedList<ChoosePer_Persion> tempPer_alist_return = new LinkedList<ChoosePer_Persion>();
			LinkedHashMap<String, String> tempDepUserMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> tempGrpUserMap = new LinkedHashMap<String, String>();
			if(allPer_al!=null){
				//对所有返回的下来的数据进行筛选，
				String keyWord = search_keyvalue.getText().toString().trim();
				//部门不限，只筛选出群组
				if(!"-1".equals(currentDeptID)){
					// Collects the IDs of the chosen department's members; with "-1" every loaded
					// user passes this side instead.
					for(ChoosePer_DeptMember tt:allDepMem_al){
						if(currentDeptID.equals(tt.getDepNo())){
							tempDepUserMap.put(tt.getUserID(), tt.getUserID());
						}
					}
				}else{
					for(ChoosePer_Persion tt:allPer_al){
						tempDepUserMap.put(tt.getUserID(), tt.getUserID());
					}
				}
				//群组不限，只筛选出部门
				if(!"-1".equals(currentGrpID)){
					// The same for the group; with "-1" every loaded user passes.
					for(ChoosePer_GroupMember tt:allGrpMem_al){
						if(currentGrpID.equals(tt.getGroupNo())){
							tempGrpUserMap.put(tt.getUserID(), tt.getUserID());
						}
					}
				}else{
					for(ChoosePer_Persion tt:allPer_al){
						tempGrpUserMap.put(tt.getUserID(), tt.getUserID());
					}
				}
				
				//取出部门Mmber表与群组Mmber表中共有的UserID
				Iterator<String> i = tempDepUserMap.keySet().iterator();
				// Keeps only IDs that are in both sets, in the order of the department set.
				// Example: department members u1 and u2, group members u2 and u3, gives only u2.
				while(i.hasNext()){
					String userId = i.next();
					String currDepUserID = tempDepUserMap.get(userId);
					if(tempGrpUserMap.containsKey(currDepUserID)){
						tempPer_alist.add(
								allPer_al_Map.get(currDepUserID));
					}
				}
				//再次通过关键词对姓名进行筛选
				if("".equals(keyWord)){
					// An empty keyword (after trimming) returns everyone who passed both filters.
					tempPer_alist_return.addAll(tempPer_alist);
					return tempPer_alist_return;
				}
				// The match is a plain substring test on the name. For example, the keyword "明"
				// keeps every name that contains that character. People with no name are dropped
				// whenever a keyword is given.
				for(ChoosePer_Persion person:tempPer_alist){
					if(person.getUsrName()!=null&&(person.getUsrName().contains(keyWord))){
						tempPer_alist_return.add(person);
					}
				}
				return tempPer_alist_return;
			}else{
				return null;
			}
		}	
		@Override
		protected void onPostExecute(LinkedList<ChoosePer_Persion> result) {
			super.onPostExecute(result);
			if(progresSystemDialog != null && progresSystemDialog.isShowing()){
				progresSystemDialog.dismiss();
			}
			// A new adapter is created on each search, so any earlier selection is lost and the
			// "select all" box starts out unchecked.
			currPer_al.clear();
			currPer_al.addAll(result);
			adapter=new FileAdapter(activity);
			adapter.setData(currPer_al);
			person_list_view.setAdapter(adapter);
		}
	}
	
	
	/**
	 * Fetches the whole directory with a GET request and, if it succeeds, builds every list that
	 * the pickers and the search depend on.
	 */
	class GetNetWorkAppStore extends AsyncTask<Integer,Void,Integer>{
		Resp<ChoosePer_ALLDATA>resp;
		ChoosePer_ALLDATA allData;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				OnLineStudySearch recdocSearch=new OnLineStudySearch();
				recdocSearch.setUsersID(user_id + "");
				// Paging values sent with the request; this code asks only for the first page,
				// with a page size of 10.
				recdocSearch.setPageSize("10");
				recdocSearch.setPageIndex("1");
				resp = qxtApp.customQxtExchange.sendRequestObject(recdocSearch,"/sendlist/GetUserDept" , "GET", ChoosePer_ALLDATA.class, ComConstants.IPADDRESSForOA);
				// allData is set only when the state is true and the data is present, so
				// onPostExecute leaves the lists empty otherwise.
				if(resp!=null&&resp.getState()&&resp.getData() != null){
					allData = resp.getData();
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			return 0;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(progresSystemDialog != null && progresSystemDialog.isShowing()){
				progresSystemDialog.dismiss();
			}
			if(resp!=null){
				if(!resp.getState()){
					if(resp.getErrorMessage()!=null){
						Toast.makeText(activity, resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
					}
				}else{
					if(allData != null){
						allPer_al = new LinkedList<ChoosePer_Persion>(allData.getListUsers_ALL());
						if(allPer_al!=null){
							for(ChoosePer_Persion ch_grpm:allPer_al){
								// The map is keyed by user ID; if the same ID appears twice, the
								// later user replaces the earlier one.
								allPer_al_Map.put(ch_grpm.getUserID(), ch_grpm);
							}
						}
						allDep_al = new LinkedList<ChoosePer_Dept>(allData.getListDepartment());
						ChoosePer_Dept allDep = new ChoosePer_Dept();
						allDep.setDepNo("-1");
						allDep.setDepName("所有");
						// The "所有" entry is put at position 0 so it appears first in the
						// department picker.
						allDep_al.add(0, allDep);
						
						allGrp_al = new LinkedList<ChoosePer_Group>(allData.getListGroups());
						ChoosePer_Group allGrp = new ChoosePer_Group();
						allGrp.setGroupNo("-1");
						allGrp.setGrpName("所有");
						// The same "所有" entry is added at the top of the group list.
						allGrp_al.add(0, allGrp);
						
						allDepMem_al = new LinkedList<ChoosePer_DeptMember>(allData.getListDepMembers());
						allGrpMem_al = new LinkedList<ChoosePer_GroupMember>(allData.getListGroupMembers());
						
						// Appended to the display list, which is still empty at this point because
						// the load runs only once, from onCreate.
						currPer_al.addAll(allPer_al);
						adapter=new FileAdapter(activity);
						adapter.setData(currPer_al);
						person_list_view.setAdapter(adapter);
					}
					
				}
			}
		}
	}
	
	
	/**
	 * Shows one row per person with a check mark, and keeps the checked people in userMap, which
	 * is separate from the rows shown.
	 */
	class FileAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		LinkedList<ChoosePer_Persion> mData;
		public void setData(LinkedList<ChoosePer_Persion> mData){
			this.mData=mData;
		}
		public LinkedList<ChoosePer_Persion> getData(){
			return this.mData;
		}
		/**
		 * Maps user ID to name for each checked person. Because it is keyed by ID, the same person
		 * cannot be added twice. Its insertion order becomes the order sent to the server.
		 */
		LinkedHashMap<String,String> userMap=new LinkedHashMap<String,String>();

		public LinkedHashMap<String,String> getSelectedUser(){
			return this.userMap;
		}
		/**
		 * Replaces the whole selection with the given people, and null simply clears it; "select
		 * all" passes the current rows.
		 */
		public void setSelectedUser(LinkedList<ChoosePer_Persion> users){
			if(users==null){
				this.userMap.clear();
			}else{
				this.userMap.clear();
				for(ChoosePer_Persion cp:users){
					this.userMap.put(cp.getUserID(), cp.getUsrName());
				}
			}
		}
		public FileAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			// setData must be called before the adapter is attached to the list, because the count
			// is read from mData.
			return mData.size();
		}
		@Override
		public ChoosePer_Persion getItem(int position) {
			return mData.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ChoosePer_Persion curPersion = getItem(position);
			// A new row is inflated on every call and convertView is not reused, so each row's
			// click listener belongs to that row's own person.
			View view = mInflater.inflate(R.layout.chooseper_list_item, null);
			TextView name = (TextView) view.findViewById(R.id.case_name);
			final ImageView case_choose=(ImageView)view.findViewById(R.id.case_choose);
			if(getItem(position).getUsrName() != null)
				name.setText(curPersion.getUsrName()+"");
			// The mark is taken from userMap each time a row is drawn, so a checked person stays
			// checked after scrolling away and back.
			if(userMap.containsKey(curPersion.getUserID())){
				case_choose.setBackgroundResource(R.drawable.choosed);
			}else{
				case_choose.setBackgroundResource(R.drawable.tochoose);
			}
			// Tapping the mark toggles the person in userMap and changes only this row's image,
			// without refreshing the whole list.
			case_choose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String userID = curPersion.getUserID();
					if(userMap.containsKey(userID)){
						userMap.remove(userID);
						case_choose.setBackgroundResource(R.drawable.tochoose);
					}else{
						userMap.put(userID, curPersion.getUsrName());
						case_choose.setBackgroundResource(R.drawable.choosed);
					}
				}
			});
			
			return view;
		}
	}
}
