/*
 * Android broadcast receiver for push intents. It reads the channel and the JSON payload from the
 * extras, walks the payload's keys, and hands alert text, miles and ad removal to the
 * PromotionsManager singleton. After each key it asks the manager to apply whatever promotions are
 * queued. JSON errors are caught and only logged in debug mode.
 */
package com.norradex.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norradex.crazybelts.CrazyBelts;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	  try {
	      if(CrazyBelts.DEBUG) {Log.d("PARSE PUSH", "Action : " + intent.getAction()); }
	      // The channel is read only to be logged.
	      String channel = intent.getExtras().getString("com.parse.Channel");

	      if(CrazyBelts.DEBUG) { Log.d("PARSE PUSH", "Channel : " + channel); }
	      // Payload text that is not valid JSON throws JSONException, and the catch below leaves
	      // every promotion untouched.
	      JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
	      Iterator<String> itr = json.keys();

	      // Promotions from earlier keys may be applied before later keys are read. Anything that
	      // cannot be applied yet stays queued in the manager for a later consume call.
	      while(itr.hasNext()) {
	           String key = itr.next();
	           if(key.equals("alert"))
	           {
	        	   if(CrazyBelts.DEBUG) { 
	                   Log.d("PARSE PUSH",(String) json.get(key));
	               }
	        	   PromotionsManager.getInstance().setPushText( (String) json.get(key) );
	           }
	           if(key.equals("milesToAdd"))
	           {
	        	   // getInt accepts numbers or numeric strings; any other value throws
	        	   // JSONException, which ends the loop, and keys already handled stay applied.
	        	   PromotionsManager.getInstance().addMilesToAdd(json.getInt(key));
	        	   
	        	   if(CrazyBelts.DEBUG) { 
	                   Log.d("PARSE PUSH",json.getInt(key)+" miles added");
	               }
	           }
	           if(key.equals("disableAds"))
	           {
	        	   PromotionsManager.getInstance().disableAds();
	        	   
	        	   if(CrazyBelts.DEBUG) { 
	                   Log.d("PARSE PUSH","ads disabled");
	               }
	           }
	           
	           //try to consumed the promotions
	           //first ommited and ignored by showing TextBatch
	           PromotionsManager.getInstance().consumePromotionsByPush();

	           if(CrazyBelts.DEBUG) { 
	               // getString turns any value type into text, so numbers and booleans log as
	               // well.
	               Log.d("PARSE PUSH", key + " : " + json.getString(key)); 
	           }
	       }
	       
	  } catch (JSONException e) {
		  if(CrazyBelts.DEBUG) { 
		      Log.d("PARSE PUSH", "JSONException : " + e.getMessage());
			  e.printStackTrace();
		  }
	  }
	}

}
