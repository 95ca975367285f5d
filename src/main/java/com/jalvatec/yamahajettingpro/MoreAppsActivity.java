/*
 * Shows a list of recommended apps read from a JSON config and opens the store page of the one
 * tapped. Each onResume clears the adapter and starts FetchRecommendedAppsTask, which parses the
 * JSON into MoreAppItem objects off the main thread and reports timing and counts. The task hands
 * its list to ResultHandler in a message with what 1000. The handler runs on the thread that
 * created the activity and refills the adapter there. A tap reports the choice and opens the
 * market link, falling back to the web link.
 */
package com.jalvatec.yamahajettingpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.AppInfo;
import app.results.MoreAppItem;
import app.results.MoreAppsAdapter;
import app.serial.Utils;
import app.units.CommonUtils;

public class MoreAppsActivity extends AppCompatActivity {
	public SharedPreferences prefs = null;
	public MoreAppsAdapter adapter = null;
	public ArrayList<MoreAppItem> appList = null;
	/**
	 * Created together with the activity, so its no-argument constructor binds it to the main
	 * thread's looper; this is where the list view gets updated.
	 */
	public final ResultHandler handler = new ResultHandler();


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.moreapps_title));

		appList = new ArrayList<MoreAppItem>();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		setContentView(R.layout.more_apps);

		// The adapter is given appList; the background task later puts a new list into the field,
		// and items reach the adapter only through the handler's add calls.
		adapter = new MoreAppsAdapter(this, R.layout.moreapps_row, appList);
		adapter.items = appList;
		adapter.context = this;

		ListView listView = findViewById(R.id.ResultsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AppClickListener());
	}
	
	@Override
    public final void onResume() {
		super.onResume();

		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String appURL = getString(R.string.config_recommendedapps_defaultJSON);

			// The list is emptied before each fetch, so returning to the screen shows no rows
			// until the new message arrives.
			adapter.clear();

			FetchRecommendedAppsTask task = new FetchRecommendedAppsTask(prefs, appURL);
			task.execute();
		} catch (Throwable e) {
			PreferenceManager.getDefaultSharedPreferences(this);
		}
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.simple_menu2, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
	        // The menu's back item behaves like the system back button.
	        case R.id.back:
	            super.onBackPressed();
	        	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	//click handlers
	public final class AppClickListener implements ListView.OnItemClickListener {
		 @Override
		 public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // item.app holds the id and the two links that the fetch task built from the JSON row.
            final MoreAppItem item = (MoreAppItem) parent.getItemAtPosition(position);

            final AppInfo app = item.app;
            final String appId = app.id;

            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("FROM" ,getString(R.string.config_recommendedapps_thisapp));
            map.put("SELECTED_APP_ID" ,appId);
            map.put("SELECTED_APP_PRIMARY_LINK", app.primaryLink);
            map.put("SELECTED_APP_SECONDARY_LINK", app.secondaryLink);

            // The click is reported before any launch is tried, so it is counted even if both
            // links fail.
            CommonUtils.reportEvent(map, prefs);


            try {
                final Intent appStore = new Intent(Intent.ACTION_VIEW, Uri.parse(app.primaryLink));
                startActivity(appStore);
            } catch (final Throwable t) {
                CommonUtils.reportError(t, map, prefs);
                try {
                    final Intent appStore = new Intent(Intent.ACTION_VIEW, Uri.parse(app.secondaryLink));
                    startActivity(appStore);
                } catch (final Throwable t2) {
                    // If the web link also fails, the error is only reported and nothing opens.
                    CommonUtils.reportError(t2, map, prefs);
                }
                
            }
		 }
	}
	
	public final class ResultHandler extends Handler {
		@Override
		public final void handleMessage(final Message msg) {
			super.handleMessage(msg);
			//switch based on what the message type is
			switch (msg.what) {
			// Only FetchRecommendedAppsTask sends what 1000, and its obj is always the ArrayList
			// it built, which makes the cast below hold.
			case 1000:
				adapter.clear();
				
				for (MoreAppItem app : (ArrayList<MoreAppItem>) msg.obj) {
					adapter.add(app);
				}

				// The adapter is cleared again before the items are added, so rows from an earlier
				// fetch are not doubled.
				adapter.notifyDataSetChanged();
				
				break;
			default:
				break;
			}
		}
	}
	
	public final class FetchRecommendedAppsTask extends AsyncTask<Void, Void, Void> {

		public final SharedPreferences prefs;
		public final String jsonUrl;
		
		public FetchRecommendedAppsTask(SharedPreferences prefs, String jsonUrl) {
			this.prefs = prefs;
			this.jsonUrl = jsonUrl;
		}
		
		@Override
		public final Void doInBackground(Void... params) {
			final SharedPreferences prefs = this.prefs;
			
			final Message msg = Message.obtain();
            msg.what = 1000;

            final long startTime = System.currentTimeMillis();
            String thisLang = Locale.getDefault().getLanguage();
    		
    		final ArrayList<MoreAppItem> appList = new ArrayList<MoreAppItem>();
    		// The list is created before the try block, so whether parsing succeeds or fails, the
    		// message carries it.
    		MoreAppsActivity.this.appList = appList;
    		msg.obj = appList;

            try {
				//fetch apps
            	JSONObject json = Utils.parseJsonOrLog(prefs, jsonUrl);
                JSONArray appsArray = json.getJSONArray("recommended-apps");
                

                // A missing key makes getString throw, which ends the loop. If the third row has
                // no "id", the first two items are still sent and shown.
                for (int i = 0; i < appsArray.length(); i++) {
                	JSONObject row = appsArray.getJSONObject(i);
                    
                    String icon = row.getString("icon");
                    if (icon != null) {
                    	// The icon URL is a template; for example "icon_[WIDTH]x[HEIGHT].png"
                    	// becomes "icon_128x128.png".
                    	icon = icon.replace("[WIDTH]", "128").replace("[HEIGHT]", "128");
                    }
                    
                    String primaryLink = "market://details?id="+row.getString("store-link");
                    String secondaryLink = "http://play.google.com/store/apps/details?id="+row.getString("store-link");
                    
                    final String appId = row.getString("id");
                    final String appTitle = row.getString("title");
                    
                    final AppInfo app = new AppInfo();
                    app.id = appId;
                    app.title = appTitle;
                    app.primaryLink = primaryLink;
                    app.secondaryLink = secondaryLink;
                    app.iconName = icon;
                    
                    MoreAppItem item = new MoreAppItem();
                    item.app = app;
		    		appList.add(item);
                }
  
                //report statistics for this operation
            	{
            		final HashMap<String, String> map = new HashMap<String, String>();
    				map.put("FROM" ,getString(R.string.config_recommendedapps_thisapp));
    				// Reads the list through the field set above, so the count matches the number
    				// of rows parsed.
    				map.put("NUMBER_OF_APPS" ,String.valueOf(MoreAppsActivity.this.appList.size()));
    				// Elapsed milliseconds from the start of doInBackground, covering both the
    				// download and the parse.
    				map.put("DURATION" ,String.valueOf(System.currentTimeMillis() - startTime));
    				map.put("LANG" ,thisLang);

    	            CommonUtils.reportEvent(map, prefs);
            	}
            } catch (Throwable t) {
            	//report statistics for this operation
            	{
            		final HashMap<String, String> map = new HashMap<String, String>();
    				// The error report has no NUMBER_OF_APPS, only the source, duration and
    				// language.
    				map.put("FROM" ,getString(R.string.config_recommendedapps_thisapp));
    				map.put("DURATION" ,String.valueOf(System.currentTimeMillis() - startTime));
    				map.put("LANG" ,thisLang);

    	            CommonUtils.reportError(t, map, prefs);
            	}
            }

            //send the message
            handler.sendMessage(msg);
            
			return null;
		}
		
		@Override
		public final void onPostExecute(Void result) {
		}
	}





}
