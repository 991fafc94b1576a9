/*
 * Grid adapter over a list of image paths that keeps a parallel boolean array of selections and
 * sizes each square cell from the screen width. Each cell is built in code: a square frame with
 * the image centred and a selection badge at the bottom right, above a single-line file name. The
 * badge view is stored as the cell's tag, so chiceState can show or hide it on a tap without
 * rebuilding the grid. getSelectedpath combines the cells chosen here with the earlier result of
 * the hosting GridImageViewActivity, so the context must be that activity.
 */
package com.quavemex.util.photostore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavemex.stateorgans.R;

import java.util.ArrayList;

public class GridImageViewAdpter extends BaseAdapter{

	private ArrayList<String> imagePathes;
	/**
	 * One flag per path at the same index as imagePathes, sized once at construction from the
	 * list's length.
	 */
	private boolean []isChice;
	private Context context;
	public int itemWidth = 0;
	/**
	 * Holds the position of the most recent getView call.
	 */
	int index;
	
	public GridImageViewAdpter(ArrayList<String> imagePathes,Context context,int numColumns){
		
		this.imagePathes = imagePathes;
		this.isChice = new boolean[imagePathes.size()];
		for(int i=0;i<imagePathes.size();i++){
			isChice[i] = false;
		}
		this.context = context;
		DisplayMetrics dm = new DisplayMetrics();
	    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    if(numColumns == 2){
	    	 // Subtracts a fixed margin before dividing: on a 720 px wide screen, two columns give
	    	 // (720-9)/2 = 355 and three give (720-12)/3 = 236, while any other column count
	    	 // leaves itemWidth at 0.
	    	 itemWidth = (dm.widthPixels-9)/2; // 每一项的宽度
	    }else if(numColumns == 3){
	    	 itemWidth = (dm.widthPixels-12)/3; // 每一项的宽度
	    }
	}
	
	public ArrayList<String> getSelectedpath(){
		ArrayList<String> imagePathes = new ArrayList<String>();
		// Collects the selected paths in list order and skips duplicate path strings.
		for(int i=0;i<isChice.length;i++){
			if(isChice[i]){
				if(!imagePathes.contains(this.imagePathes.get(i))){
					imagePathes.add(this.imagePathes.get(i));
				}
			}
		}
		// Appends the earlier result paths that are not already present; they stay in the list
		// whether or not a matching cell is ticked here.
		if(((GridImageViewActivity)context).getResult()!=null){
			for(String string:((GridImageViewActivity)context).getResult()){
				if(!imagePathes.contains(string)){
					imagePathes.add(string);
				}
			}
		}
		return imagePathes;
	}
	
	@Override
	public int getCount() {
		
		return imagePathes.size();
	}

	@Override
	public Object getItem(int position) {
		
		return imagePathes.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		System.out.println("调用getView"+position);
		LinearLayout layout = (LinearLayout)convertView;
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.camera_item, null);
		LinearLayout.LayoutParams linerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both layers get the same itemWidth square, so the badge layer lies exactly over the
		// image.
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(itemWidth,itemWidth);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		linerLayoutParams.gravity = Gravity.CENTER;
		FrameLayout frameLayout = new FrameLayout(context);
		RelativeLayout relativeLayout = new RelativeLayout(context);
		RelativeLayout relativeLayout2 = new RelativeLayout(context);
		ImageView imageView = new ImageView(context);
		System.out.println("&&&&第一开始的imageView"+position+"==="+imageView);
	    TextView textView = new TextView(context);
	    textView.setText(getName(imagePathes.get(position)));
	    textView.setPadding(3, 3, 3, 3);
	    textView.setBackgroundColor(context.getResources().getColor(R.color.grey_light));
	    textView.setGravity(Gravity.CENTER);
	    textView.setSingleLine();
	    textView.setEllipsize(TextUtils.TruncateAt.END);
	    textView.setTextColor(context.getResources().getColor(R.color.black));
	    ImageView imageView2 = new ImageView(context);
	    index = position;
	   
	    relativeLayout.addView(imageView, relativeLayoutParams);
	    relativeLayout2.addView(imageView2, relativeLayoutParams2);
	    frameLayout.addView(relativeLayout,0 , frameLayoutParams);
	    frameLayout.addView(relativeLayout2, 1, frameLayoutParams);
	    // Hands the path, the target width, the ImageView and the position to the shared
	    // ImageLoader, together with a LocalImageHander for the loaded result.
	    ImageLoader.getInstance(context).getLocalDrawable(2,
				imagePathes.get(position), new LocalImageHander(),
				 itemWidth, imageView, position);
	    imageView2.setImageDrawable(context.getResources().getDrawable(R.drawable.select_all));	    
		if(!isChice[position]){
			imageView2.setVisibility(ImageView.GONE);
		}else{
			imageView2.setVisibility(ImageView.VISIBLE);
		}
		view.addView(frameLayout,linerLayoutParams);
		view.addView(textView,linerLayoutParams);
		// The tag lets chiceState reach this badge from the clicked cell view.
		view.setTag(imageView2);
		return view;
	} 
	
	public void chiceState(int post, View arg1){
		
		// Flips the flag and the badge together; arg1 must be a view returned by getView, so that
		// its tag is the badge.
		isChice[post] = !isChice[post];
		ImageView imageView2 = (ImageView)arg1.getTag();
		if(!isChice[post]){
			imageView2.setVisibility(ImageView.GONE);
		}else{
			imageView2.setVisibility(ImageView.VISIBLE);
		}
	}
	/**
	 * Returns the text between the last '/' and the last '.', so /sdcard/DCIM/a.jpg gives a; a
	 * path with no dot, or with its last dot before the last slash, makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private String getName(String path){
		StringBuilder stringBuilder = new StringBuilder(path);
		int postIndex = stringBuilder.lastIndexOf(".");
		int spritIndex = stringBuilder.lastIndexOf("/");
		System.out.println(path);
		System.out.println(stringBuilder.substring(spritIndex+1,postIndex));
		return stringBuilder.substring(spritIndex+1,postIndex);
	}
	
}
