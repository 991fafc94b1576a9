/*
 * Shows a dialog with an optional title bar, up to three buttons, a bottom-left icon, and a body
 * that dialogStyle chooses: text, a progress message or a caller-supplied view. The static
 * factories create each instance and dismiss the one held before it, in cmcpSystemDialog or, for
 * getCMCPSystemDialogForView, in secDialog, so each slot holds only the newest dialog. Callers
 * fill in values through the setters; onCreate then inflates a layout, binds the views and applies
 * those values once through refreshUI. Both constructors cast the context to Activity.
 */
package com.quavemex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavemex.stateorgans.R;

/**
 * 类描述：windows提示 全页、1分之1背景
 */
public class CMCPSystemDialog extends Dialog

{

	/**
	 * Text body style; content is shown in tv1.
	 */
	public static final int DIALOG_STRING = 0;

	/**
	 * Progress style: only the progress message is shown, with the title and button bars hidden.
	 */
	public static final int DIALOG_PROGRESS = 1;

	/**
	 * Body is the view given through setExtraView, added into content_LL.
	 */
	public static final int DIALOG_OTHER = 2;

	/**
	 * Same layout and body as DIALOG_OTHER, but built with the fullDialog theme.
	 */
	public static final int DIALOG_FULL = 3;

	/**
	 * Kept apart from cmcpSystemDialog, so a dialog from getCMCPSystemDialogForView and one from
	 * the other factories do not dismiss each other.
	 */
	private static CMCPSystemDialog secDialog;
	public int dialogStyle = DIALOG_STRING;

	private String title_string;
	private int title_icon;
	private String content;
	private String middle_BtSriString;
	private String right_src_image;
	private String left_BTString;
	private int left_bottom_IV_icon;
	private View.OnClickListener rightClicListener;
	private View.OnClickListener left_bottom_IV_clicListener;
	private View.OnClickListener firstClickListener;
	private View.OnClickListener middleClickListener;

	private RelativeLayout operator_bar_RL;
	private RelativeLayout topbar;
	private Button middle_BT;
	private Button right_BT;
	private ImageView left_bottom_IV;
	private Button left_BT;
	private TextView app_update_title_tv;
	private ImageView app_update_title_iv;
	private LinearLayout content_LL;
	public TextView tv1;

	private LinearLayout prograss_LL;
	private TextView progress_imformation;

	private View extraViewGroup;

	private static CMCPSystemDialog cmcpSystemDialog;

	private Context context;

	private CMCPSystemDialog(Context context, int dialogStyle)
	{
		super(context, R.style.selectorDialog);
		// The context must be an Activity, or this cast throws ClassCastException.
		setOwnerActivity((Activity) context);
		this.dialogStyle = dialogStyle;
		this.context = context;
	}

	/**
	 * Differs from the two-argument constructor only in using the R.style.fullDialog theme.
	 */
	private CMCPSystemDialog(Context context, int dialogStyle, int Style)
	{
		super(context, R.style.fullDialog);
		setOwnerActivity((Activity) context);
		this.dialogStyle = dialogStyle;
		this.context = context;
	}

	public static CMCPSystemDialog getCMCPSystemDialog(Context context,
			int dialogStyle)
	{
		// The previous dialog is cancelled and then dismissed before it is replaced.
		if (cmcpSystemDialog != null)
		{
			cmcpSystemDialog.cancel();
			cmcpSystemDialog.dismiss();
		}
		cmcpSystemDialog = new CMCPSystemDialog(context, dialogStyle);
		return cmcpSystemDialog;
	}

	public static CMCPSystemDialog getCMCPSystemDialog(Context context,
			int dialogStyle, Boolean cancelable)
	{
		if (cmcpSystemDialog != null)
		{
			// This overload only dismisses the old dialog, so its cancel listener is not
			// triggered.
			cmcpSystemDialog.dismiss();
		}
		// Only DIALOG_FULL gets the full-screen theme constructor.
		if (dialogStyle == CMCPSystemDialog.DIALOG_FULL)
		{
			cmcpSystemDialog = new CMCPSystemDialog(context, dialogStyle,
					CMCPSystemDialog.DIALOG_STRING);
		} else
		{
			cmcpSystemDialog = new CMCPSystemDialog(context, dialogStyle);
		}
		// One flag governs both the back key and touches outside the dialog.
		cmcpSystemDialog.setCancelable(cancelable);
		cmcpSystemDialog.setCanceledOnTouchOutside(cancelable);
		return cmcpSystemDialog;
	}

	public static CMCPSystemDialog getCMCPSystemDialogForBottom(Context context,
			Boolean cancelable, BaseAdapter adapter,
			AdapterView.OnItemClickListener item_listener)
	{
		if (cmcpSystemDialog != null)
		{
			cmcpSystemDialog.cancel();
			cmcpSystemDialog.dismiss();
		}
		cmcpSystemDialog = new CMCPSystemDialog(context, DIALOG_OTHER);
		// Unlike the other factories, touch-outside dismissal keeps the Dialog default here.
		cmcpSystemDialog.setCancelable(cancelable);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated grid becomes the extra view, which refreshUI adds to content_LL when the
		// dialog is created.
		View view = inflater.inflate(R.layout.dialog_bottom_view, null);
		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		gridview.setOnItemClickListener(item_listener);
		gridview.setAdapter(adapter);
		cmcpSystemDialog.setExtraView(view);
		return cmcpSystemDialog;
	}

	public static CMCPSystemDialog getCMCPSystemDialogForFileSearch(
			Activity context, Boolean cancelable)
	{
		if (cmcpSystemDialog != null)
		{
			cmcpSystemDialog.cancel();
			cmcpSystemDialog.dismiss();
		}
		cmcpSystemDialog = new CMCPSystemDialog(context, DIALOG_OTHER);
		cmcpSystemDialog.setCancelable(cancelable);
		cmcpSystemDialog.setCanceledOnTouchOutside(cancelable);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_top_for_file_search_view,
				null);
		cmcpSystemDialog.setExtraView(view);
		return cmcpSystemDialog;
	}

	public static CMCPSystemDialog getCMCPSystemDialogForView(
			Activity context, Boolean cancelable, View view)
	{
		// The previous view dialog is dismissed only if it is still showing.
		if (secDialog != null && secDialog.isShowing())
		{
			secDialog.dismiss();
		}

		secDialog = new CMCPSystemDialog(context, DIALOG_OTHER);
		secDialog.setCancelable(cancelable);
		secDialog.setCanceledOnTouchOutside(cancelable);
		secDialog.setExtraView(view);
		return secDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.out.println("onCreate----");
		// DIALOG_OTHER and DIALOG_FULL share a layout that contains the content_LL container for
		// the extra view.
		if (DIALOG_OTHER == dialogStyle || DIALOG_FULL == dialogStyle)
		{
			setContentView(R.layout.uploadpricesure_other);
		} else
		{
			setContentView(R.layout.uploadpricesure);
		}

		// refreshUI depends on the views bound by initViews. It reads the setters' values only
		// once, so they must be called before the first show().
		initViews();
		refreshUI();
	}

	public void initViews()
	{
		app_update_title_iv = (ImageView) findViewById(R.id.app_update_title_iv);
		app_update_title_tv = (TextView) findViewById(R.id.app_update_title_tv);
		content_LL = (LinearLayout) findViewById(R.id.content_LL);
		tv1 = (TextView) findViewById(R.id.tv1);

		progress_imformation = (TextView) findViewById(R.id.progress_imformation);

		prograss_LL = (LinearLayout) findViewById(R.id.prograss_LL);

		operator_bar_RL = (RelativeLayout) findViewById(R.id.operator_bar_RL);
		topbar = (RelativeLayout) findViewById(R.id.topbar);

		// Field names differ from view ids: middle_BT is first_BT, left_BT is third_BT, right_BT
		// is secong_bt and left_bottom_IV is secong_IV.
		middle_BT = (Button) findViewById(R.id.first_BT);
		left_BT = (Button) findViewById(R.id.third_BT);
		right_BT = (Button) findViewById(R.id.secong_bt);
		left_bottom_IV = (ImageView) findViewById(R.id.secong_IV);
	}

	/**
	 * findViewById works only after onCreate has set the content view, so this must be called
	 * after the dialog is created.
	 */
	public void setView(View view)
	{
		LinearLayout content1 = (LinearLayout) findViewById(R.id.content1);
		content1.addView(view);
	}

	@Override
	public void show()
	{
		super.show();
	}

	private void refreshUI()
	{
		// A zero icon hides the title image.
		if (title_icon != 0)
		{
			app_update_title_iv.setImageResource(title_icon);
		} else
		{
			app_update_title_iv.setVisibility(View.GONE);
		}
		// A null or blank title leaves whatever text the layout already holds.
		if (title_string != null && !title_string.trim().equals(""))
		{
			app_update_title_tv.setText(title_string);
		}

		if (middle_BtSriString != null && !middle_BtSriString.trim().equals(""))
		{
			middle_BT.setText(middle_BtSriString);
		}

		if (left_BTString != null && !left_BTString.trim().equals(""))
		{
			left_BT.setText(left_BTString);
		}

		if (right_src_image != null && !right_src_image.trim().equals(""))
		{
			right_BT.setText(right_src_image);
		}

		if (left_bottom_IV_icon != 0)
		{
			left_bottom_IV.setImageResource(left_bottom_IV_icon);
		}
		// Listeners are always attached; a null listener then hides its control in the checks
		// below, while the button text is replaced only when a non-blank string was given.
		middle_BT.setOnClickListener(middleClickListener);
		right_BT.setOnClickListener(rightClicListener);
		left_bottom_IV.setOnClickListener(left_bottom_IV_clicListener);
		left_BT.setOnClickListener(firstClickListener);

		if (this.middleClickListener == null)
		{
			middle_BT.setVisibility(View.GONE);
		}
		if (this.rightClicListener == null)
		{
			right_BT.setVisibility(View.GONE);
		}
		if (this.left_bottom_IV_clicListener == null)
		{
			left_bottom_IV.setVisibility(View.GONE);
		}

		if (this.firstClickListener == null)
		{
			left_BT.setVisibility(View.GONE);
		} else
		{
			left_BT.setVisibility(View.VISIBLE);
		}

		// The button bar is hidden only when all three button listeners are null; the bottom-left
		// icon does not count.
		if (this.middleClickListener == null
				&& this.rightClicListener == null
				&& this.firstClickListener == null)
		{
			operator_bar_RL.setVisibility(View.GONE);
		} else
		{
			operator_bar_RL.setVisibility(View.VISIBLE);
		}

		// The top bar is hidden only when there is no title text, no title icon and no bottom-icon
		// listener.
		if ((title_string == null || title_string.trim().equals(""))
				&& title_icon == 0 && left_bottom_IV_clicListener == null)
		{
			topbar.setVisibility(View.GONE);
		}
		switch (dialogStyle)
		{
		case DIALOG_STRING:
			if (content != null && !content.trim().equals(""))
			{
				tv1.setText(content);
				tv1.setPadding(0, 40, 0, 40);
				tv1.setGravity(Gravity.LEFT);
			}
			break;
		// Progress style hides the text, top bar and button bar whatever the setters supplied.
		case DIALOG_PROGRESS:
			tv1.setVisibility(View.GONE);
			topbar.setVisibility(View.GONE);
			operator_bar_RL.setVisibility(View.GONE);
			progress_imformation.setTextColor(context.getResources().getColor(
					R.color.white));
			if (content != null && !content.trim().equals(""))
			{
				progress_imformation.setText(content);
			}
			prograss_LL.setVisibility(View.VISIBLE);

			break;
		case DIALOG_OTHER:
		case DIALOG_FULL:
			// extraViewGroup must be set and must not already have a parent, since
			// ViewGroup.addView rejects a null child or one that already has a parent.
			content_LL.addView(extraViewGroup);
			break;
		}
	}

	public void setTitle_icon(int title_icon)
	{
		this.title_icon = title_icon;
	}

	public void setTitle_string(String title_string)
	{
		this.title_string = title_string;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	/**
	 * The first argument becomes the middle button text and the second its click listener.
	 */
	public void setMiddleBtListenerAndValue(String firstBtSriString,
			View.OnClickListener firClickListener)
	{
		this.middle_BtSriString = firstBtSriString;
		this.middleClickListener = firClickListener;
	}

	public void setRightBtListenerAndValue(String second_src_image,
			View.OnClickListener second_clicListener)
	{
		this.right_src_image = second_src_image;
		this.rightClicListener = second_clicListener;
	}

	public void setLeftBottomIVListenerAndValue(int second_IV_icon,
			View.OnClickListener second_IV_clicListener)
	{
		this.left_bottom_IV_icon = second_IV_icon;
		this.left_bottom_IV_clicListener = second_IV_clicListener;
	}

	public void setLeftBtListenerAndValue(String third_src_String,
			View.OnClickListener third_clicListener)
	{
		this.left_BTString = third_src_String;
		this.firstClickListener = third_clicListener;
	}

	public void setExtraView(View extraViewGroup)
	{
		this.extraViewGroup = extraViewGroup;
	}

	public View getExtraView()
	{
		return extraViewGroup;
	}

	/**
	 * Unlike the other setters, this applies at once, so it needs the views bound by onCreate
	 * first.
	 */
	public void setSecondIVBackgound(int source)
	{
		left_bottom_IV.setImageResource(source);
	}

}
