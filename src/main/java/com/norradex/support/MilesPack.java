package com.norradex.support;

/**
 * Describes a purchasable miles pack: its display name, formatted and numeric price, the miles it
 * grants, and an opaque object the caller can store and retrieve.
 */
public class MilesPack {
	private Object milesObject;
	public String name;
	public String priceString;
	public float price;
	public int miles;

	public MilesPack (Object milesObject, String name, String priceString, float price, int miles) {
		this.milesObject = milesObject;
		this.name = name;
		this.priceString = priceString;
		this.price = price;
		this.miles = miles;
	}

	public void setMilesObject (Object object) {
		this.milesObject = object;
	}

	public Object getMilesObject () {
		return this.milesObject;
	}
}
