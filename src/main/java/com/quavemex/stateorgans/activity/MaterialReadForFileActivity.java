/*
 * Drives a circulation screen for a material, showing the signed-in user's name as signer. The
 * user picks recipients through ContactSelectActivity and can fill the suggestion field from a
 * popup list. Tapping the recipient icon starts the contact picker with request code 6, and
 * onActivityResult writes the chosen names into read_tv. Tapping the suggestion icon runs
 * GetReceiveFileSuggestions, which shows a progress dialog, builds the list off the UI thread,
 * then opens the popup through initPopupWindow under suggestion_et. Choosing an entry copies its
 * name into the field.
 */
package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.contacts.ContactSelectActivity;
import com.quavemex.stateorgans.activity.contacts.view.ContactObject;
import com.quavemex.stateorgans.activity.contacts.view.ContactSelectExtras;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.entity.CommonType;
import com.quavemex.stateorgans.entity.Material;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.theme.CustomTitle;
import com.quavemex.util.widget.InterfaceCallBack;
import com.quavemex.util.widget.PopupWindowWithCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialReadForFileActivity extends Activity {

    private MaterialReadForFileActivity _this;
    private QXTApp   qxtApp;
    /**
     * Taken from the Material_id extra. getLong yields 0 when extras exist but the key is missing,
     * and the field stays null when there are no extras at all.
     */
    private Long   Material_id;

    private TextView sign_tv;

    private EditText suggestion_et;
    private ImageView suggestion_iv;
    
    private TextView handle_tv;
    private ImageView handle_iv;
    
    private TextView read_tv;
    private ImageView read_iv;
    
     /**
      * progresSystemDialog is reassigned by each GetReceiveFileSuggestions run, while
      * progresSystemDialog1 is built once in onCreate.
      */
     CMCPSystemDialog   progresSystemDialog, progresSystemDialog1; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _this = this;
        // The activity never calls setContentView itself; the layout id goes to CustomTitle. The
        // view lookups that follow depend on that layout already being in place.
        new CustomTitle(_this, R.layout.material_read_for_file_activity, null,
                "传阅", true);
        qxtApp = (QXTApp) getApplicationContext();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Material_id = extras.getLong("Material_id");
        }
        progresSystemDialog1 = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS,
                false);
        findViewIdAndSetListener();
        
        // Needs findViewIdAndSetListener to have bound sign_tv first. A null userInfo on QXTApp
        // would throw a NullPointerException here.
        sign_tv.setText(qxtApp.userInfo.getUser_Name());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void findViewIdAndSetListener() {
        sign_tv = (TextView) findViewById(R.id.sign_tv);
        suggestion_et =(EditText) findViewById(R.id.suggestion_et);
        suggestion_iv= (ImageView) findViewById(R.id.suggestion_iv);
        
        handle_tv= (TextView) findViewById(R.id.handle_tv);
        handle_iv= (ImageView) findViewById(R.id.handle_iv);
        
        read_tv= (TextView) findViewById(R.id.read_tv);
        read_iv= (ImageView) findViewById(R.id.read_iv);
        
        // Request code 6 must match the case in onActivityResult. The current user's id is sent as
        // the picker's data, along with fixed mode and template values.
        read_iv.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this,
                        ContactSelectActivity.class);
                ContactSelectExtras<ContactObject> extras = new ContactSelectExtras<ContactObject>();
                extras.setT_Contact_Mode(2);
                extras.setT_Contact_Select_Mode(8);
                extras.setT_FunctionName("setSponsor");
                extras.setT_TemplateId(8);
                ContactObject ob = new ContactObject();
                ob.setUserId(qxtApp.userInfo.getUser_ID());
                extras.setT_Data(ob);
                intent.putExtra("CONTACT_SELECTEXTRAS", extras);
                startActivityForResult(intent, 6);
                
            }
        });
        suggestion_iv.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
    
                // Creates a new task instance on every tap, since an AsyncTask can be executed
                // only once.
                new GetReceiveFileSuggestions().execute();

            }
        });
        
    }
    
    


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the popup below view before its list is filled; the adapter is set afterwards and the
     * list renders from it. Popup positions follow the order of data, which the item listener
     * relies on to map a click back to its CommonType. A null data gives an empty popup.
     */
    private void initPopupWindow(View view, List<CommonType> data) {
        final List<CommonType> CommonTypelist = data;
        final View v = view;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.contact_popwindow, null);

        ListView popup_lv = (ListView) layout.findViewById(R.id.popup_lv);
        final PopupWindowWithCallBack mPopupWindow = new PopupWindowWithCallBack(
                layout,
                (int) getResources().getDimension(R.dimen.area_pop_width),
                LayoutParams.WRAP_CONTENT);
        mPopupWindow.setDismissCallBack(new InterfaceCallBack() {

            @Override
            public void CallBack() {

            }

        });

        // PopupWindow needs a background drawable to dismiss on outside touches, so it is set
        // alongside setOutsideTouchable.
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.menu_bg));
        // 设置点击popwindow外屏幕其它地方消失
        mPopupWindow.setOutsideTouchable(true);
        // 设置弹中动画
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        // Focusable lets the popup list take clicks and the back key instead of the activity
        // beneath.
        mPopupWindow.setFocusable(true);

        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(v); // 设置弹出效果
        }

        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        if (CommonTypelist != null) {

            for (CommonType CommonType : CommonTypelist) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("ItemText", CommonType.getTypeName());
                listItem.add(map);
            }
        }
        SimpleAdapter listItemAdapter = new SimpleAdapter(_this, listItem,
                R.layout.contact_popup_listview_item, new String[] { "ItemText" },
                new int[] { R.id.text1 });
        popup_lv.setAdapter(listItemAdapter);

        popup_lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {

                // arg2 is the clicked position. It is valid as an index because listItem was built
                // from CommonTypelist in the same order.
                suggestion_et.setText(CommonTypelist.get(arg2).getTypeName());
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            }
        });

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Only a successful return with request code 6 is handled; any other result still reaches
        // super.onActivityResult.
        if (resultCode == RESULT_OK) {// 根据返回码获取值
            switch (requestCode) {
            case 6:
                // A missing intent or SELECT_LIST leaves read_tv unchanged. The early return also
                // skips the super call below.
                if (data == null || data.getParcelableArrayListExtra("SELECT_LIST") == null) {
                    return;
                }
                ArrayList<ContactObject> contact_list = data
                        .getParcelableArrayListExtra("SELECT_LIST");
                // 传阅人：选中的联系人姓名
                StringBuilder names = new StringBuilder();
                // Names are joined with a full-width comma and no leading separator: contacts A, B
                // and C give "A，B，C". An empty selection clears read_tv.
                for(int i=0;i<contact_list.size();i++){
                    ContactObject obj =contact_list.get(i);
                    names.append(i == 0 ? "" : "，").append(obj.getName());
                }
                read_tv.setText(names);

                break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The list moves from the background thread to the UI thread through the tempdata field rather
     * than the return value, which is always null.
     */
    class GetReceiveFileSuggestions extends AsyncTask<Integer, Void, Material> {
        
         List<CommonType> tempdata =null;
         CMCPSystemDialog taskDialog = null;
        @Override
        protected void onPreExecute() {
            progresSystemDialog = CMCPSystemDialog
                    .getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS);
            // taskDialog keeps this run's dialog, so onPostExecute dismisses the dialog it showed
            // even if a later run has since replaced progresSystemDialog.
            taskDialog = progresSystemDialog;
                progresSystemDialog.setContent(getResources().getString(
                        R.string.hold_on));
                progresSystemDialog.show();
            super.onPreExecute();
        }
        
        @Override
        protected Material doInBackground(Integer... params) {
            // 构造列表数据

                tempdata = new ArrayList<CommonType>();
                // Builds ten entries with keys 0 to 9 and names iiii0 to iiii9, in that order.
                for (int i = 0; i < 10; i++) {
                    CommonType material = new CommonType();
                    material.setTypeKey(i);
                    material.setTypeName("iiii" + i);
                    tempdata.add(material);
                }

            return null;
        }

        @Override
        protected void onPostExecute(Material result) {
       
            super.onPostExecute(result);
            // Runs on the UI thread, so the popup can be built here. It opens before the progress
            // dialog is closed.
            initPopupWindow(suggestion_et, tempdata);
            
            if (taskDialog != null && taskDialog.isShowing()) {
                taskDialog.dismiss();
            }
        }
    }

}
