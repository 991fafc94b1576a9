/*
 * Grid screen that shows the image paths received in the data extra and lets the user toggle a
 * selection on each cell. A button shows the running count of selected paths. The adapter merges
 * the cells chosen here with the paths from the result extra, so both the count and the returned
 * list include earlier picks. handleSure returns that merged list as selectedpath with RESULT_OK,
 * while handleBack and the back key return it with RESULT_OK_NOClose. In any operator mode other
 * than 1, tapping a cell opens ImageSwitcher on that image instead of toggling it.
 */
package com.quavemex.util.photostore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.quavemex.stateorgans.R;

import java.util.ArrayList;

public class GridImageViewActivity extends Activity{
	/**图片的列数*/
	public static int columNumb = 2;
	/**是否显示下面的文字*/
	public static boolean hasText = true;
	private GridView gridView;
	private Button button;
	private GridImageViewAdpter adpter;
	private ArrayList<String> imagePathes;
	/**操作模式*/
	private int operatorType = 1;
	/**
	 * Forwarded unchanged to ImageSwitcher as the reviewStyle extra.
	 */
	private int reviewStyle = 5;
	
	private ArrayList<String> result;
	
	/**
	 * A custom result code distinct from RESULT_OK (-1) and RESULT_CANCELED (0), telling the
	 * caller that the screen closed through back rather than through handleSure.
	 */
	public static final int RESULT_OK_NOClose= 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.camera_grid_image_view);
		Intent intent = getIntent();
		imagePathes = intent.getStringArrayListExtra("data");
		// Must be read before the adapter is built, because the adapter's getSelectedpath calls
		// getResult on this activity, as the button label set just below does.
		result = intent.getStringArrayListExtra("result");
		adpter = new GridImageViewAdpter(imagePathes, GridImageViewActivity.this,columNumb);
		gridView = (GridView)findViewById(R.id.gridview);
		button = (Button)findViewById(R.id.button);
		button.setText("确定（"+adpter.getSelectedpath().size()+"）");
		gridView.setNumColumns(columNumb);
		gridView.setAdapter(adpter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// Mode 1 toggles the tapped cell and refreshes the count; any other mode opens the
				// full viewer at the tapped index.
				if(operatorType == 1){
					// 多选模式
					adpter.chiceState(arg2, arg1);
					button.setText("确定（"+adpter.getSelectedpath().size()+"）");
				}else{
					Intent it = new Intent(GridImageViewActivity.this,ImageSwitcher.class);
					it.putStringArrayListExtra("pathes", imagePathes);
					it.putExtra("index", arg2);
					it.putExtra("reviewStyle", reviewStyle);
					startActivity(it);
				}
				
			}
		});
	}
	
	public void handleBack(View view){
		Intent intent = new Intent();
		intent.putStringArrayListExtra("selectedpath",adpter.getSelectedpath());
		this.setResult(RESULT_OK_NOClose, intent);
		finish();
	}
	
	public void handleSure(View view){
		Intent intent = new Intent();
		intent.putStringArrayListExtra("selectedpath",adpter.getSelectedpath());
		this.setResult(RESULT_OK, intent);
		finish();
	}
	
	public Button getButton(){
		return button;
	}
	
	public ArrayList<String>  getResult(){
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 回退键
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putStringArrayListExtra("selectedpath",adpter.getSelectedpath());
			this.setResult(RESULT_OK_NOClose, intent);
			finish();
		}
		// Returns false even after handling back, so the key still goes on to default handling
		// after finish() has already been called.
		return false;
	}
	
	
}
