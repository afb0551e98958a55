/*
 * Callbacks that the recording service uses to swap button images, enable or disable recording and
 * listening controls, and stop playback.
 */
package com.quavilia.anglo.service;

import android.widget.Button;

public interface AudioRecordingInterface {

	void setStartRecordingButtonImage(Button selectedButton);

	void setStopRecordingButtonImage(Button selectedButton);

	void disableAllOtherRecording(Button selectedButton);

	void stopAndReleasePlayer();

	void enableAllRecording();

	void enableAllListening();

	void disableAllListening();

}
