/*
 * Routes a clicked button's String tag to AudioPlayService. With assetFlag set, tags naming a
 * question or paragraph go through playAudio, and every other tag plays the user's recording from
 * topicFolderName. Without assetFlag, every tag plays as a recording.
 */
package com.quavilia.anglo.ui;

import android.view.View;
import android.widget.Button;

import com.quavilia.anglo.service.AudioPlayService;

/**
 * Plays the question/paragraph audio or the user's recording when a listen button is clicked.
 * 
 */
public class UserListenButtonListener implements View.OnClickListener {
	
	private AudioPlayService audioPlayService;
	private boolean assetFlag;
	private String topicFolderName;
	public static final String QUESTION = "question";
	public static final String PARAGRAPH = "paragraph";

	public UserListenButtonListener(AudioPlayService audioPlayService, boolean assetFlag, String topicFolderName) {
		
		this.audioPlayService = audioPlayService;
		this.assetFlag = assetFlag;
		this.topicFolderName = topicFolderName;
	}

	@Override
	public void onClick(View view) {
		
		// The view must be a Button whose tag is a String, or the casts throw ClassCastException.
		Button selectedButton = (Button) view;
		
		String tagString = (String) selectedButton.getTag();
		
		if(assetFlag) {
			
			// Matching is a case-sensitive substring test: a tag such as question2 goes to
			// playAudio, while a tag such as answer2 goes to playRecordedAudio.
			if(!tagString.contains(QUESTION) && !tagString.contains(PARAGRAPH))
				audioPlayService.playRecordedAudio(tagString, topicFolderName, selectedButton);
						
			else{
				
				audioPlayService.playAudio(tagString);
			}
		}
		
		else {
	       
			audioPlayService.playRecordedAudio(tagString, topicFolderName, selectedButton);
	    }	
  }
		

		  public void stopAndReleaseMPlayer() {
			  
			  audioPlayService.stopAndReleaseMPlayer();
		  }
}
