/*
 * Shows a static "about" text in a WebView. onCreate applies the saved language, inflates the
 * layout, wraps the about_pilates string in an HTML page and then starts an ad banner. Its
 * setContentView overrides record the root view. onDestroy destroys the ad, clears backgrounds and
 * image drawables across the whole view tree, and then requests garbage collection.
 */
package pilates.pilates;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

public class page_about extends Activity {  

	
	final StringBuilder html = new StringBuilder();
	private WebView AboutWebView;

	private AdView mAdView;
	SharedPreferences mSettings;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 mSettings = PreferenceManager.getDefaultSharedPreferences(this);				
				
				
		// Index 0 keeps the device locale. Values 1 to 13 map to de, es, fr, it, ru, sv, en, da,
		// cs, no, el, pt and sk, and any other non-zero value falls back to en.
		int n=mSettings.getInt("selected_lang", 0);					
		
		if(n!=0) {			
			String mylang="en";
			
			if(n==1) mylang="de";
			
			if(n==2) mylang="es";
			
			if(n==3) mylang="fr";
			
			if(n==4) mylang="it";
			
			if(n==5) mylang="ru";
			
			if(n==6) mylang="sv";
			
			if(n==7) mylang="en";
			
			if(n==8) mylang="da";
			
			if(n==9) mylang="cs";
			
			if(n==10) mylang="no";
			
			if(n==11) mylang="el";
			
			if(n==12) mylang="pt";
			
			if(n==13) mylang="sk";
			
			Locale locale = new Locale(mylang);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
	        config.locale = locale;
	        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
		
		// The locale set above has to be in place before this inflation and before showWebView
		// calls getString, so that both use the chosen language.
		setContentView(pilates.coach.R.layout.page_about);				
		
		AboutWebView = (WebView) findViewById(pilates.coach.R.id.WebView);		

		// The page is built before the ad view is looked up and loaded.
		showWebView();
		
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

	    mAdView = (AdView) findViewById(pilates.coach.R.id.ad_view);
	    AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);		
	}
	
	
	 public void showWebView() {
		    // Unlike the exercise screen, a failure while building the page is reported as a short
		    // toast carrying the exception message.
		    try {
		            // The about_pilates string is inserted into the markup as is, so any HTML tags
		            // it contains are rendered by the WebView.
		            html.append("<html><head></head><body><div style=\"margin: 10; text-align: center; "
		            		+ "font-size: 40px; width: 100%;\">"
		            		+getString(pilates.coach.R.string.about_pilates)+"</div></body></html>");
		            
		            AboutWebView.getSettings().setJavaScriptEnabled(true);
		            AboutWebView.getSettings().setLoadWithOverviewMode(true);
		            AboutWebView.getSettings().setUseWideViewPort(true);
		            AboutWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		            AboutWebView.setScrollbarFadingEnabled(true);
		            AboutWebView.getSettings().setBuiltInZoomControls(true);
		            AboutWebView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null); 		            
		}
		 catch (Exception e) {Toast.makeText(this,"error:"+e.getMessage(),Toast.LENGTH_SHORT).show();}
		}
	 
	 
	@Override
	protected void onResume() {		
		System.gc();
	    super.onResume();
	    if(mAdView != null) {mAdView.resume();	}
	}
	
	@Override
	protected void onPause() {			
	    super.onPause();
	    System.gc();
	}	
	
	@Override
	public void setContentView(int layoutResID) {
	    // Inflating here and delegating to setContentView(View) ensures m_contentView holds the
	    // root that onDestroy walks.
	    setContentView(((ViewGroup) LayoutInflater.from(this).inflate(
	            layoutResID, null)));
	}
	private ViewGroup m_contentView = null;
	
	@Override
	public void setContentView(View view) {
	    super.setContentView(view);
	    m_contentView = (ViewGroup) view;
	}

	public void setContentView(View view, RelativeLayout.LayoutParams params) {
	    super.setContentView(view, params);
	    m_contentView = (ViewGroup) view;
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if (mAdView != null) {
	        mAdView.destroy();
	    }
	    
	    // release the drawables of the whole view tree
	    nullViewDrawablesRecursive(m_contentView);
	    // Clearing the field after the walk drops this activity's own reference to the view tree.
	    m_contentView = null;
	    System.gc();		
	}
	
	private void nullViewDrawablesRecursive(View view) {
	    if (view != null) {
	        try {
	            // A leaf view fails this cast, and the catch skips straight to clearing its own
	            // drawables.
	            ViewGroup viewGroup = ((ViewGroup) view);
				int childCount = viewGroup.getChildCount();
	            for (int index = 0; index < childCount; index++) {
	                nullViewDrawablesRecursive(viewGroup.getChildAt(index));
				}
	        } catch (Exception e) {}
			
	        nullViewDrawable(view);
	    }
	}
	
	private void nullViewDrawable(View view) {
	    try {
	        view.setBackgroundDrawable(null);
	    } catch (Exception e) {}

	    // Only ImageViews pass this cast and have their image drawable removed; other views keep
	    // just the background clearing above.
	    try {
	        ((ImageView) view).setImageDrawable(null);
	        ((ImageView) view).setBackgroundDrawable(null);
	    } catch (Exception e) {}

	}
}
