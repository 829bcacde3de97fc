/*
 * Maps a COLLECTION element through JAXB to its repeated VOUCHER children, kept in document order.
 */
package com.eltador.body.data;

import com.eltador.body.data.collection.Voucher;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "COLLECTION")
public class CollectionExport {

	/**
	 * Starts as an empty list, so a COLLECTION without VOUCHER children reads back as an empty
	 * list, not null.
	 */
	private List<Voucher> voucher = new ArrayList<>(0);

	public List<Voucher> getVoucher() {
		return voucher;
	}

	@XmlElement(name = "VOUCHER")
	public void setVoucher(List<Voucher> voucher) {
		this.voucher = voucher;
	}
}
