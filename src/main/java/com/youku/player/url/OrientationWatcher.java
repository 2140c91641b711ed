/*
 * Turns sensor angles into OrientationState buckets and calls the OrientationCallback on chosen
 * transitions. Angles in the gaps (31–59, 121–149, 211–239, 301–329) and the -1 reported for a
 * flat device change nothing. The first reading after construction or stopListening only seeds the
 * state, so the starting position fires no callback. skipNextChange makes the next upright or
 * right-on-top reading update state silently.
 */
package com.youku.player.url;

import android.app.Activity;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public class OrientationWatcher extends OrientationEventListener {
  
	private OrientationState orientation = OrientationState.UNKONWN; // state
	/**
	 * Consumed by the next upright or right-on-top reading whatever the previous state;
	 * left-on-top and bottom-up readings ignore it.
	 */
	public boolean ignoreNext = false;
	private OrientationCallback callback;
	private boolean paused = false;
  
	public OrientationWatcher(Activity context, OrientationCallback callback) {
		super(context, SensorManager.SENSOR_DELAY_NORMAL);
		this.callback = callback;
 
 
	}

  private void updateOrientation(int rotation) {
 
      
    // Upright covers 0–30 and 330–360: 345 is upright, while 40 matches no bucket and leaves the
    // state as it was.
    if (rotation >= 0 && rotation <= 30 || rotation >= 330 && rotation <= 360)
    	orientation = OrientationState.UPRIGHT;
    else if (rotation >= 60 && rotation <= 120)
    	 orientation = OrientationState.LEFTONTOP;
    else  if (rotation >= 150 && rotation <= 210)
    	orientation = OrientationState.BOTTOMUP;
    else  if (rotation >= 240 && rotation <= 300)
    	orientation = OrientationState.RIGHTONTOP;
  
 
  }
  
  @Override
  public void onOrientationChanged(int rotation) {
 
	  if (orientation == OrientationState.UNKONWN)
		  updateOrientation(rotation);
 
	  // Return-to-upright fires only when coming from either landscape state; arriving from
	  // BOTTOMUP just updates the state.
	  if (rotation >= 0 && rotation <= 30 || rotation >= 330 && rotation <= 360)//upright
    {
    	if (!ignoreNext && orientation != OrientationState.UPRIGHT
    			&& (orientation == OrientationState.LEFTONTOP
    					|| orientation == OrientationState.RIGHTONTOP) && !paused) {
			if (callback != null)
				callback.onReturnToUpright();
		} else if (ignoreNext == true)
			ignoreNext = false;
		else if(paused && callback!= null){
			callback.onResumeFromPause();
			paused = false;
		}
		orientation = OrientationState.UPRIGHT;
		
     }
    else if (rotation >= 60 && rotation <= 120)//leftonTop
    {
    	// Left-on-top and bottom-up fire on every entry into their bucket from any prior state.
    	if(orientation != OrientationState.LEFTONTOP &&  callback!= null)
    		callback.onLeftOnTop();
    	orientation = OrientationState.LEFTONTOP;
    }
    else  if (rotation >= 150 && rotation <= 210)//bottom up
    {
    	if(orientation != OrientationState.BOTTOMUP &&  callback!= null)
    		callback.onBottomUp();
    	orientation = OrientationState.BOTTOMUP;
    }
    else  if (rotation >= 240 && rotation <= 300)//rightonTop
    {
        if(!ignoreNext && orientation != OrientationState.RIGHTONTOP){
        	// Right-on-top fires only from UPRIGHT or BOTTOMUP; coming from LEFTONTOP updates the
        	// state without a callback.
        	if(orientation== OrientationState.UPRIGHT || orientation == OrientationState.BOTTOMUP){
        		if(callback !=null)
        			callback.onRightOnTop();
        	}
        }else if(ignoreNext == true){
        	ignoreNext = false;
        }
        orientation = OrientationState.RIGHTONTOP; 
    }  
  }

  public void startListening() {
	// canDetectOrientation is false when no suitable sensor exists, and then listening is never
	// enabled.
	if (canDetectOrientation())
		enable();
  }

  public void stopListening() {
    disable();
	// Resetting to UNKONWN makes the first reading after a restart seed the state rather than fire
	// a callback.
	orientation = OrientationState.UNKONWN;
  }

  public void skipNextChange() {
    ignoreNext = true;
  }
  
  public void setCallback(OrientationCallback cb) {
    this.callback = cb;
  }
}
