/*
 * Describes a costume shop item with a height value plus drawing positions and scales for the shop
 * and for six other contexts. Each constructor chains to the one with fewer parameters, so any
 * field it leaves out keeps its default: height -1, positions null, both scales 1.
 */
package com.norradex.crazybelts.gamestate;

import com.badlogic.gdx.math.Vector2;

public class DutyFreeCostume extends DutyFreeObject{
	
	public static final int FOOT = 0;
	public static final int BODY = 1;
	public static final int HEAD = 2;
	
	/**
	 * Stays -1 under the no-argument constructor; FOOT, BODY and HEAD are the values 0, 1 and 2.
	 */
	public int height = -1;
	
	public Vector2 posDutyFree;
	public Vector2 posStandard;
	public Vector2 posDog;
	public Vector2 posBand;
	public Vector2 posBiohazard;
	public Vector2 posSurf;
	public Vector2 posLuxury;
	
	public float scaleIngame = 1f;
	public float scaleDutyFree = 1f;
	
	//Only when it is equipped
	public boolean equipped;

	/**
	 * Reassigns the scales to the same 1f their initializers give, so this object has an empty
	 * key, height -1 and null positions.
	 */
	public DutyFreeCostume(){
		scaleIngame = 1f;
		scaleDutyFree = 1f;
	}
	
	public DutyFreeCostume(String key, int height){
		super(key);
		this.height = height;
	}
	
	public DutyFreeCostume(String key, int height, Vector2 posDutyFree){
		this(key, height);
		this.posDutyFree = posDutyFree;
	}
	
	public DutyFreeCostume(String key, int height, Vector2 posDutyFree, float scaleDutyFree){
		this(key, height, posDutyFree);
		this.scaleDutyFree = scaleDutyFree;
	}
	
	public DutyFreeCostume(String key, int height, Vector2 posDutyFree, float scaleDutyFree,
			Vector2 posStandard,Vector2 posDog,Vector2 posBand, Vector2 posBiohazard,
			Vector2 posSurf, Vector2 posLuxury){
		this(key, height, posDutyFree, scaleDutyFree);
		this.posStandard = posStandard;
		this.posDog = posDog;
		this.posBand = posBand;
		this.posBiohazard = posBiohazard;
		this.posSurf = posSurf;
		this.posLuxury = posLuxury;
	}
	
	/**
	 * Adds the DutyFreeObject shop fields on top of the ten-argument form; no constructor sets
	 * equipped, so it starts false.
	 */
	public DutyFreeCostume(String key, int height, Vector2 posDutyFree, float scaleDutyFree,
			Vector2 posStandard,Vector2 posDog,Vector2 posBand, Vector2 posBiohazard,
			Vector2 posSurf, Vector2 posLuxury, int milesValue, int unlockLevel,
			boolean unlocked, boolean purchased){
		this(key, height, posDutyFree, scaleDutyFree, posStandard, posDog,
				posBand, posBiohazard, posSurf, posLuxury);
		this.milesValue = milesValue;
		this.unlockLevel = unlockLevel;
		this.unlocked = unlocked;
		this.purchased = purchased;
	}

}
