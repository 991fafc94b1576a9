/*
 * Shows a paged list of people registered for one project: it fetches each page from the server in
 * an AsyncTask and displays the rows through an inner BaseAdapter that adds one footer row.
 * onCreate reads RegProjectID from the launching intent and the stored user and department IDs
 * into the search object, then starts the first load. Each load posts that search to
 * "/RegProject/GetPersonInfo" with the shared pageIndex. onPostExecute appends the returned rows
 * to dataList, gives the list to the adapter and advances pageIndex. The footer offers "load more"
 * only while the last page came back full (20 rows).
 */
package com.quavemex.stateorgans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_OnLineBaoMingRenYUan;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.OnLineBaoMingRenYuanSearch;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.exception.ApplicationException;

import java.util.ArrayList;

public class OnLineBaoMingRenYuanListActivity extends BaseActivity {
    private OnLineBaoMingRenYuanListActivity _this;
    private GetDataListAsyn queryAsynTask;
    /**
     * Stays true until the first non-empty page arrives and is passed as needShow, so a reload
     * started from onActivityResult after data has loaded shows no progress dialog.
     */
    private boolean isFirst = true;
    private GetDataListAsyn peixunAsynTask;
    /**
     * One-based page number shared by the activity and every task. doInBackground lowers it on a
     * failed response and onPostExecute raises it whenever a response exists, so a failed page 2
     * goes 2→1→2 and the next click asks for page 2 again.
     */
    private int pageIndex = 1;

    /** 列表Adapter */
    private DataAdapter zhuanti_Adapter;
    /** 列表ListView */
    private ListView mListView_ZhuanTi;

    /** 进度条 */
    private CMCPSystemDialog progresSystemDialog;
    private long deptID;
    private long userID;

    /**
     * Rows accumulated across pages, in server order.
     */
    private ArrayList<T_OnLineBaoMingRenYUan>    dataList  = new ArrayList<T_OnLineBaoMingRenYUan>();
    private OnLineBaoMingRenYuanSearch onlineSearch;
    String RegProjectID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _this = this;
        onlineSearch = new OnLineBaoMingRenYuanSearch();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.onlinebaomingrenyuan_list);
        // Requires the launching Intent to carry extras, since getExtras() returns null otherwise
        // and this line would throw.
        RegProjectID=this.getIntent().getExtras().getString("RegProjectID");
        // Both IDs fall back to 0 when nothing has been stored under these keys.
        userID = SharedConfiger.getLongValue(_this, "userId", 0l);
        deptID = SharedConfiger.getLongValue(_this, "DeptID", 0l);
        findViewById();
        onlineSearch.setUserID(userID + "");
        // Must match the literal 20 in onPostExecute, which treats a page of exactly this size as
        // meaning more pages may follow.
        onlineSearch.setPageSize("20");
        // doInBackground writes pageIndex into the search again before each request, so this value
        // is overwritten.
        onlineSearch.setPageIndex(pageIndex + "");
        onlineSearch.setDeptID(deptID + "");
        onlineSearch.setRegProjectID(RegProjectID);
        pageIndex = 1;
        new GetDataListAsyn(isFirst).execute();

    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing so it is not left attached to a finished window.
        if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
            progresSystemDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /***
     * 初始化view
     */

    public void findViewById() {
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list has no adapter until the first response arrives.
        mListView_ZhuanTi = (ListView) this.findViewById(R.id.case_list_view);

    }

    /**
     * 加载数据
     */
    class GetDataListAsyn extends AsyncTask<Integer, Void, Integer> {
        Resp<T_OnLineBaoMingRenYUan[]> resp;
        T_OnLineBaoMingRenYUan files[];
        boolean                  needShow;

        public GetDataListAsyn(boolean needShow) {
            this.needShow = needShow;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog is built for every task, but it is shown only when needShow is true.
            progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS,
                    true);
            progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
            if (needShow) {
                progresSystemDialog.show();
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            try {
                // The request always uses whatever pageIndex the previous onPostExecute left
                // behind.
                onlineSearch.setPageIndex(pageIndex + "");
                resp = qxtApp.customQxtExchange.sendRequestObject(onlineSearch, "/RegProject/GetPersonInfo",
                        "POST", T_OnLineBaoMingRenYUan[].class);
                // Success needs a non-null response, a true state and non-null data; otherwise the
                // page is stepped back so the later increment leaves it unchanged.
                if (resp != null && resp.getState() && resp.getData() != null) {
                    files = resp.getData();
                } else {
                    pageIndex--;
                }
            } catch (ApplicationException e) {
                e.printStackTrace();
            }
            // Returns the row count, or 0 when nothing arrived, for comparison with the page size.
            return files != null ? files.length : 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
                progresSystemDialog.dismiss();
            }
            // A null resp means the request threw or returned nothing; the screen then shows the
            // timeout message and closes.
            if (resp != null) {
                if (!resp.getState() && resp.getErrorMessage() != null) {
                    Toast.makeText(_this, resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
                if (files != null && files.length != 0) {
                    // Page 1 replaces the list, so a reload after result code 999 does not
                    // duplicate rows.
                    if (pageIndex == 1) {
                        dataList = new ArrayList<T_OnLineBaoMingRenYUan>();
                        dataList.clear();
                    }
                    isFirst = false;

                    for (T_OnLineBaoMingRenYUan fileOne : files) {
                        dataList.add(fileOne);
                    }

                    if (zhuanti_Adapter == null) {
                        zhuanti_Adapter = new DataAdapter(_this);
                        mListView_ZhuanTi.setAdapter(zhuanti_Adapter);
                    }

                    zhuanti_Adapter.setData(dataList);
                    zhuanti_Adapter.notifyDataSetChanged();
                    // With 45 rows in total, the pages hold 20, 20 and 5 rows; only the third load
                    // marks the end and drops the scroll listener.
                    if (result == 20) {
                        zhuanti_Adapter.isNoMore = false;
                    } else {
                        zhuanti_Adapter.isNoMore = true;
                        mListView_ZhuanTi.setOnScrollListener(null);
                    }

                } else {
                    // Only an empty array on page 1 resets the list; a failed later page keeps the
                    // rows already loaded.
                    if (pageIndex == 1 && files != null) {
                        dataList = new ArrayList<T_OnLineBaoMingRenYUan>();
                    }
                    // A first result with no rows creates the adapter without setData, so count
                    // stays 0 and the footer reads "no data".
                    if (zhuanti_Adapter == null) {
                        zhuanti_Adapter = new DataAdapter(_this);
                        mListView_ZhuanTi.setAdapter(zhuanti_Adapter);
                    } else {
                        zhuanti_Adapter.setData(dataList);
                    }
                    zhuanti_Adapter.notifyDataSetChanged();
                    zhuanti_Adapter.isNoMore = true;
                    mListView_ZhuanTi.setOnScrollListener(null);
                }
                // Runs after empty and failed pages too; the decrement in doInBackground offsets
                // it on failure.
                pageIndex++;

            } else {
                Toast.makeText(_this, HttpConstants.SOCKET_TIMEOUT_EXCEPTION, Toast.LENGTH_SHORT).show();
                finish();
            }


        }
    }

    /***
     * 列表Adapter
     */
    class DataAdapter extends BaseAdapter {

        Context                            mContext;
        LayoutInflater                     mInflater;
        ArrayList<T_OnLineBaoMingRenYUan> mData;

        /**
         * List size at the last setData, used only by the footer to detect an empty list.
         */
        int                                count;
        public boolean                     isNoMore = false;

        public DataAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (mData != null) {
                count = mData.size();
            }
        }

        /**
         * 重新填充数据
         *
         * @param data
         *            要填充的数据
         */
        public void setData(ArrayList<T_OnLineBaoMingRenYUan> data) {
            mData = data;
            if (mData != null) {
                count = mData.size();
            }
        }

        @Override
        public int getCount() {
            // Adds one position for the footer row, so with no data the list shows only the
            // footer.
            return mData != null ? (mData.size() + 1) : 1;
        }
        /**
         * Strips trailing zeros and then a trailing dot when a dot appears after the first
         * character: "12.500" becomes "12.5" and "3.0" becomes "3", while "100" is unchanged.
         */
        public String subZeroAndDot(String s) {
            if (s != null && s.indexOf(".") > 0) {
                s = s.replaceAll("0+?$", "");
                s = s.replaceAll("[.]$", "");
            }
            return s;
        }
        @Override
        public T_OnLineBaoMingRenYUan getItem(int position) {
            // Valid only for positions below mData.size(); getView handles the footer position
            // without calling it.
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View tempconvertView = null;
            // convertView is not reused; every call inflates a new row or footer view.
            if (mData != null && position < mData.size()) {
                final T_OnLineBaoMingRenYUan temp = getItem(position);
                tempconvertView = mInflater.inflate(R.layout.onlinebaomingrenyuan_list_item, null);

                TextView examName = (TextView) tempconvertView.findViewById(R.id.case_name);
                TextView dept_name=(TextView) tempconvertView.findViewById(R.id.dept_name);
                TextView phone=(TextView) tempconvertView.findViewById(R.id.phone);
                TextView sex=(TextView) tempconvertView.findViewById(R.id.sex);

                if(temp.getSex()!=null){
                    // A case-insensitive "Female" shows 女, any other non-null value shows 男, and
                    // null shows 暂无.
                    sex.setText("Female".equalsIgnoreCase(temp.getSex())?"女":"男");
                }else{
                    sex.setText("暂无");
                }

                if (temp.getUserName() != null) {
                    examName.setText(temp.getUserName() + "");
                }
                // An empty or null phone leaves the layout's default text in place.
                if (temp.getPhone() != null && !"".equals(temp.getPhone())) {
                    phone.setText(temp.getPhone());
                }

                if (temp.getDeptName() != null) {
                    dept_name.setText(temp.getDeptName());
                }
            } else {
                // 列表末尾的分页提示行
                tempconvertView = mInflater.inflate(R.layout.fenye_no_date, null);
                // Checks emptiness first, then the end flag, and only otherwise makes the footer
                // clickable.
                if (count == 0) {
                    ((TextView) tempconvertView.findViewById(R.id.text)).setText("暂无数据");
                } else if (isNoMore == true) {
                    ((TextView) tempconvertView.findViewById(R.id.text)).setText("检索完毕");
                } else {
                    ((TextView) tempconvertView.findViewById(R.id.text)).setText("点击加载更多");
                    ((TextView) tempconvertView.findViewById(R.id.text))
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Shows the dialog and requests the page number already
                                    // advanced by the last onPostExecute.
                                    queryAsynTask = new GetDataListAsyn(true);
                                    queryAsynTask.execute();
                                }
                            });
                }
            }
            return tempconvertView;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 999 from a launched screen reloads from page 1.
        if (resultCode == 999) {
            pageIndex=1;
            new GetDataListAsyn(isFirst).execute();
        }
    }

}
