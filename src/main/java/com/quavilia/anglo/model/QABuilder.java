/*
 * Turns one question string into a QuestionAndAnswer by splitting it on "~" and assigning tokens
 * by position. The first token is the question, the second the answer, the sixth an image name,
 * and every other token an option. For example "Q~A~o1~o2~o3~pic" gives the options o1, o2, o3 and
 * the image pic.
 */
package com.quavilia.anglo.model;

import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.QuestionEmptyException;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class QABuilder {

	private String QA_DELIMITER = "~";

	public QuestionAndAnswer buildQAList(String dataSource) throws QuestionEmptyException {
		// StringTokenizer drops empty tokens, so "Q~~A" yields two tokens and shifts every later
		// field forward.
		StringTokenizer st = new StringTokenizer(dataSource, QA_DELIMITER);
		ArrayList<String> questionAndAnswerDataList = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			questionAndAnswerDataList.add(st.nextToken());
		}
		QuestionAndAnswer questionAndAnswer = buildQAModel(questionAndAnswerDataList);
		return questionAndAnswer;
	}

	public QuestionAndAnswer buildQAModel(ArrayList<String> dataList) throws QuestionEmptyException {
		QuestionAndAnswer questionAndAnswer = new QuestionAndAnswer();
		int numOfData = dataList.size();
		ArrayList<String> options = questionAndAnswer.getOptions();
		for (int i = 0; i < numOfData; i++) {
			if (i == 0)
			{
				// Only a blank or whitespace-only first token is rejected; an empty token list
				// returns a QuestionAndAnswer with nothing set.
				if(dataList.get(i).trim().length()==0)
				{
					throw new QuestionEmptyException(ExceptionList.ID_QUESTION_EMPTY," Question is empty");
				}
				questionAndAnswer.setQuestion(dataList.get(i));
			}
			else if (i == 1)
				questionAndAnswer.setAnswer(dataList.get(i));
			else if (i == 5)
				questionAndAnswer.setImageName(dataList.get(i));
			else
				options.add(dataList.get(i));
		}
		return questionAndAnswer;
	}
}
