/*
 * Builds file paths for recorded answers as <external
 * storage>/<TransferUtil.DATA_FILE_DIRECTORY>/<folderName>/<name>.mp3. initRecordingFilePath goes
 * through getOutputSoundFile, which creates the folder before it returns the path.
 * getRecordedFilePath computes the same path without touching the disk, and
 * deleteIfRecordedFileExists removes that file when it is present. No code here creates the audio
 * file itself; callers write to the returned path.
 */
package com.quavilia.anglo.fileservice;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AudioFileService {
	
	/**
	 * Root folder name under external storage, shared by every path built here.
	 */
	private String RECORDING_FOLDER=TransferUtil.DATA_FILE_DIRECTORY;

	private String TAG_NAME = AudioFileService.class.getSimpleName();
	
	/**
	 * Returns the absolute path of <external
	 * storage>/<DATA_FILE_DIRECTORY>/<folderName>/<answerSuffix>.mp3 and creates the folder if
	 * needed, or null when the folder cannot be created.
	 */
	public String initRecordingFilePath(String answerSuffix,
			String folderName) {
		File outputFile = getOutputSoundFile(answerSuffix,folderName);
		String mFileName = outputFile == null ? null : outputFile.getAbsolutePath();

		return mFileName;
	}

	private File getOutputSoundFile(String answerSuffix,
			String folderName) {
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), RECORDING_FOLDER+File.separator+folderName );
		// Create the storage directory if it does not exist
		File outputFile = null;
		// The method returns null only when the folder is missing and mkdirs cannot create it; an
		// existing folder is reused as is.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.e(TAG_NAME, "failed to create directory");
				return null;
			}
		}

	
			// Create a media file name
			outputFile= new File(mediaStorageDir.getPath() + File.separator
					+ answerSuffix + ".mp3");
			
			Log.e(TAG_NAME,"Media File Exist :"+ outputFile.exists());
		

		return outputFile;
	}
	
	/**
	 * Uses the same layout as initRecordingFilePath but neither creates the folder nor checks the
	 * file, e.g. ("q1", "lesson3") gives <external storage>/AngLo/lesson3/q1.mp3.
	 */
	public String getRecordedFilePath(String answerFilePath, String folderName)
	{
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), RECORDING_FOLDER);
		File inputFile=new File(mediaStorageDir.getPath() + File.separator
				+ folderName + File.separator
				+ answerFilePath + ".mp3");
		String mFileName = inputFile.getAbsolutePath();
		
		return mFileName;
	}
	
	public void deleteIfRecordedFileExists(String answerFilePath, String folderName)
	{
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), RECORDING_FOLDER);
		File inputFile=new File(mediaStorageDir.getPath() + File.separator
				+ folderName + File.separator
				+ answerFilePath + ".mp3");
		
		// When the file is absent this does nothing, so it can be called before any recording was
		// made.
		if(inputFile.exists())
			inputFile.delete();
	}
}
