/*
 * JAXB-mapped root element LINEITEMS that holds one list of inventory entries, filled from
 * repeated ALLINVENTORYENTRIES.LIST child elements during unmarshalling and written back out the
 * same way.
 */
package com.dalrolio.all_inventoryitems;

import com.eltador.body.data.collection.ledgerlist.AllInventoriesEntriesList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "LINEITEMS")
public class LineItemAmount implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts as an empty list, so the getter returns an empty list rather than null until the
	 * setter is called.
	 */
	private List<AllInventoriesEntriesList> allInventoriesList = new ArrayList<>(0);

	public List<AllInventoriesEntriesList> getAllInventoriesList() {
		return allInventoriesList;
	}

	/**
	 * The annotation on the setter binds the getter and setter pair as one XML property, mapping
	 * each ALLINVENTORYENTRIES.LIST element to one list entry.
	 */
	@XmlElement(name = "ALLINVENTORYENTRIES.LIST")
	public void setAllInventoriesList(List<AllInventoriesEntriesList> allInventoriesList) {
		// Stores the caller's list reference itself, so later changes made through either
		// reference are seen by both.
		this.allInventoriesList = allInventoriesList;
	}

}
