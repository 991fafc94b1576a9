/*
 * Adapter that shows a name and a readable size for each attachment in the list given to setData.
 * getView inflates a new row per call and formats the size with subZeroAndDot, choosing unit
 * labels by whether the attachment is local or from the network. Rows whose flag is "1" get a
 * body-text marker appended.
 */
package com.quavemex.stateorgans.activity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.entity.T_Attachment;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MaterialDetail_FileAdapter extends BaseAdapter
{
  int count;
  ArrayList<T_Attachment> mData;
  Context mContext;
  LayoutInflater mInflater;

  public MaterialDetail_FileAdapter(Context context)
  {
    mContext = context;
    // "layout_inflater" is the literal value of Context.LAYOUT_INFLATER_SERVICE.
    LayoutInflater inflater = (LayoutInflater)this.mContext.getSystemService("layout_inflater");
    mInflater = inflater;
  }

  public void setData(ArrayList<T_Attachment> data)
  {
    mData = data;
  }

  public int getCount()
  {
    // A null list counts as empty, so the adapter can be attached before setData is called.
    return mData == null ? 0 : mData.size();
  }

  public T_Attachment getItem(int position)
  {
    return mData.get(position);
  }

  /**
   * Removes trailing zeros and then a trailing dot, only when a dot appears after the first
   * character: "1.50" becomes "1.5", "2.00" becomes "2." then "2", and "100" stays as it is.
   */
  public static String subZeroAndDot(String s){        
      if(s != null && s.indexOf(".") > 0){        
          s = s.replaceAll("0+?$", "");//去掉多余的0      
         s = s.replaceAll("[.]$", "");//如最后一位是.则去掉      
     }      
      return s;      
 }  

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // convertView is not reused; each call inflates a new row.
    convertView = this.mInflater.inflate(R.layout.file_item2, null);
    TextView itemSize = (TextView)convertView.findViewById(R.id.file_size);
    TextView itemName = (TextView)convertView.findViewById(R.id.file_name);

    String conType = String.valueOf(getItem(position).getFileName());
      itemName.setText(conType);
      String size = getItem(position).getFileSize();
      String flag = getItem(position).getFlag();
      // The size string must parse as a double.
      double sizes = Double.parseDouble(size);
      
      if(getItem(position).getIsNative()){//本地
      // For a local entry, 1536 gives 1536/1024 = 1.5, formatted "1.50" and trimmed to "1.5 K";
      // any value under 1024 shows a fixed "0.1 K".
      if(sizes >= 1024){
    	  if(sizes >= 1024*1024){
    		  DecimalFormat df = new DecimalFormat("0.00");
    		  double xx_M = sizes/(1024*1024);
    		  String d = subZeroAndDot(df.format(xx_M));
    		  itemSize.setText(Html.fromHtml(d + " M"));
    	  }else {
    		  DecimalFormat df = new DecimalFormat("0.00");
    		  double xx = sizes/1024;
    		  String d = subZeroAndDot(df.format(xx));
    		  itemSize.setText(Html.fromHtml(d + " K"));
    	  }
    	  
      }else{
    	  itemSize.setText(Html.fromHtml("0.1 K"));
      }
      }else{//网络
    	  // Network entries use the next larger unit label for the same division: 1536 shows "1.5
    	  // M" and 2097152 shows "2 G"; below 1024 the raw double is printed, so 500 shows "500.0
    	  // K".
    	  if(sizes >= 1024){
        	  if(sizes >= 1024*1024){
        		  DecimalFormat df = new DecimalFormat("0.00");
        		  double xx_M = sizes/(1024*1024);
        		  String d = subZeroAndDot(df.format(xx_M));
        		  itemSize.setText(Html.fromHtml(d + " G"));
        	  }else {
        		  DecimalFormat df = new DecimalFormat("0.00");
        		  double xx = sizes/1024;
        		  String d = subZeroAndDot(df.format(xx));
        		  itemSize.setText(Html.fromHtml(d + " M"));
        	  }
        	  
          }else{
        	  String d = String.valueOf(sizes);
        	  itemSize.setText(Html.fromHtml(d + " K"));
          }
      }
      String display = String.valueOf(itemSize.getText().toString());
      // The marker is appended after the already formatted size text.
      if("1".equals(flag)){
    	  display = String.valueOf(itemSize.getText().toString()+"(正文)");
    	  itemSize.setText(display);
      }
    return convertView;
  }
}
