/*
 * Checked throwable with an int error id that getId returns as text, so id 7 comes back as "7".
 * setMessage replaces both the id and the message.
 */
package com.quavilia.anglo.utility;

public class TableCreationException extends Throwable {

        int errorId;
    String message;
    public TableCreationException(int errorId, String message ) {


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

    public String getId() {
            return String.valueOf(errorId);
        }
    }
