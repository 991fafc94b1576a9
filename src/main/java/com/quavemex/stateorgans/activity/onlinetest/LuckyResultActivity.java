/*
 * Shows the lucky-draw screen. onCreate reads the "pagerid" extra and loads the lucydraw animation
 * with a linear interpolator. The home button finishes the activity, and tapping bt plays the
 * animation on the bg image.
 */
package com.quavemex.stateorgans.activity.onlinetest;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.table.Resp;

public class LuckyResultActivity extends BaseActivity {

	public LuckyResultActivity _this;
	private int pagerid;
	private Resp<String> data;
	Animation operatingAnim;
	private ImageView bg,bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        _this = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.luckydraw);
		bg = (ImageView) findViewById(R.id.bg);
		// When the starting intent has no "pagerid" extra, this gives 0.
		pagerid = getIntent().getIntExtra("pagerid", 0);
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.lucydraw);   
        LinearInterpolator lin = new LinearInterpolator();   
        // With a linear interpolator the animation runs at a constant rate instead of the default
        // ease-in, ease-out.
        operatingAnim.setInterpolator(lin);  
		bt = (ImageView) findViewById(R.id.bt);
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_this.finish();
			}
		});
        bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (operatingAnim != null) {
		        	// Each tap calls startAnimation again, so a tap during a run starts the
		        	// animation over from its first frame.
		        	bg.startAnimation(operatingAnim);
				}  
			}
		});
 	}
}
