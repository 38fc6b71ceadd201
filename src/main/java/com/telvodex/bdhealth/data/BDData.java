/*
 * Serializable holder for one response: an integer isOk plus eight lists of passage,
 * morning-point, sports, court, footpath and nearby-footpath entries. Three of the lists share
 * BD_courtListData as element type.
 */
package com.telvodex.bdhealth.data;

import java.io.Serializable;
import java.util.ArrayList;

public class BDData implements Serializable {
	private int isOk;

	/**
	 * The capitalised field name lets setPassageList assign it without this.
	 */
	ArrayList<BD_PassageListData> PassageList;
	ArrayList<BD_morningPointListData> morningPointList;
	ArrayList<BD_sportsListData> sportsList;
	ArrayList<BD_courtListData> courtList;
	ArrayList<BD_footPathAroundListData> footPathAroundList;
	ArrayList<BD_footPathListData> footPathList;
	/**
	 * sportsParkList and largeVenuesList reuse the court element type, so all three lists hold the
	 * same fields.
	 */
	ArrayList<BD_courtListData> sportsParkList;
	/**
	 * Java serialization of this object succeeds only if every element type in these lists is
	 * itself Serializable.
	 */
	ArrayList<BD_courtListData> largeVenuesList;
	
	public ArrayList<BD_footPathListData> getFootPathList() {
		return footPathList;
	}

	public void setFootPathList(ArrayList<BD_footPathListData> footPathList) {
		this.footPathList = footPathList;
	}

	public ArrayList<BD_footPathAroundListData> getFootPathAroundList() {
		return footPathAroundList;
	}

	public void setFootPathAroundList(
			ArrayList<BD_footPathAroundListData> footPathAroundList) {
		this.footPathAroundList = footPathAroundList;
	}


	public ArrayList<BD_PassageListData> getPassageList() {
		return PassageList;
	}

	public void setPassageList(ArrayList<BD_PassageListData> passageList) {
		PassageList = passageList;
	}

	public ArrayList<BD_morningPointListData> getMorningPointList() {
		return morningPointList;
	}

	public void setMorningPointList(ArrayList<BD_morningPointListData> morningPointList) {
		this.morningPointList = morningPointList;
	}

	public ArrayList<BD_sportsListData> getSportsList() {
		return sportsList;
	}

	public void setSportsList(ArrayList<BD_sportsListData> sportsList) {
		this.sportsList = sportsList;
	}

	public ArrayList<BD_courtListData> getCourtList() {
		return courtList;
	}

	public void setCourtList(ArrayList<BD_courtListData> courtList) {
		this.courtList = courtList;
	}

	public ArrayList<BD_courtListData> getSportsParkList() {
		return sportsParkList;
	}

	public void setSportsParkList(ArrayList<BD_courtListData> sportsParkList) {
		this.sportsParkList = sportsParkList;
	}

	public ArrayList<BD_courtListData> getLargeVenuesList() {
		return largeVenuesList;
	}

	public void setLargeVenuesList(ArrayList<BD_courtListData> largeVenuesList) {
		this.largeVenuesList = largeVenuesList;
	}

	public int getIsOk() {
		return isOk;
	}

	public void setIsOk(int isOk) {
		this.isOk = isOk;
	}
}
