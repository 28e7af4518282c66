/*
 * Shared base for shop items: key defaults to empty, milesValue and unlockLevel to -1, both flags
 * to false.
 */
package com.norradex.crazybelts.gamestate;

public class DutyFreeObject {
	
	public int milesValue = -1;
	public int unlockLevel = -1;
	public String key = "";
	
	public boolean unlocked;
	public boolean purchased;
	
	public DutyFreeObject(){
	
	};

	public DutyFreeObject(String key){
		this.key = key;
	};
}
