/*
 * One-method callback; TakeWordsTestActivity implements it by leaving to PhoneticActivity.
 */
package com.quavilia.anglo.ui;

public interface TimerInterface {
	
	public void updateResult();

}
