/*
 * Toggles microphone recording into a 3GPP file with AMR narrowband audio, one file per answer and
 * folder. Each press of checkRecordingStateAndStart switches between starting and stopping.
 * Starting stops playback and disables the other recording buttons and all listening. Stopping
 * restores the start image and re-enables recording and listening.
 */
package com.quavilia.anglo.service;

import android.media.MediaRecorder;
import android.widget.Button;

import com.quavilia.anglo.fileservice.AudioFileService;

import java.io.IOException;

public class AudioRecordingService {
	private AudioRecordingInterface activity;
	private MediaRecorder mRecorder = null;
	/**
	 * Never changed, so RECORDING_STATE equal to this means no recording is running.
	 */
	private boolean RECORDING_STOPPED = false;
	boolean RECORDING_STATE = false;
	private AudioFileService audioFileService;

	public AudioRecordingService(AudioRecordingInterface activity) {
		this.activity = activity;
		audioFileService = new AudioFileService();
	}

	private void startRecording(String answerSuffix, String folderName) {
		String mFileName = audioFileService.initRecordingFilePath(answerSuffix,
				folderName);
		// Playback is stopped before the microphone is opened.
		activity.stopAndReleasePlayer();
		mRecorder = new MediaRecorder();
		// Android requires the audio source before the output format, and the format before the
		// encoder. Changing this order makes the recorder throw.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IllegalStateException | IOException e) {
			// A recorder that did not start is released, so the next press has nothing to stop.
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void checkRecordingStateAndStart(Button selectedButton,
			String answer, String folderName) {
		if (RECORDING_STATE == RECORDING_STOPPED) {
			startRecording(answer, folderName);
			activity.setStopRecordingButtonImage(selectedButton);
			activity.disableAllOtherRecording(selectedButton);
			activity.disableAllListening();
		} else {
			activity.setStartRecordingButtonImage(selectedButton);
			stopRecording();
			activity.enableAllRecording();
			activity.enableAllListening();
		}
		// The flag flips after either branch, so the next press takes the other one.
		RECORDING_STATE = !RECORDING_STATE;
	}
	
	/**
	 * Does nothing when no recorder is active. A recording stopped before any audio was captured
	 * is still released.
	 */
	public void stopRecording(){
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

}
