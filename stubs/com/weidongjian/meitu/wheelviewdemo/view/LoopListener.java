/*
 * Stand-in for the LoopView wheel's listener (com.weidongjian.meitu.wheelviewdemo.view, served by
 * no registry here), written from its caller Activity_Exercise_Goal.
 */
package com.weidongjian.meitu.wheelviewdemo.view;

public interface LoopListener {
	/** The index of the item that came to rest in the middle. */
	void onItemSelect(int item);
}
