/*
 * Maps one BILLALLOCATIONS.LIST element through JAXB to the NAME and AMOUNT it carries, both as
 * unparsed text; an absent child leaves its field null.
 */
package com.eltador.body.data.collection.ledgerlist.billalocation;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "BILLALLOCATIONS.LIST")
public class BillAllocationList {
	private String name, amount;

	public String getName() {
		return name;
	}

	@XmlElement(name = "NAME")
	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	@XmlElement(name = "AMOUNT")
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
