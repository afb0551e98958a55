/*
 * Reads the question data file into one string, either from the app assets or from a folder on
 * external storage. Each line is appended with its line break dropped. getApplicationDirPath finds
 * the first top-level folder whose path contains "rightchoice", ignoring case. It may also rewrite
 * the shared static DATA_FILE_NAME to the file's exact case, which later reads then use. The class
 * also builds topic image paths under that folder and decodes the images at a requested size.
 */
package com.quavilia.anglo.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.quavilia.anglo.utility.DataFileEmptyException;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.NoQuestionDataFileException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileReaderHelper {

	public String importApplicationFileData() throws NoQuestionDataFileException, DataFileEmptyException {
		String dataToImport = null;
		String applicationDirPath = getApplicationDirPath();
		dataToImport = readPlayKnowFile(applicationDirPath);
		Log.e("File ReaderHelper","DataToImport"+dataToImport);
		// Because line breaks are dropped, a file that holds only blank lines also reads as "" and
		// counts as empty.
		if(dataToImport.length()==0)
			throw new DataFileEmptyException(ExceptionList.ID_RIGHT_CHOICE_DATA_FILE_EMPTY, " Right Choice file is Empty");
		return dataToImport;
	}

	public String readPlayKnowFile(String dir) throws NoQuestionDataFileException {
		String text = "";
		FileReader fileReader;
		BufferedReader bufferedReader;
		String playKnowFileName = DATA_FILE_NAME;
		String textRead;
		File playKnowFile = new File(dir, playKnowFileName);
		Log.e("File ReaderHelper","DIr:"+dir+" playKnowFileName:"+playKnowFileName);
		try {
			fileReader = new FileReader(playKnowFile);
			bufferedReader = new BufferedReader(fileReader);
			// readLine strips line terminators, so a file with "a" and "b" on separate lines gives
			// "ab".
			while ((textRead = bufferedReader.readLine()) != null) {
				text += textRead;
			}
			bufferedReader.close();
		} catch (FileNotFoundException e1) {
			NoQuestionDataFileException nqdfe = new NoQuestionDataFileException(
					ExceptionList.ID_NO_QUESTION_DATA_FILE_IN_FOLDER_EXIST_EXCEPTION,
					" FILE 'rightchoice.txt' TO LOAD QUESTION DOES NOT EXIST IN RIGHTCHOICE FOLDER,");
			throw nqdfe;
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return text;
	}
	

	public String readDataFromAssetFile(Context cx) throws NoQuestionDataFileException {
		InputStream ins;
		InputStreamReader inputStreamReader;
		BufferedReader bufferedReader;
		String textRead = "", text = "";
		new File(FOLDER_NAME, DATA_FILE_NAME);
		try {
			// The asset is opened by the current DATA_FILE_NAME, which getApplicationDirPath may
			// have changed.
			ins = cx.getAssets().open(
					(DATA_FILE_NAME));
			inputStreamReader = new InputStreamReader(ins);
			bufferedReader = new BufferedReader(inputStreamReader);

			while ((textRead = bufferedReader.readLine()) != null) {
				text += textRead;
			}
			bufferedReader.close();
		} catch (FileNotFoundException e) {
			NoQuestionDataFileException nqdfe = new NoQuestionDataFileException(
					ExceptionList.ID_NO_QUESTION_DATA_FILE_IN_FOLDER_EXIST_EXCEPTION,
					" FILE 'rightchoice.txt' TO LOAD QUESTION DOES NOT EXIST IN RIGHTCHOICE FOLDER,");
			throw nqdfe;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text;
	}

	public String readDataFromDeviceFile() {
		FileReader fileReader;
		BufferedReader bufferedReader;
		String textRead;
		String text = "";
		// The path is relative, so it resolves against the process working directory and not
		// external storage. Failures are printed and the text read so far is returned.
		File playKnowFile = new File(FOLDER_NAME, DATA_FILE_NAME);
		try {
			fileReader = new FileReader(playKnowFile);
			bufferedReader = new BufferedReader(fileReader);
			while ((textRead = bufferedReader.readLine()) != null) {
				text += textRead;
			}
			bufferedReader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text;
	}

	public String getApplicationDirPath() {
		String filepath = "";
		// Only the top-level entries of external storage are checked, not nested folders.
		File path = Environment.getExternalStorageDirectory();
		File[] listOfFiles = path.listFiles();
		String directoryName = FOLDER_NAME;
		String fileName = DATA_FILE_NAME;
		String lowerCase = directoryName.toLowerCase();
		File file = null;
		// No listing (storage unavailable or not readable) is treated as no folder found.
		for (int i = 0, len = listOfFiles == null ? 0 : listOfFiles.length; i < len; i++) {
			file = listOfFiles[i];
			if (file.isDirectory()) {
				String thisFilePath = file.getAbsolutePath();
				String thisFileLowerCase = thisFilePath.toLowerCase();
				// A substring match, so a folder named "OldRightChoice2" also qualifies. The first
				// match in listing order wins.
				if (thisFileLowerCase.contains(lowerCase)) {
					filepath = thisFilePath;
					String[] list = file.list();
					for (int j = 0; list != null && j < list.length; j++) {
						// A file named "RightChoice.TXT" in that folder makes DATA_FILE_NAME
						// "RightChoice.TXT" from then on.
						if (list[j].equalsIgnoreCase(fileName)) {
							DATA_FILE_NAME = list[j];
							break;
						}
					}
					// The search stops at the first matching folder even if the data file is not
					// in it, and that folder's path is still returned.
					break;
				}
			}
		}
		return filepath;
	}

	public Bitmap getImageBitmap(String imageFile, String topicName,
			int reqWidth, int reqHeight) {
		Bitmap mBitmap = null;
		try {
			Uri mImageUri = getOutputMediaFileUri(imageFile, topicName);
			String imagePath = mImageUri.getPath();
			LoadLargeBitmap largeBitmap = new LoadLargeBitmap();
			mBitmap = largeBitmap.decodeSampledBitmapFromFile(imagePath,
					reqWidth, reqHeight);
		} catch (Exception e) {
			// Any exception while building the path or decoding is logged, and null is returned.
			Log.e("Exception", String.valueOf(e));
		}

		return mBitmap;
	}

	private Uri getOutputMediaFileUri(String imageFile, String topicName) {
		return Uri.fromFile(getOutputMediaFile(imageFile, topicName));
	}

	public static final String FOLDER_NAME = "RightChoice";
	/**
	 * A mutable static, so a name changed by getApplicationDirPath applies to every instance.
	 */
	public static String DATA_FILE_NAME = "rightchoice.txt";

	/**
	 * For ("cat", "Animals") the path is external storage/RightChoice/Animals/cat.png. The topic
	 * folder is created if absent. Returns null when the folder cannot be made or the image does
	 * not exist.
	 */
	public static File getOutputMediaFile(String imageFile, String topicName) {
		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory().toString()
						+ File.separator + FOLDER_NAME + File.separator
						+ topicName);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(topicName, "Oops! Failed create " + topicName
						+ " directory");
				return null;
			}
		}

		// Create a media file name
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ imageFile + ".png");

		
		Log.e("mediaFile", String.valueOf(mediaFile));
		if (!mediaFile.exists()) {
			return null;
		}

		return mediaFile;
	}
	
}
