package com.norradex.support;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * A base change listener that stores the costume index its subclass reacts to.
 */
public abstract class CostumesChangeListener extends ChangeListener {
	protected final int costumeIndex;
	
	public CostumesChangeListener(int costumeIndex) {
		this.costumeIndex = costumeIndex;
	}
}
