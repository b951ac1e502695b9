/*
 * Shows one exercise in a WebView. onCreate applies the saved language, inflates the layout,
 * starts an ad banner, reads the "exc" extra, remaps it to a resource number and calls
 * showWebView. showWebView builds an HTML page from resources named after that number. The
 * setContentView overrides remember the root view, so that onDestroy can destroy the ad and then
 * walk the whole tree, detaching backgrounds and image drawables. onResume and onPause request
 * garbage collection, and onResume also resumes the ad view.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

public class html_exc extends Activity {  

	
	/**
	 * The page is accumulated in this field. showWebView appends to it and is called once, from
	 * onCreate.
	 */
	final StringBuilder html = new StringBuilder();
	private WebView ExcWebView;
	int exc;		
	private AdView mAdView;	

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(this);	
		
		// Index 0 keeps the device locale. Values 1 to 6 pick de, es, fr, it, ru and sv, and any
		// other value, including 7, falls back to en. The locale is applied before setContentView
		// and showWebView, so inflated text and getString resolve in the chosen language.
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
				
			Locale locale = new Locale(mylang);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
	        config.locale = locale;
	        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
		
		setContentView(pilates.coach.R.layout.html_exc);
		
		MobileAds.initialize(this,
		"ca-app-pub-0000000000000000~0000000000");

		mAdView = (AdView) findViewById(pilates.coach.R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		mAdView.loadAd(adRequest);
		
		Bundle extras = getIntent().getExtras();
		// A missing "exc" extra reads as 0, which passes the remapping below unchanged.
		exc=extras.getInt("exc");
		
		// Numbers 60 to 132 are moved into blocks by hundred: 60–75 become 100–115, 76–94 become
		// 200–218, 95–104 become 300–309, 105–113 become 400–408, and 114–132 become 500–518. For
		// example, 80 becomes 204. Any other value is used as is.
		if(exc>=60 && exc<76) exc=exc-60+100;
		else if(exc>=76 && exc<95) exc=exc-76+200;	
		else if(exc>=95 && exc<105) exc=exc-95+300;	
		else if(exc>=105 && exc<114) exc=exc-105+400;		
		else if(exc>=114 && exc<133) exc=exc-114+500;		

		ExcWebView = (WebView) findViewById(pilates.coach.R.id.WebView);
		showWebView();		
	}	
	
	 public void showWebView() {
		    try {
		            // The title comes from string exc<n>. If that string does not exist, getString
		            // throws, the empty catch swallows the exception, and nothing is loaded into
		            // the WebView.
		            html.append("<html><head></head><body><div style=\"width: 100%; margin: 10 auto;\">"
		            		+ "<div style=\"text-align: center; font-weight: bold;font-size: 70px;\">"
		            		+getString(getResources().getIdentifier("exc"+exc, "string", getPackageName()))+"</div>");    
		            // ex<n>.gif is referenced by URL without checking that it exists. The i<n>.png
		            // image and the about_exc<n> text are added only when getIdentifier returns a
		            // non-zero id.
		            html.append("<img src=\"file:///android_res/drawable/ex"+exc+".gif\" width=100%\" />");		            
		            if(getResources().getIdentifier("i"+exc, "drawable", getPackageName())!=0) {
		            	html.append("<img src=\"file:///android_res/drawable/i"+exc+".png\" width=30%\" />");
		            }	            		                 
		            if(getResources().getIdentifier("about_exc"+exc, "string", getPackageName())!=0) {
		            	 html.append("<div style=\"float: right; width:65%; font-weight: bold;font-size: 30px;\">"+getString(getResources().getIdentifier("about_exc"+exc, "string", getPackageName()))+"</div>"); 
		            }		            		 			           
		            html.append("</div></body></html>");	 
		            		
		            ExcWebView.getSettings().setJavaScriptEnabled(true);	
		            ExcWebView.getSettings().setLoadWithOverviewMode(true);
		            ExcWebView.getSettings().setUseWideViewPort(true);
		            ExcWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);	           	            
		            ExcWebView.getSettings().setBuiltInZoomControls(true);
		            ExcWebView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
		}
		 catch (Exception e) {}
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
	    // The layout is inflated with no parent and routed through setContentView(View), so
	    // m_contentView is always recorded for onDestroy.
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
	    m_contentView = null;
	    System.gc();		
	}
	
	private void nullViewDrawablesRecursive(View view) {
	    if (view != null) {
	        try {
	            // Leaf views throw ClassCastException at this cast, and the catch falls through to
	            // clearing that view's own drawables. Children are therefore cleared before their
	            // parent.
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
		
	    // Views that are not ImageViews fail this cast and keep only the background clearing
	    // above.
	    try {
	        ((ImageView) view).setImageDrawable(null);
	        ((ImageView) view).setBackgroundDrawable(null);
	    } catch (Exception e) {}
		
	}
}
