/*
 * Feeds a list view with notice cards, each drawn from the card's sub-cards. The first sub-card
 * fills the time, a headline picture and title, and a second picture and title slot. The second
 * and third sub-cards fill two more rows, which are hidden when those sub-cards are absent.
 * Pictures go through proImg, which shows a bitmap at once if the loader returns one and otherwise
 * a placeholder; the loader's callback later sets the bitmap and asks the list to redraw. Tapping
 * a row opens the notice detail screen with that sub-card's InfoID.
 */
package com.quavemex.adapter.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.SystemNoticeDetailActivity;
import com.quavemex.stateorgans.entity.T_Notice;
import com.quavemex.stateorgans.entity.T_NoticeBase;
import com.quavemex.util.DateUtils;
import com.quavemex.util.log.FileLog;
import com.quavemex.util.photostore.ImageCallBack;
import com.quavemex.util.photostore.ImageLoader;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	
	LayoutInflater mInflater;
	ViewHolder holder;
    private List<T_Notice> mCards;
    private Context mContext;
    public boolean isNoMore=false;
    

    // 加载数据
    public void setmData(List<T_Notice> strInfo) {
        this.mCards = strInfo;
    }

    public NoticeAdapter(Context context, List<T_Notice> mCards) {
        this.mContext = context;
        this.mCards = mCards;
        this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Leaves mCards null, so setmData must be called before getCount, getItem or getView run.
     */
    public NoticeAdapter(Context context) {
		
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
    
    @Override
    public T_NoticeBase getItem(int position) {
        return mCards.get(position);
    }
    
    @Override
    public long getItemId(int Index) {
        return Index;
    }
    
    /**
     * Chooses what iv shows. A null or empty Url, or the one excluded fixed URL, gets the nopic
     * drawable. Any other URL is passed to the loader with the row position: a bitmap returned at
     * once is shown, and a null result shows defaultDrawable until the callback delivers one. An
     * OutOfMemoryError while loading falls back to nopic and is written to the file log. Being
     * synchronized, calls on one adapter run one at a time.
     */
    public synchronized void proImg(String Url,final ImageView iv,final int position,final int defaultDrawable,final int nopic){
    	if(Url!=null&&!"".equals(Url)&&!"http://www.portal.example".equals(Url)){
    		try{
				if(Url!=null&&!"".equals(Url)&&!"http://www.portal.example".equals(Url)){
				Bitmap bitmap=ImageLoader.getInstance(mContext).loadImage(position,iv,Url, new ImageCallBack() {
						@SuppressWarnings("deprecation")
						@Override
						public void imageLoad(ImageView iv, Bitmap bt) {
							System.err.println("position"+position);
						// A bitmap that arrives later is set on the view, and notifyDataSetChanged
						// makes the list rebuild its visible rows through getView.
						if(bt!=null){
							iv.setImageBitmap(bt);
							notifyDataSetChanged();
					   }
					}
					},false);
				if(bitmap!=null){
					System.out.println("position!=null"+position);
				iv.setImageBitmap(bitmap);
				}else{
					iv.setImageDrawable(mContext.getResources().getDrawable(defaultDrawable));
				}
				}else{
					iv.setImageDrawable(mContext.getResources().getDrawable(defaultDrawable));
				}
	   		}catch(OutOfMemoryError err){
	   			iv.setImageDrawable(mContext.getResources().getDrawable(nopic));
				err.printStackTrace();
	   			FileLog.fLogException(""+err);
	   		}
		}else{
			iv.setImageDrawable(mContext.getResources().getDrawable(nopic));
		}
   }
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 // A new row is inflated on every call and convertView is ignored, so the GONE state set
		 // for one row never carries over to another.
		 View v = mInflater.inflate(R.layout.newslist_item, null);
		 holder=new ViewHolder();
		 holder.time=(TextView)v.findViewById(R.id.time);
		 holder.News_Pic=(ImageView)v.findViewById(R.id.News_Pic) ;
		holder.News_Title=(TextView)v.findViewById(R.id.News_Title);
		holder.News_Pic1=(ImageView)v.findViewById(R.id.News_Pic1) ;
		holder.News_Title1=(TextView)v.findViewById(R.id.News_Title1);
		holder.News_Pic2=(ImageView)v.findViewById(R.id.News_Pic2) ;
		holder.News_Title2=(TextView)v.findViewById(R.id.News_Title2);
		holder.News_Title3=(TextView)v.findViewById(R.id.News_Title3);
		holder.News_Pic3=(ImageView)v.findViewById(R.id.News_Pic3) ;
		holder.rl_01=(RelativeLayout)v.findViewById(R.id.rl_01) ;
		holder.ll_01=(LinearLayout)v.findViewById(R.id.ll_01) ;
		holder.ll_02=(LinearLayout)v.findViewById(R.id.ll_02) ;
		holder.ll_03=(LinearLayout)v.findViewById(R.id.ll_03) ;
		v.setTag(holder);

		// Requires at least one sub-card, because index 0 is read here and in two click handlers
		// without a size check.
		holder.time.setText(""+DateUtils.SubToDay(mCards.get(position).getSubCards().get(0).getCreateDate()));
		proImg(mCards.get(position).getSubCards().get(0).getPreviewImgUrl(), holder.News_Pic,  position,R.drawable.pic_a,R.drawable.pic_a_nopic);
		holder.News_Title.setText(mCards.get(position).getSubCards().get(0).getTitle());
		
		// The second picture slot repeats the first sub-card's image and title, using the pic_b
		// placeholders instead of pic_a.
		proImg(mCards.get(position).getSubCards().get(0).getPreviewImgUrl(), holder.News_Pic1,  position,R.drawable.pic_b,R.drawable.pic_b_nopic);
		holder.News_Title1.setText(mCards.get(position).getSubCards().get(0).getTitle());
		// For example, with two sub-cards ll_02 is filled and ll_03 is set GONE; with one sub-card
		// both rows are hidden.
		if(mCards.get(position).getSubCards().size()>=2){
			proImg(mCards.get(position).getSubCards().get(1).getPreviewImgUrl(), holder.News_Pic2,  position,R.drawable.pic_c,R.drawable.pic_b_nopic);
			holder.News_Title2.setText(mCards.get(position).getSubCards().get(1).getTitle());
		}else{
			holder.ll_02.setVisibility(View.GONE);
		}
		
		if(mCards.get(position).getSubCards().size()>=3){
			proImg(mCards.get(position).getSubCards().get(2).getPreviewImgUrl(), holder.News_Pic3,  position,R.drawable.pic_d,R.drawable.pic_b_nopic);
			holder.News_Title3.setText(mCards.get(position).getSubCards().get(2).getTitle());
		}else{
			holder.ll_03.setVisibility(View.GONE);
		}
		// Each handler looks up mCards by the captured position when tapped, so it reads whatever
		// list is current at click time. Both rl_01 and ll_01 open sub-card 0.
		holder.rl_01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,SystemNoticeDetailActivity.class);
				i.putExtra("InfoID",mCards.get(position).getSubCards().get(0).getInfoID());
				mContext.startActivity(i);
			}
		});
		holder.ll_01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,SystemNoticeDetailActivity.class);
				i.putExtra("InfoID",mCards.get(position).getSubCards().get(0).getInfoID());
				mContext.startActivity(i);
			}
		});
		// ll_02 and ll_03 are hidden when their sub-card is missing, so in normal use their
		// handlers only run when index 1 or 2 exists.
		holder.ll_02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,SystemNoticeDetailActivity.class);
				i.putExtra("InfoID",mCards.get(position).getSubCards().get(1).getInfoID());
				mContext.startActivity(i);
			}
		});
		holder.ll_03.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,SystemNoticeDetailActivity.class);
				i.putExtra("InfoID",mCards.get(position).getSubCards().get(2).getInfoID());
				mContext.startActivity(i);
			}
		});
		return v;
	}
    /**
     * Holds one row's views; a fresh holder is built on every getView call and attached as the
     * row's tag.
     */
    class ViewHolder{
    	public TextView time=null;
        public  ImageView News_Pic=null;
        public TextView News_Title=null;
        public TextView News_Title1=null;
        public  ImageView News_Pic1=null;
        public TextView News_Title2=null;
        public ImageView News_Pic2=null;
        public TextView News_Title3=null;
        public ImageView News_Pic3=null;
        public RelativeLayout rl_01;
        public LinearLayout ll_01;
        public LinearLayout ll_02;
        public LinearLayout ll_03;
    }
    @Override
	public int getCount() {
		return mCards.size();
	}
}
