package com.telvodex.bdhealth.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One footpath with an id and a shape given as a list of coordinate lists.
 */
public class BD_footPathListData implements Serializable{
	String OID;
	/**
	 * Each inner list holds one point, longitude first, then latitude.
	 */
	ArrayList<ArrayList<Number>> Shape;
	
	public String getOID() {
		return OID;
	}
	public void setOID(String oID) {
		OID = oID;
	}
	public ArrayList<ArrayList<Number>> getShape() {
		return Shape;
	}
	public void setShape(ArrayList<ArrayList<Number>> shape) {
		Shape = shape;
	}
	

}
