/*
 * Passes each record-button click to AudioRecordingService, together with the button, its String
 * tag and the topic folder. The service then decides from its own state whether to start
 * recording. The play service is held only so that playback can be stopped through this listener.
 */
package com.quavilia.anglo.ui;

import android.view.View;
import android.widget.Button;

import com.quavilia.anglo.service.AudioPlayService;
import com.quavilia.anglo.service.AudioRecordingService;

/**
 * Starts or stops recording the user's voice when a record button is clicked.
 * 
 */
public class UserRecordButtonListener implements View.OnClickListener {
	
	private AudioRecordingService audioRecordingService;
	private AudioPlayService audioPlayService;
	private String topicFolderName;

	public UserRecordButtonListener(AudioRecordingService audioRecordingService, AudioPlayService audioPlayService, String topicFolderName) {
		
		this.audioRecordingService = audioRecordingService;
		this.audioPlayService = audioPlayService;
		this.topicFolderName = topicFolderName;
	}

	@Override
	public void onClick(View view) {
		
		Button selectedButton = (Button) view;
		
		String tagString = (String) selectedButton.getTag();
		
		audioRecordingService.checkRecordingStateAndStart(selectedButton, tagString, topicFolderName);
		
    }	
	
	public void stopAndReleaseMPlayer() {
		
			 audioPlayService.stopAndReleaseMPlayer();
	}
		 
	/**
	 * Stops playback first and then recording, so both services give up their resources in one
	 * call.
	 */
	public void releaseAllResource() {
		
			audioPlayService.stopAndReleaseMPlayer();
			audioRecordingService.stopRecording();
    }
}
