/*
 * Feeds a list view with one row per collection entry plus a trailing footer row built by
 * FooterViewUtil from requestCount, PAGE_SIZE and mListener. Each entry row shows author,
 * introduction, head icon, count, date and up to three work pictures. Pictures come from the
 * ImageLoader singleton: loadImage may hand back a bitmap at once, or a callback sets it later and
 * calls notifyDataSetChanged so the list redraws. The data list is held by reference, so entries
 * the caller adds appear after the next notifyDataSetChanged.
 */
package com.quavemex.stateorgans.shequ.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavemex.adapter.tool.FooterViewUtil;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.table.GetCollectionsListEntity;
import com.quavemex.stateorgans.table.WorksURL;
import com.quavemex.util.photostore.ImageCallBack;
import com.quavemex.util.photostore.ImageLoader;

import java.util.List;

class SheyinAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Click handler handed to the footer row; it stays null until setmListener is called.
	 */
	private View.OnClickListener mListener;
	private static final int HEADICON_DEFAULT = R.drawable.contact_member_pic;
	private static final int PIC_DEFAULT = R.drawable.no_pic;
	/**
	 * Page length handed to the footer builder together with requestCount. It defaults to 10 and
	 * setPAGE_SIZE can change it.
	 */
	private int PAGE_SIZE = 10;
	/**
	 * Count passed to FooterViewUtil with PAGE_SIZE each time the footer row is built.
	 */
	private int requestCount;
	private List<GetCollectionsListEntity> mAllData;

	public SheyinAdapter(Context context,int requestCount, List<GetCollectionsListEntity> mAllData) {
		super();
		this.context = context;
		this.requestCount = requestCount;
		this.mAllData = mAllData;
	}

	public View.OnClickListener getmListener() {
		return mListener;
	}

	public void setmListener(View.OnClickListener mListener) {
		this.mListener = mListener;
	}

	public int getPAGE_SIZE() {
		return PAGE_SIZE;
	}

	public void setPAGE_SIZE(int pAGE_SIZE) {
		PAGE_SIZE = pAGE_SIZE;
	}

	public int getRequestCount() {
		return requestCount;
	}

	public void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
	}

	/**
	 * For example, 10 entries give 11 rows with the footer at position 10. A null list gives a
	 * single footer row.
	 */
	@Override
	public int getCount() {
		// one extra row for the footer view
		return mAllData != null ? mAllData.size() + 1 : 1;
	}

	/**
	 * Returns the position itself, not the entity; getItemId does the same.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is not used. Each call inflates a new entry row or builds a new footer, so the
	 * holder stored as the tag is attached but not read back.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder;
		// Positions below the data size are entry rows. The last position, equal to the size, is
		// the footer, and so is position 0 when mAllData is null.
		if (mAllData != null && position < mAllData.size()) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.sheyin_list_item, null);
			holder.iv_userhead = (ImageView) view
					.findViewById(R.id.iv_userhead);
			holder.mtv_username = (TextView) view
					.findViewById(R.id.mtv_username);
			holder.mtv_detail = (TextView) view.findViewById(R.id.mtv_detail);
			holder.iv_contentpic1 = (ImageView) view
					.findViewById(R.id.iv_contentpic1);
			holder.iv_contentpic2 = (ImageView) view
					.findViewById(R.id.iv_contentpic2);
			holder.iv_contentpic3 = (ImageView) view
					.findViewById(R.id.iv_contentpic3);
			holder.tv_good_num = (TextView) view
					.findViewById(R.id.tv_good_num);
			holder.mtv_date = (TextView) view.findViewById(R.id.mtv_date);
			holder.ll_contentpic1 = (LinearLayout) view.findViewById(R.id.ll_contentpic1);
			holder.ll_contentpic2 = (LinearLayout) view.findViewById(R.id.ll_contentpic2);
			holder.ll_contentpic3 = (LinearLayout) view.findViewById(R.id.ll_contentpic3);
			view.setTag(holder);

			// A null entity leaves the newly inflated row with its layout defaults.
			GetCollectionsListEntity entity = mAllData.get(position);
			if (entity != null) {
				holder.mtv_username.setText(entity.getAuthor());
				holder.mtv_detail.setText(entity.getIntroduction());
				// A bitmap returned at once is set directly. If none is returned, the callback
				// sets the image later and triggers a redraw.
				if (!TextUtils.isEmpty(entity.getUser_Head())) {
					Bitmap loadImage = ImageLoader.getInstance(context).loadImage(
							position,
							holder.iv_userhead,
							entity.getUser_Head(),
							new ImageCallBack() {

								@Override
								public void imageLoad(ImageView imageView,
										Bitmap bitmap) {
									if (bitmap != null) {
										imageView.setImageBitmap(bitmap);
										notifyDataSetChanged();
									}
								}

							}, false);
					if (loadImage != null) {
						holder.iv_userhead.setImageBitmap(loadImage);
					}

				} else {
					// Without a head URL, the default member picture is set as the background, not
					// as the image.
					holder.iv_userhead.setBackgroundResource(R.drawable.contact_member_pic);
				}
				// A null count or a null date is shown as empty text.
				if (entity.getCount() != null) {	
					holder.tv_good_num.setText(entity.getCount());
				}else {
					holder.tv_good_num.setText("");
				}
				if (entity.getDate() != null) {
					holder.mtv_date.setText(entity.getDate());
				}else {
					holder.mtv_date.setText("");
				}
				// When getWorksURL is null, the three picture slots keep the visibility given in
				// the layout.
				if (entity.getWorksURL() != null) {
					List<WorksURL> worksUrlList = entity.getWorksURL();
					if (worksUrlList!=null&&worksUrlList.size()>0) {
						// For example, five URLs give size 3, so case 3 reads indices 0, 1 and 2.
						// Size always ends up from 1 to 3, so the default branch is not reached.
						int size = Math.min(worksUrlList.size(), 3);
						// Sizes 1 to 3 show that many slots in order. Any larger size shows the
						// first three pictures in the three slots.
						switch (size) {
						case 1:
							holder.ll_contentpic1.setVisibility(View.VISIBLE);
							// Unused slots are INVISIBLE rather than GONE, so they still take up
							// space and the shown slots keep their positions.
							holder.ll_contentpic2.setVisibility(View.INVISIBLE);
							holder.ll_contentpic3.setVisibility(View.INVISIBLE);
							// Each picture has its own loadImage call and callback, and any bitmap
							// returned at once is set right away.
							Bitmap bitmap = ImageLoader.getInstance(context).loadImage(
									position, 
									holder.iv_contentpic1,
									worksUrlList.get(0).getWorksUrl(),
									new ImageCallBack() {

										@Override
										public void imageLoad(ImageView imageView,
												Bitmap bitmap) {
											if (bitmap != null) {
												imageView.setImageBitmap(bitmap);
												notifyDataSetChanged();
											}
										}
									}, false);
							if (bitmap != null) {
								holder.iv_contentpic1.setImageBitmap(bitmap);
							}
							
							break;
						case 2:
							holder.ll_contentpic1.setVisibility(View.VISIBLE);
							holder.ll_contentpic2.setVisibility(View.VISIBLE);
							holder.ll_contentpic3.setVisibility(View.INVISIBLE);
							// Slot order follows list order: index 0 goes to slot 1 and index 1
							// goes to slot 2.
							Bitmap bitmap2 = ImageLoader.getInstance(context).loadImage(position, 
									holder.iv_contentpic1, 
									worksUrlList.get(0).getWorksUrl(),  
									new ImageCallBack() {

										@Override
										public void imageLoad(ImageView imageView,
												Bitmap bitmap) {
											if (bitmap != null) {
												imageView.setImageBitmap(bitmap);
												notifyDataSetChanged();
											}
										}
									}, false);
							if (bitmap2 != null) {
								holder.iv_contentpic1.setImageBitmap(bitmap2);
							}
							Bitmap bitmap3 = ImageLoader.getInstance(context).loadImage(position,
									holder.iv_contentpic2,
									worksUrlList.get(1).getWorksUrl(),
									new ImageCallBack() {

										@Override
										public void imageLoad(ImageView imageView,
												Bitmap bitmap) {
											if (bitmap != null) {
												imageView.setImageBitmap(bitmap);
												notifyDataSetChanged();
											}
										}
									}, false);
							if (bitmap3 != null) {
								holder.iv_contentpic2.setImageBitmap(bitmap3);
							}
							
							break;
						case 3:
							holder.ll_contentpic1.setVisibility(View.VISIBLE);
							holder.ll_contentpic2.setVisibility(View.VISIBLE);
							holder.ll_contentpic3.setVisibility(View.VISIBLE);
							// Three URLs fill all three slots in order, each with its own
							// loadImage call.
							Bitmap bitmap4 = ImageLoader.getInstance(context).loadImage(position,
									holder.iv_contentpic1,
									worksUrlList.get(0).getWorksUrl(), 
									new ImageCallBack() {

										@Override
										public void imageLoad(ImageView imageView,
												Bitmap bitmap) {
											if (bitmap != null) {
												imageView.setImageBitmap(bitmap);
												notifyDataSetChanged();
											}
										}
									}, false);
							if (bitmap4 != null) {
								holder.iv_contentpic1.setImageBitmap(bitmap4);
							}
							Bitmap bitmap5 = ImageLoader.getInstance(context).loadImage(position,
									holder.iv_contentpic2,
									worksUrlList.get(1).getWorksUrl(), 
									new ImageCallBack() {

										@Override
										public void imageLoad(ImageView imageView,
												Bitmap bitmap) {
											if (bitmap != null) {
												imageView.setImageBitmap(bitmap);
												notifyDataSetChanged();
											}
										}
									}, false);
							if (bitmap5 != null) {
								holder.iv_contentpic2.setImageBitmap(bitmap5);
							}
							Bitmap bitmap6 = ImageLoader.getInstance(context).loadImage(position,
									holder.iv_contentpic3,
									worksUrlList.get(2).getWorksUrl(), 
									new ImageCallBack() {

										@Override
										public void imageLoad(ImageView imageView,
												Bitmap bitmap) {
											if (bitmap != null) {
												imageView.setImageBitmap(bitmap);
												notifyDataSetChanged();
											}
										}
									}, false);
							if (bitmap6 != null) {
								holder.iv_contentpic3.setImageBitmap(bitmap6);
							}
							
							break;

						default:
							break;
						}
					}else {
						holder.ll_contentpic1.setVisibility(View.INVISIBLE);
						holder.ll_contentpic2.setVisibility(View.INVISIBLE);
						holder.ll_contentpic3.setVisibility(View.INVISIBLE);
					}
				}	
			}

		} else {
			// The footer is built again on every call with the current requestCount, PAGE_SIZE and
			// mListener, so setter changes appear on the next redraw.
			view = FooterViewUtil.getFooterView(context, requestCount,
					PAGE_SIZE, mListener, false);
		}
		return view;
	}

	/**
	 * Holds the views found in one entry row; it is stored as that row's tag.
	 */
	class ViewHolder {
		ImageView iv_userhead;
		TextView mtv_username;
		TextView mtv_detail;
		LinearLayout ll_contentpic1,ll_contentpic2,ll_contentpic3;
		ImageView iv_contentpic1;
		ImageView iv_contentpic2;
		ImageView iv_contentpic3;
		TextView tv_good_num;
		TextView mtv_date;
	}

}
