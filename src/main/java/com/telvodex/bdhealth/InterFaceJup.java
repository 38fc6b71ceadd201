/*
 * Single-method callback that receives the View that triggered it.
 */
package com.telvodex.bdhealth;

import android.view.View;

public interface InterFaceJup {
	public void jup(View view);
}
