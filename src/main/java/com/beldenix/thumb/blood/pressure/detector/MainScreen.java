/*
 * Runs the thumb scan screen: holding a finger on the thumb image starts a line sweep animation, a
 * blink animation, a scan sound and a repeating timer, and lifting it too early aborts the scan.
 * When the timer's third tick comes with the finger still down, hasEnded() checks the sweep
 * animation and, if it has finished, opens ResultScreen with randomly picked systolic, diastolic
 * and pulse values. Static fields keep the first systolic and diastolic pair for later scans in
 * the same process until Back clears them. Banner and interstitial ads load on create, and the
 * share button shows an interstitial before sending a share intent.
 */
package com.beldenix.thumb.blood.pressure.detector;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainScreen extends Activity implements AnimationListener {

    ImageView ThumbImage,LineImage,ThumbBlinkImage,SecondLineImage,iv_beat;
    Animation animationSeq,animation_seq1,animation_Blink;
    Button buttonResult;
    Button buttonShare;
    AdRequest adRequest;
    Vibrator viberate;
    RelativeLayout layout_relative;
    MediaPlayer myPlayer;
    /**
     * Set in onCreate and read by ShareApp to build the shared text.
     */
    public static String package_name;
    SoundPool soundPool;
    
    boolean SImpleTouch=false;
    boolean animation_end = false;
    /**
     * Static, so these outlive the finished activity and are shared by every MainScreen in the
     * process; once applicationExecuted is true, later scans reuse the kept pair.
     */
    static boolean applicationExecuted =false;
    static int keptSystolic = 0;
	static int keptDiastolic = 0;
    /**
     * nCounter counts timer ticks for the current touch and is reset to 0 by doTimerTask and on
     * the third tick.
     */
    int nCounter,counter=0;
    /**
     * Set on an early lift so the touch handler and the timer tick agree that the scan was not
     * completed.
     */
    boolean FingerLift = false;
    /**
     * Set by the third timer tick when the finger is still down, so the lift that follows doesn't
     * run hasEnded() or play the end sound again.
     */
    boolean timer_done = false;
    /**
     * One Timer serves the whole activity; stopTask() cancels only the current task, so the Timer
     * stays usable for the next touch. onDestroy cancels the Timer and ends its thread.
     */
    Timer t = new Timer();
	TimerTask mTimerTask;
	Handler handler = new Handler();
	
	private InterstitialAd interstitialAd;
	boolean shareAds = false;
	boolean ads = false;
	
    @Override    
    protected void onCreate(Bundle savedInstanceState) { 
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		package_name = getApplicationContext().getPackageName();
		
		 // Create the interstitial.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interst_adid));

		requestNewInterstitial();
		
		//for banner ad
		AdView adView = this.findViewById(R.id.adView);
		AdRequest banner_adRequest = new AdRequest.Builder().build();
		adView.loadAd(banner_adRequest);
		

        iv_beat = findViewById(R.id.iv_beat);
        ThumbImage = findViewById(R.id.image_view1);
        LineImage = findViewById(R.id.image_line);
        ThumbBlinkImage = findViewById(R.id.img_thumbblink);
        
        ThumbImage.setVisibility(View.GONE);
        buttonResult = findViewById(R.id.btn_result);
        buttonShare = findViewById(R.id.btn_share);
        
        
        animationSeq = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.sequential);
        animation_seq1 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.sequential1);
        buttonResult.setText(R.string.scan_please);
        animationSeq.setAnimationListener(this);
        
     
        animation_Blink = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink);
        animation_Blink.setAnimationListener(this);
        
        // Pulses the beat image by scaling it to 1.2 over 310 ms, then reversing, repeating
        // without end.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(iv_beat,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY",1.2f));
        scaleDown.setDuration(310);

        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown.start();
        
        
        ThumbBlinkImage.setOnTouchListener(new View.OnTouchListener() {
                        
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // A press starts a fresh scan. Any playing sound is stopped first so the scan
                // sound doesn't overlap it.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                	CheckMediaPlayer();
                	LineImage.startAnimation(animationSeq);
                	LineImage.setImageResource(R.drawable.line);
                	ThumbImage.setVisibility(View.VISIBLE);
                    ThumbBlinkImage.startAnimation (animation_Blink);
                    buttonResult.setTextColor(Color.BLACK);
                    buttonResult.setText(R.string.scanning);
                    LineImage.setVisibility(View.VISIBLE);
                    iv_beat.setVisibility(View.VISIBLE);
                    doTimerTask();
                    Multimedia.playAudio(MainScreen.this, R.raw.scan);
                 }
                else
                if (event.getAction() == MotionEvent.ACTION_UP)
                {                    
                	ThumbBlinkImage.clearAnimation();
                	ThumbImage.setVisibility(View.GONE);
                    LineImage.setVisibility(View.GONE);
                    iv_beat.setVisibility(View.INVISIBLE);
     
                    // A lift before the third tick still calls hasEnded(), so a sweep animation
                    // that has already finished yields a result anyway.
                    if(timer_done==false)
                    {
                    	FingerLift = true;
                    	hasEnded();
                    	CheckMediaPlayer();
                    	Multimedia.playAudio(MainScreen.this, R.raw.end_sound);
                    }
                    // animation_end holds the last value set by hasEnded(); if it is false, the
                    // scan counts as aborted and the "not detected" text is shown. Either way the
                    // timer task is cancelled, so it can't open the result screen a second time.
                    if(animation_end==true)
                    {
                    	FingerLift = false;
                    	timer_done = false;
                    	stopTask();
                    }
                    else
                    {
                    	FingerLift = false;
                        timer_done = false;
                        stopTask();
                        CheckMediaPlayer();
	            		buttonResult.setTextColor(Color.parseColor("#990000"));
	            		buttonResult.setText(R.string.not_detect);
	            		Multimedia.playAudio(MainScreen.this, R.raw.abborted_sound);
	            		animationSeq.cancel();
                    }
                }        
                return true;
            }
        });
        
        View.OnClickListener share_listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
					// With no loaded ad, the app is shared at once and a new ad is requested for
					// the next tap.
					if (interstitialAd != null && interstitialAd.isLoaded()) {	
						interstitialAd.show();
					} else {
						requestNewInterstitial();
						ShareApp();	
					}

			// The listener is attached on each click, and closing a shown ad is what triggers
			// ShareApp and the reload.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					requestNewInterstitial();
					ShareApp();
				
				}
			});
            }            
        };
        buttonShare.setOnClickListener(share_listener);
        
        //End Share button
    } 
    
	/**
	 * Opens a chooser for a plain-text share whose subject is the app name and whose body is a
	 * store link built from package_name.
	 */
	private void ShareApp() {
		
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+package_name);
        startActivity(Intent.createChooser(sharingIntent, "Share Link to this app via"));	
		
	}
	
    public void onAnimationRepeat(Animation animation) {
        
    }
 
    /**
     * Registered on both the sweep and the blink animation, so whichever ends resets both and
     * swaps the line to its transparent drawable.
     */
    public void onAnimationEnd(Animation animation) {

      	if (animation != null) {
            animationSeq.reset();            
            animation_Blink.reset();
        }
      	LineImage.setImageResource(R.drawable.trnprnt_line);
    }
 
    public void onAnimationStart(Animation arg0) {
     
    }
    
	/**
	 * Records the sweep animation's end state in animation_end and returns it. Only when it has
	 * ended does this mark the scan complete and move on. Ranges: systolic 100 to 144, diastolic
	 * 75 to 104, pulse 65 to 119. The first completed scan stores its systolic and diastolic
	 * values; later scans show the stored pair with a new pulse each time.
	 */
	public boolean hasEnded() {
		animation_end = animationSeq.hasEnded();
		if (animation_end == true) {
			buttonResult.setText(R.string.scan_cmplt);
			buttonResult.setTextColor(Color.parseColor("#005B00"));
			counter++;
			
		    int Systolic = new Random().nextInt(45) + 100;
		    int Diastolic = new Random().nextInt(30) + 75;
		    int pulse = new Random().nextInt(55) + 65;
	
			if(!applicationExecuted)
			{
				applicationExecuted = true;
				keptSystolic = Systolic;
				keptDiastolic = Diastolic;
				
		        showResult(Systolic, Diastolic, pulse);
		        
			}
			
			else
			{
				showResult(keptSystolic,keptDiastolic,pulse);
			}
			
		}
		return animation_end;
	}
	
	public void showResult(int systolic, int diastolic)
	{
		// finish() removes this screen, so Back from the result screen doesn't return to the scan.
		Intent i = new Intent(MainScreen.this,  ResultScreen.class);
        i.putExtra("systolic", systolic);
        i.putExtra("diastolic", diastolic);
        startActivity(i);
        finish();
	}
	
	/**
	 * Ticks run on the Timer thread but are posted to the main-thread handler, because they touch
	 * views and the activity. With a 500 ms delay and a 1300 ms period, the third tick comes 3100
	 * ms after the press, and the task cancels itself there.
	 */
	public void doTimerTask(){
		nCounter = 0;										
		mTimerTask = new TimerTask() {					   
			public void run() {							   
				handler.post(new Runnable() {
					public void run() {

							nCounter++;
						    if (nCounter == 3) {
						    	nCounter=0;
						        mTimerTask.cancel();

						       if(FingerLift == false)
						       {
						    	   			timer_done = true;
						    	   			CheckMediaPlayer();
						    	   			Multimedia.playAudio(MainScreen.this, R.raw.end_sound);
						    	   			hasEnded();
						       }
						       else
					           {
					               		FingerLift = false;
					               		timer_done = false;
					           }
						     }
							}
			});
						    		
				}
		};
							    					   
							    	t.schedule(mTimerTask, 500, 1300);

		
	}
	
	/**
	 * Cancels only the current task, so a press with no prior task is a no-op here.
	 */
	public void stopTask()
	{
						    	
		if (mTimerTask != null)
		{
		        mTimerTask.cancel();
		}
	}

	/**
	 * Called before each new sound so only one clip plays at a time.
	 */
	public void CheckMediaPlayer()
	{
		if (Multimedia.IsAudioPlaying()) {
			Multimedia.stopAudio();}
	}
	public void showResult(int systolic, int diastolic, int pulse)
	{
		Intent i = new Intent(MainScreen.this,  ResultScreen.class);
        i.putExtra("systolic", systolic);
        i.putExtra("diastolic", diastolic);
        i.putExtra("pulse", pulse);
        startActivity(i);
        finish();
	}
		
	/**
	 * Clears the static values so the next visit starts a new first reading.
	 */
	public void onBackPressed()
	{
		CheckMediaPlayer();
		applicationExecuted =false;
		keptSystolic = 0;
		keptDiastolic = 0;
		finish();
	}

	@Override
	protected void onDestroy() {
		t.cancel();
		super.onDestroy();
	}
	
	/**
	 * Builds a fresh request each time; the share flow calls this after a shown ad closes or when
	 * none was ready.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

}
