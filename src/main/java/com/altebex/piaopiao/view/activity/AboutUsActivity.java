/*
 * Shows a static about screen, reports a start and an end for page "10" to StatService while it is
 * being created, and closes when goback is called.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.altebex.piaopiao.R;

public class AboutUsActivity extends Activity {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_about);


		StatService.onResume(this);
		StatService.onPause(this);

		StatService.onPageStart(this, "10");
		StatService.onPageEnd(this, "10");
	}

	public void goback(View v){
		finish();
	}

}
