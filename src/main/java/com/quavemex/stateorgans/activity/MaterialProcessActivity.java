/*
 * Shows a read-only list of a material's process steps, one row per step. onCreate rebuilds a
 * T_Process array from numbered serializable extras, hands it to ProcessAdapter, and binds that
 * adapter to the list view. It also hides the add-attachment control of the file_list layout. For
 * each row the adapter shows the step's handler names and its step name. It picks the icon by
 * matching the name against string resources and hides the arrow on the end step.
 */
package com.quavemex.stateorgans.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.entity.T_Process;
import com.quavemex.stateorgans.table.ProcessesDetail;

public class MaterialProcessActivity extends BaseActivity {
    private ListView         file;
    private ProcessAdapter fileAdapter;
    private MaterialProcessActivity _this;
    private View        home;
    /**
     * Stays null when the activity is started without extras. ProcessAdapter.getCount then reports
     * 0 and the list is empty.
     */
    private T_Process[] processListAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _this = this;
        _this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.file_list);
        TextView titletext = (TextView) this.findViewById(R.id.titletext);
        titletext.setText(this.getString(R.string.process));
        home = findViewById(R.id.btn_home);
        home.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });
        // Steps arrive as a count under LENGTH plus one serializable entry per index: LENGTH 3
        // reads LIST0, LIST1 and LIST2 into slots 0 to 2. A missing count gives an empty array,
        // and a missing LIST entry leaves a null slot that getView skips over.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            int length = bundle.getInt("LENGTH", 0);
            processListAll = new T_Process[length];
            for (int i = 0; i < length; i++) {
                T_Process temProcess = (T_Process) bundle.getSerializable("LIST" + i);
                processListAll[i] = temProcess;
            }
        }
        // setData runs before the adapter is attached so the first layout pass already sees the
        // steps. The array is held by reference, so later writes to processListAll show up on the
        // next redraw.
        fileAdapter = new ProcessAdapter(_this);
        fileAdapter.setData(processListAll);
        file = (ListView) this.findViewById(R.id.attachment_notice_lv);
        file.setDividerHeight(0);
        file.setAdapter(fileAdapter);
        this.findViewById(R.id.add_attechment).setVisibility(View.GONE);
    }

    public class ProcessAdapter extends BaseAdapter {
        Context          mContext;
        T_Process[]      mData;
        LayoutInflater   mInflater;
        int              count;
        public ProcessAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Replaces the backing array without calling notifyDataSetChanged. Calling it after the
         * list is showing therefore needs a separate refresh.
         */
        public void setData(T_Process[] data) {
            mData = data;
        }

        /**
         * A null array counts as empty, so the list never asks getItem for a position in it.
         */
        public int getCount() {
            return mData == null ? 0 : mData.length;
        }

        public T_Process getItem(int position) {
            return mData[position];
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row, fills the people line from the step's details and picks the icon by
         * comparing the step name with each string resource in turn. The arrow is made visible
         * first, so a row for a null step, or for any step other than the end one, keeps it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.process_item, null);
            TextView itemName = (TextView) view.findViewById(R.id.process_name);
            TextView itemPerosons= (TextView)view.findViewById(R.id.process_persons);
            ImageView itemPic = (ImageView) view.findViewById(R.id.process_pic);
            ImageView itemArrow = (ImageView) view.findViewById(R.id.process_arrow);

                T_Process process = this.getItem(position);
                itemArrow.setVisibility(View.VISIBLE);
                if(process!=null){
                    // Details take priority over the plain person field: details for A and B give
                    // "A  B  ", with each name followed by two spaces. With no details the row
                    // falls back to getPerson().
                    ProcessesDetail[] p= process.getDetail();
                    if(p!=null&&p.length>0){
                        StringBuffer sb = new StringBuffer();
                        for(int i=0;i<p.length;i++){
                            ProcessesDetail c= p[i];
                            sb.append(c.getProPerson() + "  ");
                        }
                        itemPerosons.setText(sb.toString());
                    }else{
                        itemPerosons.setText(process.getPerson());
                    }
                    
                // A null step name leaves the name text and icon as the layout defines them. A
                // name matching none of the resources also keeps the layout's default icon.
                String data = process.getStepName();
                if (data != null) {
                    itemName.setText(process.getStepName());
                    if (getResources().getString(R.string.process_shenqing)
                            .equals(data)) {
                        itemPic.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.shenqing));
                    }
                    if (getResources().getString(R.string.process_chuanyueren)
                            .equals(data)) {
                        itemPic.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.chuanyueren));
                    }
                    if (getResources().getString(R.string.process_xiaodui)
                            .equals(data)) {
                        itemPic.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.xiaodui));
                    }
                    if (getResources().getString(R.string.process_lingdao)
                            .equals(data)) {
                        itemPic.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.lingdao));
                    }
                    if (getResources().getString(R.string.process_fuzeren)
                            .equals(data)) {
                        itemPic.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.fuzeren));
                    }
                    if (getResources().getString(R.string.process_zhuren)
                            .equals(data)) {
                        itemPic.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.zhuren));
                    }
                    // The end step is the only one whose row hides the arrow that the other rows
                    // show.
                    if (getResources().getString(R.string.process_end)
                            .equals(data)) {
                        itemPic.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.end));
                        itemArrow.setVisibility( View.GONE);
                    }
                }}

            return view;
        }

    }

}
