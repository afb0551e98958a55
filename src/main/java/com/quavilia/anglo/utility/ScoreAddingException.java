/*
 * Checked throwable that stores an int error id and a message. Because it extends Throwable
 * directly, callers must catch it or declare it.
 */
package com.quavilia.anglo.utility;

public class ScoreAddingException extends Throwable {

        int errorId;
    String message;
    public ScoreAddingException(int errorId, String message ) {


        this.errorId= errorId;
        this.message = message;
    }

        public void setMessage(int errorId, String message) {

            this.errorId= errorId;
            this.message = message;
        }
        public String getMessage() {
            return message;
        }

    public int getId() {
            return errorId;
        }
    }
