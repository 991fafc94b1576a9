/*
 * Sets up an activity's window title bar and, on request, wires its back arrow, logo, title text
 * and up to two image buttons. Each constructor first resets the shared static state, then calls
 * one initialViews overload. That overload requests the window feature, sets the content layout,
 * and installs a custom title layout into the window. It then looks up that layout's views and
 * fills in text, click handlers and visibility. Because the content layout is set here, a
 * constructor must run where no content view has been set yet. The static button, title view and
 * activity let the static getters reach the most recent title without an instance.
 */
package com.quavemex.util.theme;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;

/**
 * Title工具类 包含标题栏logo，不含logo，仅含文字两种
 */
public class CustomTitle {
	/**
	 * Instance views found in the custom title layout by initialViews; each stays null if its
	 * branch never runs or the id is absent.
	 */
	private ImageView back_img, logo_img, loge_type, loge_add;
	/**
	 * Static, so every instance shares it and getFirstOperatorView returns whatever the last built
	 * title stored.
	 */
	private static ImageView first_operator_bt;
	private static TextView title_text_tv;
	private TextView title_left_tv, title_right_tv;
	/**
	 * Activity of the most recent title, used by the static getters to look views up lazily when
	 * the cached ones are null.
	 */
	private static Activity _mContext;

	/**
	 * Does no window work; setVisibleCustomTitleWithTab and setUseCustomTitleWithTab can then be
	 * driven separately on this instance.
	 */
	public CustomTitle() {

	}

	/**
	 * Clearing the static views makes the getters look them up again in the new activity instead
	 * of returning views from an earlier screen.
	 */
	private CustomTitle(Activity _mContext) {
		CustomTitle._mContext = _mContext;
		first_operator_bt = null;
		title_text_tv = null;
	}

	/**
	 * 根据Activity，布局，logo生成title Overloading initialViews
	 * 
	 * @param mContext
	 * @param contentView
	 * @param logoImg
	 * @param titleValue
	 */

	public CustomTitle(Activity mContext, int contentView, int logoImg,
			String titleValue) {
		// Always a visible custom title with a logo; visibility flags are fixed to true.
		this(mContext);
		initialViews(_mContext, contentView, true, true, logoImg, titleValue);
	}

	/**
	 * 带有操作按钮的TITLE Overloading initialViews
	 * 
	 * @param mContext
	 * @param contentView
	 * @param first_operator_bt_listener
	 * @param titleValue
	 * @param show_back_img
	 */
	public CustomTitle(Activity mContext, int contentView,
			android.view.View.OnClickListener first_operator_bt_listener,
			String titleValue, boolean show_back_img) {
		// A drawable of 0 keeps the first button visible with the layout's own background, and a
		// null second listener leaves the second button untouched.
		this(mContext);
		initialViews(_mContext, contentView, true, true,
				first_operator_bt_listener, 0, null, 0, titleValue,
				show_back_img);
	}
	/**
	 * 带有操作按钮的TITLE Overloading initialViews
	 * 
	 * @param mContext
	 * @param contentView
	 * @param first_operator_bt_listener
	 * @param titleValue
	 * @param show_back_img
	 * @param first_operator_bt_drawable
	 */
	public CustomTitle(Activity mContext, int contentView,
			android.view.View.OnClickListener first_operator_bt_listener,
			String titleValue, boolean show_back_img,int first_operator_bt_drawable) {
		// Same as the previous constructor, but the drawable code is applied to the first button
		// as described in the main initialViews.
		this(mContext);
		initialViews(_mContext, contentView, true, true,
				first_operator_bt_listener, first_operator_bt_drawable, null, 0, titleValue,
				show_back_img);
	}

	/**
	 * 带有2个操作按钮的TITLE Overloading initialViews
	 * 
	 * @param mContext
	 * @param contentLayout
	 * @param titleValue
	 */
	public CustomTitle(
			Activity mContext,
			int contentLayout,
			Boolean visibleTitle,
			Boolean useCustomTitle,
			android.view.View.OnClickListener first_operator_bt_listener,
			int firstdrawable,
			android.view.View.OnClickListener second_listener,
			int seconddrawable,
			android.view.View.OnClickListener listener,
			String titleValue,boolean show_back_img) {
		// Skips this(mContext), so the static activity and cached static views keep their earlier
		// values. The visibleTitle and useCustomTitle arguments are ignored in favour of true. The
		// extra listener goes to the logo-type icon and the title text.
		initialViews(mContext, contentLayout, true, true,
				first_operator_bt_listener, firstdrawable, second_listener,
				seconddrawable, listener, titleValue,show_back_img);
	}

	/**
	 * 带有2个操作按钮的TITLE Overloading initialViews
	 * 
	 * @param mContext
	 * @param contentLayout
	 * @param titleValue
	 */
	public CustomTitle(
			Activity mContext,
			int contentLayout,
			Boolean visibleTitle,
			Boolean useCustomTitle,
			android.view.View.OnClickListener first_operator_bt_listener,
			int firstdrawable,
			android.view.View.OnClickListener second_listener,
			int seconddrawable,
			String titleValue,boolean show_back_img) {
		// The visibleTitle and useCustomTitle arguments are ignored here too; true is always
		// passed on.
		this(mContext);
		initialViews(_mContext, contentLayout, true, true,
				first_operator_bt_listener, firstdrawable, second_listener,
				seconddrawable, titleValue,show_back_img);
	}

	/**
	 * 根据Activity，布局，logo生成title Overloading initialViews
	 * 
	 * @param mContext
	 * @param contentLayout
	 * @param visibleTitle
	 * @param useCustomTitle
	 * @param logoImg
	 * @param titleValue
	 */
	public CustomTitle(Activity mContext, int contentLayout,
			Boolean visibleTitle, Boolean useCustomTitle, int logoImg,
			String titleValue) {
		// Here the flags are passed through, so a false visibleTitle hides the title entirely; a
		// null Boolean fails when unboxed.
		this(mContext);
		initialViews(mContext, contentLayout, visibleTitle, useCustomTitle,
				logoImg, titleValue);
	}

	/**
	 * 根据Activity，布局生成左右两段文字的title Overloading initialViews
	 * 
	 * @param mContext
	 * @param contentLayout
	 * @param visibleTitle
	 * @param useCustomTitle
	 * @param titleLeftValue
	 *            左标题内容
	 * @param titleRightValue
	 *            右标题内容
	 */
	public CustomTitle(Activity mContext, int contentLayout,
			Boolean visibleTitle, Boolean useCustomTitle,
			String titleLeftValue, String titleRightValue) {
		this(mContext);
		initialViews(mContext, contentLayout, visibleTitle, useCustomTitle,
				titleLeftValue, titleRightValue);
	}

	/**
	 * Two-text variant that uses the login_title layout instead of custom_title.
	 */
	private void initialViews(Activity mContext, int contentLayout,
			Boolean visibleTitle, Boolean useCustomTitle,
			String titleLeftValue, String titleRightValue) {
		// requestWindowFeature must come before setContentView, which is why the content layout is
		// set inside this method and not by the caller.
		if (visibleTitle) {
			if (useCustomTitle) {
				mContext.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			}
		} else {
			mContext.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// Must come after the feature request and before setFeatureInt.
		mContext.setContentView(contentLayout);
		if (visibleTitle && useCustomTitle) {
			// The title views exist only after this layout is installed, so findViewById has to
			// follow it.
			mContext.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.login_title);
			title_left_tv = (TextView) mContext
					.findViewById(R.id.title_left_tv);
			title_right_tv = (TextView) mContext
					.findViewById(R.id.title_right_tv);
			// A null text leaves whatever text the layout already shows.
			setTitleLeftValue(titleLeftValue);
			setTitleRightValue(titleRightValue);
		}
	}

	/**
	 * Logo variant: installs custom_title, makes the back arrow and logo close the activity, and
	 * sets the logo image and title text.
	 */
	private void initialViews(Activity mContext, int contentLayout,
			Boolean visibleTitle, Boolean useCustomTitle, int logoImg,
			String titleValue) {
		if (visibleTitle) {
			if (useCustomTitle) {
				mContext.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			}
		} else {
			mContext.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		mContext.setContentView(contentLayout);
		if (visibleTitle && useCustomTitle) {
			mContext.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.custom_title);
			back_img = (ImageView) mContext.findViewById(R.id.back_img);
			logo_img = (ImageView) mContext.findViewById(R.id.logo_img);
			title_text_tv = (TextView) mContext
					.findViewById(R.id.title_text_tv);
			// Both the back arrow and the logo act as "close this screen".
			finishActivity(mContext, back_img);
			finishActivity(mContext, logo_img);
			logoImg(logoImg);
			setTitleValue(titleValue);
		}
	}

	/**
	 * Skips silently when the view wasn't found or the text is null.
	 */
	private void setTitleLeftValue(String titleLeftValue) {
		if (title_left_tv != null && titleLeftValue != null) {
			title_left_tv.setText(titleLeftValue);
		}
	}

	private void setTitleRightValue(String titleRightValue) {
		if (title_right_tv != null && titleRightValue != null) {
			title_right_tv.setText(titleRightValue);
		}
	}

	/**
	 * Delegates with a null logo-type listener, so the logo-type icon stays in its layout state.
	 */
	private void initialViews(
			Activity mContext,
			int contentLayout,
			Boolean visibleTitle,
			Boolean useCustomTitle,
			android.view.View.OnClickListener first_operator_bt_listener,
			int firstdrawable,
			android.view.View.OnClickListener second_listener,
			int seconddrawable, String titleValue,boolean show_back_img) {
		initialViews(mContext, contentLayout, visibleTitle, useCustomTitle,
				first_operator_bt_listener, firstdrawable, second_listener,
				seconddrawable, null, titleValue,show_back_img);
	}

	/**
	 * Main builder behind both button-bearing constructor groups; every step after setContentView
	 * runs only for a visible custom title.
	 */
	private void initialViews(
			Activity mContext,
			int contentLayout,
			Boolean visibleTitle,
			Boolean useCustomTitle,
			android.view.View.OnClickListener first_operator_bt_listener,
			int firstdrawable,
			android.view.View.OnClickListener second_listener,
			int seconddrawable,
			android.view.View.OnClickListener logo_typelistener,
			String titleValue,boolean show_back_img) {
		if (visibleTitle) {
			if (useCustomTitle) {
				System.out.println("mContext--------" + mContext);
				mContext.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			}
		} else {
			mContext.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		mContext.setContentView(contentLayout);

		if (visibleTitle && useCustomTitle) {
			mContext.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.custom_title);
			back_img = (ImageView) mContext.findViewById(R.id.back_img);
			logo_img = (ImageView) mContext.findViewById(R.id.logo_img);
			title_text_tv = (TextView) mContext
					.findViewById(R.id.title_text_tv);
			// The logo-type icon is made visible only when a listener is given; the title text
			// then shares that listener.
			if (logo_typelistener != null) {
				loge_type = (ImageView) mContext.findViewById(R.id.logo_type);
				loge_type.setOnClickListener(logo_typelistener);
				title_text_tv.setOnClickListener(logo_typelistener);
				loge_type.setVisibility(View.VISIBLE);
			}
			first_operator_bt = (ImageView) mContext
					.findViewById(R.id.first_operator_im);
			// The second image button is the view with id add_case.
			loge_add=(ImageView) mContext.findViewById(R.id.add_case);
			finishActivity(mContext, back_img);
			finishActivity(mContext, logo_img);
			// Hiding the back arrow keeps its finish listener; it is simply not reachable.
			if (!show_back_img) {
				back_img.setVisibility(View.GONE);
			}
			/**
			 * 第一个图片按钮
			 */
			if (first_operator_bt_listener != null) {
				first_operator_bt.setOnClickListener(first_operator_bt_listener);
				first_operator_bt.setVisibility(View.VISIBLE);
				// Drawable codes: above 0 sets that background; 0 keeps the layout background; -1
				// hides the button; below -1 sets abs(code) as background and then hides it.
				// Example: with a positive resource id r, passing -r sets r as the background but
				// leaves the button gone.
				if (firstdrawable > 0) {
					first_operator_bt.setBackgroundResource(firstdrawable);
				} else if (firstdrawable == -1) {
					first_operator_bt.setVisibility(View.GONE);
				} else if (firstdrawable < -1) {
					first_operator_bt.setBackgroundResource(Math
							.abs(firstdrawable));
					first_operator_bt.setVisibility(View.GONE);
				}
			}
			/**
			 * 第二个图片按钮
			 */
			if (second_listener != null) {
				// Same drawable codes as the first button, applied to the add_case view.
				loge_add.setOnClickListener(second_listener);
				loge_add.setVisibility(View.VISIBLE);
				if (seconddrawable > 0) {
					loge_add.setBackgroundResource(seconddrawable);
				} else if (seconddrawable == -1) {
					loge_add.setVisibility(View.GONE);
				} else if (seconddrawable < -1) {
					loge_add.setBackgroundResource(Math.abs(seconddrawable));
					loge_add.setVisibility(View.GONE);
				}
			}

			// The title text is set last, after any click listener was attached to it.
			setTitleValue(titleValue);
		}
	}

	/**
	 * First half of the split setup: only requests the window feature, so the caller must invoke
	 * it before setting its own content view.
	 */
	public void setVisibleCustomTitleWithTab(Activity mContext,
			Boolean visibleTitle, Boolean useCustomTitle) {
		if (visibleTitle) {
			if (useCustomTitle) {
				mContext.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			}
		} else {
			mContext.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

	/**
	 * Second half: after the content view is set, installs custom_title, makes only the back arrow
	 * finish the activity and sets the text; the logo is left alone.
	 */
	public void setUseCustomTitleWithTab(Activity mContext, String titleValue) {
		mContext.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		back_img = (ImageView) mContext.findViewById(R.id.back_img);
		title_text_tv = (TextView) mContext.findViewById(R.id.title_text_tv);
		finishActivity(mContext, back_img);
		setTitleValue(titleValue);
	}

	/**
	 * Sets the logo image only if the logo view was found.
	 */
	private void logoImg(int logoImg) {
		if (logo_img != null && logo_img != null) {
			logo_img.setImageResource(logoImg);
		}
	}

	/**
	 * Null-tolerant like the left and right setters.
	 */
	private void setTitleValue(String titleValue) {
		if (title_text_tv != null && titleValue != null) {
			title_text_tv.setText(titleValue);
		}
	}

	/**
	 * Wraps the click so the given activity finishes; a null view from a missing id is skipped.
	 */
	private void finishActivity(final Activity context, ImageView imageView) {
		if (imageView != null) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.finish();
				}
			});
		}
	}

	/**
	 * 获取第一个操作按钮 返回值ImageView对象
	 */
	public static View getFirstOperatorView() {
		// Returns the cached button, or looks it up in the last activity; the result can still be
		// null if that id isn't on screen.
		if (first_operator_bt != null) {
			return first_operator_bt;
		} else {
			first_operator_bt = (ImageView) _mContext
					.findViewById(R.id.first_operator_im);
			return first_operator_bt;
		}
	}

	/**
	 * 获取title TextView对象
	 */

	public static TextView getTitleView() {
		// Same lazy lookup for the title text view, through the static activity.
		if (title_text_tv != null) {
			return title_text_tv;
		} else {
			title_text_tv = (TextView) _mContext
					.findViewById(R.id.title_text_tv);
			return title_text_tv;
		}
	}
}
