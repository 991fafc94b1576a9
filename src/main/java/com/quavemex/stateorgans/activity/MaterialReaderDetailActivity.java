package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.PagingActivityNoModel;
import com.quavemex.stateorgans.activity.frame.PagingAdapterNoModel;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.table.ReaderDetil;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.log.FileLog;
import com.quavemex.util.theme.CustomTitle;

import java.util.Arrays;
import java.util.List;

/**
 * 材料阅读详情分页列表
 */
public class MaterialReaderDetailActivity extends PagingActivityNoModel
{
    
    private Activity _this;
    private   String            Tag             = "MaterialLvActivity";
    private   QXTApp            mApp;
    private   int               firstLoad       = 0;
    LayoutInflater              mInflater;
    private List<ReaderDetil>   tempdata        = null; //存放临时的界面数据
    Long                        userid;
    private long          materialId;
    

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sent with every request made in doInBackground.
        Template_Id = 11;
        _this = this;
        mApp = (QXTApp) getApplication();
        // Without extras, materialId stays 0 and is sent as Metarial_Id:0.
        if(getIntent()!=null&&getIntent().getExtras()!=null){    			
       	     materialId=getIntent().getExtras().getLong("Material_id");            
        }
        userid = mApp.userInfo.getUser_ID();
        new CustomTitle(_this, R.layout.material_lv_activity, null, "阅读详情", true);

        mInflater = (LayoutInflater) _this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must be set before the first load, which onResume starts.
        PageCount = 10;
        mListView = (ListView) findViewById(R.id.material_lv);
        addListener();
        setViewsAndListeners();

    }
    
    class MaterialReadDetilAdapter extends PagingAdapterNoModel
    {
        public MaterialReadDetilAdapter(Context context, List<Object> activitys)
        {
            super(context, activitys);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount()
        {
            return super.getCount();
        }

        /**
         * Returns the position, not the row object. Row data is read from adapterData in getView.
         */
        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position)
        {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A non-null result from getPageView is returned as is. Only when it returns null is a
            // reader row inflated and filled.
            View temp = getPageView(position, convertView, parent);
            if (temp == null)
            {
                temp = mInflater.inflate(R.layout.material_reader_detail_item, null);
                TextView name = (TextView) temp.findViewById(R.id.notice_reader_item_peopel_tv);
                ImageView read = (ImageView) temp.findViewById(R.id.notice_reader_item_status_tv);
                ImageView unread = (ImageView) temp.findViewById(R.id.notice_unreader_item_status_tv);

                TextView time = (TextView) temp.findViewById(R.id.notice_reader_item_time_tv);
                ReaderDetil mData = (ReaderDetil) adapterData.get(position);
                if (mData != null)
                {
                    name.setText(mData.getName() == null ? "" : mData.getName());
                    name.setVisibility(View.VISIBLE);
                    // State 0 shows the unread icon and state 1 the read icon. Any other value
                    // leaves both icons as the layout sets them.
                    if (mData.getState() == 0)
                    {
                        unread.setVisibility(View.VISIBLE);
                        read.setVisibility(View.GONE);
                    }
                    if (mData.getState() == 1)
                    {
                        read.setVisibility(View.VISIBLE);
                        unread.setVisibility(View.GONE);
                    }
                    if (mData.getTime() != null&&!"".equals(mData.getTime()))
                    {
                        time.setVisibility(View.VISIBLE);
                        time.setText(mData.getTime() == null ? "" : mData.getTime());
                    }else
                    {
                        time.setVisibility(View.GONE);
                    }
                }

            }
            return temp;
        }

    }
    
    
    @Override
    protected void onResume()
    {
        super.onResume();
            // Every resume starts another request, and its results are appended to data.
            creatTskAsy();
    }

    
    private void setViewsAndListeners()
    {

    }

    @Override
    public void creatTskAsy()
    {
        new GetNetWorkAppStore().execute();

    }

    class GetNetWorkAppStore extends AsyncTask<Integer, Void, Integer>
    {
        Resp<ReaderDetil[]> resp;
        CMCPSystemDialog progresSystemDialog;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS, false);
            progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
            progresSystemDialog.show();
        }

        @Override
        protected Integer doInBackground(Integer... params)
        {
            String strJson = "";
            tempdata = null;
            try
            {
                // With PageCount 10, pageIndex 0 and materialId 42 this yields
                // {PageCount:10,PageIndex:0,Metarial_Id:42}. The key names are sent exactly as
                // written.
                strJson = String.format("{PageCount:%d,PageIndex:%d,Metarial_Id:%d}",
                        PageCount, pageIndex,materialId);

                resp = mApp.customQxtExchange.sendRequestObject(strJson, Template_Id,
                        "GetReaderLv", ReaderDetil[].class, _this);
                System.out.println("调用分页方法");
                if (resp != null && resp.getData() != null)
                {
                    tempdata = Arrays.asList(resp.getData());
                }
            }
            catch (Exception e)
            {
                // Failures are only printed. The count below is then 0.
                e.printStackTrace();
            }
            // This count reaches onPostExecute and is passed to showPostExecute.
            return tempdata == null ? 0 : tempdata.size();
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            setViewsAndListeners();
            if (progresSystemDialog != null && progresSystemDialog.isShowing())
                progresSystemDialog.dismiss();

            if (tempdata != null&&tempdata.size() > 0)
            {
                data.addAll(tempdata);
            }
           
            FileLog.fLogDebug("长度：" + result);
            // The adapter is created and attached only for the first page. Later pages reuse it
            // and just notify it of the appended data.
            if(pageIndex==0){
                adapter = new MaterialReadDetilAdapter(_this, data);
                mListView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            showPostExecute(result);
        }
    }

   
    

}
