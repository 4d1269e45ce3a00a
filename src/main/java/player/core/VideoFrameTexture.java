/*
 * Delivers decoded video frames through an Android SurfaceTexture bound to an existing GL texture.
 * attachToTexture must run first, creating the texture and the Surface into which a producer
 * renders. onFrameAvailable raises frameReady under frameLock, and awaitFrame waits for the flag,
 * clears it and latches the newest image with updateTexImage.
 */
package player.core;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class VideoFrameTexture implements SurfaceTexture.OnFrameAvailableListener {

	private final String logTag = "PlayerSDK";
	private SurfaceTexture texture = null;
	private Surface surface = null;

	private Object frameLock = new Object();
	private boolean frameReady = false;
	
	public int attachToTexture(int textureId){
		texture = new SurfaceTexture(textureId);

		if(texture == null){
			return PlayerStatusCodes.CODE_32769;
		}
		texture.setOnFrameAvailableListener(this);
		surface = new Surface(texture);
		if(surface == null){
			return PlayerStatusCodes.CODE_32769;
		}
		return PlayerStatusCodes.CODE_0;
	}
	
	/**
	 * Waits at most one 10 ms interval; if no frame arrived, the loop breaks and the method still
	 * clears the flag, calls updateTexImage and returns CODE_0. It needs attachToTexture to have
	 * succeeded first.
	 */
	public int awaitFrame(){
		synchronized(frameLock){
			while(!frameReady){
				try{
					frameLock.wait(10);
					if(!frameReady){
						break;
					}
				}catch(InterruptedException e) {
					e.printStackTrace();
					return PlayerStatusCodes.CODE_32772;
				}
			}
			frameReady = false;
		}
		
		try{
			texture.updateTexImage();
		}catch(Exception e){
			e.printStackTrace();
			return PlayerStatusCodes.CODE_32772;
		}
		
		return PlayerStatusCodes.CODE_0;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		synchronized(frameLock){
			if(frameReady){
				frameReady = true;
			}else{
				frameReady = true;
				frameLock.notifyAll();
			}
		}
	}
}
