/*
 * Common base for the app's screens: on creation it opens the private "dalronix" preferences and
 * builds a progress dialog that subclasses show during background work.
 */
package cn.dalronix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {

	protected static List<Activity> allActivity = new ArrayList<Activity>();

	protected SharedPreferences sp;

	protected ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before using sp or dialog, since both stay null
		// until here.
		sp = getSharedPreferences("dalronix", MODE_PRIVATE);
		dialog = new ProgressDialog(this);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
