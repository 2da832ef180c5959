/*
 * Shows the splash screen whose button leads to GenderScreen, putting an interstitial ad in front
 * of that step when one has loaded. With no loaded ad the button goes straight to GenderScreen;
 * otherwise the ad is shown and its close listener does the same navigation. Either way a new ad
 * is requested and the splash activity finishes.
 */
package com.beldenix.thumb.blood.pressure.detector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity {

    Button btntakemetoapp;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;
 
    @Override    
    protected void onCreate(Bundle savedInstanceState) { 
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity); 
		
		
		 // Create the interstitial.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interst_adid));
			
		requestNewInterstitial();

        btntakemetoapp = findViewById(R.id.takemetoapp);
		 //on my button click --
		btntakemetoapp.setOnClickListener(new View.OnClickListener() {
		         @Override
		         public void onClick(View v) {
		        	 
						if (interstitialAd != null && interstitialAd.isLoaded()) {	
							interstitialAd.show();
						} else {
				        	 Intent myIntent = new Intent(SplashScreen.this,  GenderScreen.class);
				        	 requestNewInterstitial();
				             SplashScreen.this.startActivity(myIntent);
				             SplashScreen.this.finish();
						}

		         }
		});
		
		// Attached once in onCreate; it covers every shown ad, since the click handler only
		// navigates itself when no ad was ready.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Intent myIntent = new Intent(SplashScreen.this,  GenderScreen.class);
				requestNewInterstitial();
				SplashScreen.this.startActivity(myIntent);
				SplashScreen.this.finish();
			}
		});
		
   }

   private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	  }
	

}
