/*
 * Checked throwable holding a String error id and a message. getId returns the id exactly as
 * given, and setMessage overwrites both fields after construction.
 */
package com.quavilia.anglo.utility;

public class QuestionEmptyException extends Throwable {

        String errorId;
    String message;
    public QuestionEmptyException(String errorId, String message ) {


        this.errorId= errorId;
        this.message = message;
    }

        public void setMessage(String errorId, String message) {

            this.errorId= errorId;
            this.message = message;
        }
        public String getMessage() {
            return message;
        }

    public String getId() {
            return errorId;
        }
    }
