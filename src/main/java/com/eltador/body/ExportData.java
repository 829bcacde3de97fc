/*
 * Maps a DATA element through JAXB to its one COLLECTION child, which holds the VOUCHER elements;
 * without a COLLECTION child the field stays null.
 */
package com.eltador.body;

import com.eltador.body.data.CollectionExport;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "DATA")
public class ExportData {

	private CollectionExport collectionExport;

	public CollectionExport getCollectionExport() {
		return collectionExport;
	}

	@XmlElement(name = "COLLECTION")
	public void setCollectionExport(CollectionExport collectionExport) {
		this.collectionExport = collectionExport;
	}
}
