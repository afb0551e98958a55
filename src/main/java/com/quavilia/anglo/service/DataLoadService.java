/*
 * Loads question data as text, either from the bundled asset or from the data file on external
 * storage, using FileReaderHelper. It then turns that text into Topic models with TopicBuilder.
 */
package com.quavilia.anglo.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.TopicBuilder;
import com.quavilia.anglo.utility.DataFileEmptyException;
import com.quavilia.anglo.utility.NoQuestionDataFileException;

import java.util.ArrayList;

public class DataLoadService {

	private TopicBuilder topicBuilder;
	private SQLiteDatabase db;

	public String loadDataFromAssetFile(Context cx)
			throws NoQuestionDataFileException {
		FileReaderHelper helper = new FileReaderHelper();
		String contentFromFile;
		try {
			contentFromFile = helper.readDataFromAssetFile(cx);
		} catch (NoQuestionDataFileException nqdfe) {
			// Passed on unchanged to the caller.
			throw nqdfe;
		}
		return contentFromFile;

	}

	public String loadDataFromFile(Context cx)
			throws NoQuestionDataFileException, DataFileEmptyException {
		FileReaderHelper helper = new FileReaderHelper();
		String contentFromFile;
		try {
			// A missing file raises NoQuestionDataFileException, and a file that reads as empty
			// raises DataFileEmptyException.
			contentFromFile = helper.importApplicationFileData();
		} catch (NoQuestionDataFileException nqdfe) {
			throw nqdfe;
		} catch (DataFileEmptyException dfe) {
			throw dfe;
		}
		return contentFromFile;
	}

	public ArrayList<Topic> createModelAndSetValues(String contentFromFile) {
		// A new builder is made for each call and kept in the field until the next call.
		topicBuilder = new TopicBuilder();
		topicBuilder.setModelContent(contentFromFile);
		ArrayList<Topic> topics = topicBuilder.buildModels();
		return topics;
	}

}
