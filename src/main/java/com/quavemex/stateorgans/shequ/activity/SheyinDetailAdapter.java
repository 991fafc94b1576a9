/*
 * Feeds a ListView that shows one photo collection. Position 0 is a header built from the
 * collection entity (author avatar, name, date and introduction) plus the first work, the middle
 * positions show one work each from mAllData, and the last position is a footer from
 * FooterViewUtil. The footer receives requestCount, PAGE_SIZE and the listener set through
 * setmListener. Images come from the ImageLoader singleton, either as a ready bitmap or later
 * through a callback that redraws the list. Tapping a praise icon sends a background GivePraise
 * request that, on success, updates the shared WorksDetail, the row's views and needRefresh.
 */
package com.quavemex.stateorgans.shequ.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.adapter.tool.FooterViewUtil;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.table.GetWorksListEntity;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.stateorgans.table.WorksDetail;
import com.quavemex.util.CustomDialog;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.photostore.ImageCallBack;
import com.quavemex.util.photostore.ImageLoader;

import java.util.List;

class SheyinDetailAdapter extends BaseAdapter {
	/**
	 * Page size handed to the footer; it defaults to 10 and can be changed with setPAGE_SIZE.
	 */
	private int PAGE_SIZE = 10;
	private boolean isMine;
	/**
	 * Item count of the most recently loaded page, passed to the footer together with PAGE_SIZE.
	 */
	private int requestCount;
	private Context context;
	private View.OnClickListener mListener;
	private GetWorksListEntity data;
	/**
	 * Set to true after each successful praise; nothing in this class sets it back to false.
	 */
	public boolean needRefresh = false;
	/**
	 * Shared list of works; index 0 is drawn inside the header, so only indices 1 and up get their
	 * own rows.
	 */
	private List<WorksDetail> mAllData;
	private QXTApp qxtApp;

	public SheyinDetailAdapter(QXTApp qxtApp, Context context,
			int requestCount, List<WorksDetail> mAllData, boolean isMine,
			GetWorksListEntity data) {
		super();
		this.isMine = isMine;
		this.qxtApp = qxtApp;
		this.context = context;
		this.requestCount = requestCount;
		this.mAllData = mAllData;
		this.data = data;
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

	@Override
	public int getCount() {
		// The count is size + 1: position 0 is the header (which also shows item 0), positions 1
		// to size-1 are work rows and position size is the footer. For example, 4 works give 5
		// positions: header, rows 1–3 and footer. With null data the count is 1, so only the
		// header is shown.
		return mAllData != null ? mAllData.size() + 1 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the WorksDetail stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new view and ignores convertView; the ViewHolder stored as a tag is
		// never read back here.
		View view = null;
		final ViewHolder holder;
		if (position == 0) {
			view = addHeaderView();
		} else if (mAllData != null && position < mAllData.size()) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.sheyin_detail_item, null);
			holder.iv_contentpic = (ImageView) view
					.findViewById(R.id.iv_contentpic);
			holder.iv_good = (ImageView) view.findViewById(R.id.iv_good);
			holder.tv_good_num = (TextView) view.findViewById(R.id.tv_good_num);
			view.setTag(holder);
			// A null entry leaves the inflated row blank, with no listeners attached.
			final WorksDetail item = mAllData.get(position);
			if (item != null) {
				if (0 == item.getIsPraised()) {
					holder.iv_good
							.setImageResource(R.drawable.praise_default);
				} else {
					holder.iv_good.setImageResource(R.drawable.praise_press);
				}
				holder.iv_good
						.setOnClickListener(new GoodClickListener(holder, item));
				holder.tv_good_num.setText(String.valueOf(item
						.getPraiseCount()));
				// A non-null return is a bitmap that is applied at once; otherwise the callback
				// fills imgView once the image has loaded and calls notifyDataSetChanged so the
				// list redraws.
				Bitmap bitmap = ImageLoader.getInstance(context).loadImage(
						position, holder.iv_contentpic, item.getWorksUrl(),
						new ImageCallBack() {
							public void imageLoad(ImageView imgView, Bitmap bt) {
								if (bt != null) {
									imgView.setImageBitmap(bt);
									notifyDataSetChanged();
								}
							};
						}, false);
				if (bitmap != null) {
					holder.iv_contentpic.setImageBitmap(bitmap);
				}
				holder.iv_contentpic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Converts whatever drawable the view holds at the moment of the tap; if
						// it has none yet, drawableToBitmap substitutes no_pic.
						Bitmap bt = drawableToBitmap(holder.iv_contentpic
								.getDrawable());
						CustomDialog confirmDialog = new CustomDialog(context,
								bt);
						confirmDialog.show();
					}
				});
			}
		} else {
			// Every position from size upward, including position 0 when the list is empty, is
			// handled by the header or this footer.
			view = FooterViewUtil.getFooterView(context, requestCount,
					PAGE_SIZE, mListener, true);
		}
		return view;

	}

	/**
	 * Renders the drawable into a new bitmap of its intrinsic size, replacing a null drawable with
	 * the no_pic resource. Opaque drawables get RGB_565 (2 bytes per pixel) and others get
	 * ARGB_8888 (4 bytes), so an opaque 200×100 image takes 40,000 bytes instead of 80,000.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		if (null == drawable) {
			drawable = context.getResources().getDrawable(
					R.drawable.no_pic);
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap
				.createBitmap(
						w,
						h,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// A drawable paints only within its bounds, so they are set to the full bitmap before
		// drawing.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;

	}

	/**
	 * Builds the header row with the author info and the first work.
	 */
	private View addHeaderView() {
		View headView = View.inflate(context,
				R.layout.sheyin_base_item_grey, null);
		ImageView userHead = (ImageView) headView.findViewById(R.id.iv_userhead);
		// An empty or null avatar URL shows contact_member_pic and requests no image.
		if (!TextUtils.isEmpty(data.getUser_Head())) {
			Bitmap bitmap = ImageLoader.getInstance(context).loadImage(0, userHead, data.getUser_Head(), new ImageCallBack() {
				
				@Override
				public void imageLoad(ImageView imgView, Bitmap bt) {
					if (bt != null) {
						imgView.setImageBitmap(bt);
						notifyDataSetChanged();
					}
				}
			}, false);
			if (bitmap != null) {
				userHead.setImageBitmap(bitmap);
			}
		}else{
			userHead.setImageResource(R.drawable.contact_member_pic);
		}
		TextView authName = (TextView) headView.findViewById(R.id.mtv_username);
		authName.setText(data.getAuthor());
		TextView authTime = (TextView) headView.findViewById(R.id.mtv_date);
		authTime.setText(data.getDate());
		// 作品简介
		TextView introTv = (TextView) headView.findViewById(R.id.mtv_detail);
		introTv.setText(data.getIntroduction());
		// content
		final ImageView iv = (ImageView) headView
				.findViewById(R.id.iv_contentpic);
		ImageView iv_good = (ImageView) headView.findViewById(R.id.iv_good);
		TextView tv_gn = (TextView) headView.findViewById(R.id.tv_good_num);
		LinearLayout ll = (LinearLayout) headView
				.findViewById(R.id.ll_content);
		// With no works, or with a null first work, the whole content block is hidden and the
		// header shows only the author details.
		if (mAllData == null || mAllData.size() == 0 || mAllData.get(0) == null) {
			ll.setVisibility(View.GONE);
		} else {
			WorksDetail item = mAllData.get(0);
			ll.setVisibility(View.VISIBLE);
			if (0 == item.getIsPraised()) {
				iv_good.setImageResource(R.drawable.praise_default);
			} else {
				iv_good.setImageResource(R.drawable.praise_press);
			}
			// A ViewHolder built by hand lets GoodClickListener update these header views in the
			// same way it updates ordinary rows.
			ViewHolder holder = new ViewHolder();
			holder.iv_contentpic = iv;
			holder.iv_good = iv_good;
			holder.tv_good_num = tv_gn;
			iv_good.setOnClickListener(new GoodClickListener(holder, item));
			tv_gn.setText(String.valueOf(item.getPraiseCount()));
			Bitmap bitmap = ImageLoader.getInstance(context).loadImage(0, iv,
					item.getWorksUrl(), new ImageCallBack() {
						public void imageLoad(ImageView imgView, Bitmap bt) {
							if (bt != null) {
								imgView.setImageBitmap(bt);
								notifyDataSetChanged();
							}
						};
					}, false);
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
			}
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bitmap bt = drawableToBitmap(iv.getDrawable());
					CustomDialog confirmDialog = new CustomDialog(context, bt);
					confirmDialog.show();
				}
			});
		}
		return headView;
	}

	/**
	 * add praise event
	 */
	private final class GoodClickListener implements View.OnClickListener {
		/**
		 * The holder's views are the ones updated on success; item is the same object stored in
		 * mAllData, so the change persists.
		 */
		private final ViewHolder holder;
		private final WorksDetail item;

		private GoodClickListener(ViewHolder holder, WorksDetail item) {
			this.holder = holder;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// A new request starts on every tap and always sends PraiseOrNot=1, whatever isPraised
			// currently holds.
			new AsyncTask<Void, Void, Void>() {

				private Resp<String> resp;
				private String errorMsg;

				@Override
				protected void onPreExecute() {
				}

				@Override
				protected Void doInBackground(Void... params) {
					// On ApplicationException resp stays null, so onPostExecute changes nothing
					// and shows the exception text.
					try {// /Works/GivePraise
						// The query combines the collection ID from the header entity, this work's
						// ID and the logged-in user's ID.
						int collectionsID = data.getCollectionsID();
						int worksID = item.getWorksID();
						String s = String.valueOf(qxtApp.userInfo.getUser_ID());
						resp = qxtApp.customQxtExchange
								.sendRequestObject("collID=" + collectionsID + "&workID=" + worksID + "&userID=" + s + "&PraiseOrNot=" + 1,
										"/Works/GivePraise", "GET", String.class);
					} catch (ApplicationException e) {
						e.printStackTrace();
						errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
					}
					return null;
				}

				protected void onPostExecute(Void result) {
					// There are three outcomes: the exception text, the server's error message
					// when state is false, or success. A null resp with no error message shows
					// nothing.
					if (resp == null && errorMsg != null) {
						Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
					}
					if (resp != null && !resp.getState()) {
						Toast.makeText(context, resp.getErrorMessage(),
								Toast.LENGTH_SHORT).show();
					}
					if (resp != null && resp.getState()) {
						needRefresh = true;
						// The item keeps the praise, so a redraw of the list shows it too.
						item.setIsPraised(1);
						// The count is incremented locally, for example from 12 to 13, without
						// being read back from the server.
						item.setPraiseCount(item.getPraiseCount() + 1);
						holder.iv_good
								.setImageResource(R.drawable.praise_press);
						holder.tv_good_num.setText(String.valueOf(item
								.getPraiseCount()));
					}
				}
			}.execute();
		}
	}

	/**
	 * Holder for the three views of a work row; the header also builds one by hand.
	 */
	class ViewHolder {
		ImageView iv_contentpic, iv_good;
		TextView tv_good_num;
	}

}
