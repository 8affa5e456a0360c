/*
 * Entry activity that stores a static reference to itself and its launching Intent, then starts
 * the activity class named by START_CLASS_NAME; any exception in onCreate only shows a short
 * toast.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class MyActivity extends Activity {
	
	public static final String START_CLASS_NAME = "###START_CLASS_NAME###";
	public static MyActivity instance = null;
	private Intent myIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			
			instance = this;
			
			myIntent = getIntent();
			
			Intent intent = new Intent();
			intent.setClassName(getApplicationContext(), START_CLASS_NAME);
			startActivity(intent);
		}
		catch(Exception e)
		{
			Toast.makeText(this, "Exception", Toast.LENGTH_SHORT).show();
		}
			
	}
	
	public Intent getMyIntent(){
		return myIntent;
	}
	
}
