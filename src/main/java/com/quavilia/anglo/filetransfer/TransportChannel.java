/*
 * Base type for channels that send a file from an activity; each subclass implements sendData.
 */
package com.quavilia.anglo.filetransfer;

import android.app.Activity;

import java.io.File;

public abstract class TransportChannel {

	abstract protected void sendData(Activity act, File f);
}
