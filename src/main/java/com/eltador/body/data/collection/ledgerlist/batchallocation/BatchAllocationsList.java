/*
 * Binds one BATCHALLOCATIONS.LIST element, the batch detail of an inventory line. It holds the
 * godown name, order due date and order number as raw text.
 */
package com.eltador.body.data.collection.ledgerlist.batchallocation;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "BATCHALLOCATIONS.LIST")
public class BatchAllocationsList {
	/**
	 * ORDERDUEDATE stays a string, so sorting or comparing due dates needs parsing by the caller
	 * first.
	 */
	private String godownName, orderDueDate, orderNo;

	public String getGodownName() {
		return godownName;
	}

	@XmlElement(name = "GODOWNNAME")
	public void setGodownName(String godownName) {
		this.godownName = godownName;
	}

	public String getOrderDueDate() {
		return orderDueDate;
	}

	@XmlElement(name = "ORDERDUEDATE")
	public void setOrderDueDate(String orderDueDate) {
		this.orderDueDate = orderDueDate;
	}

	public String getOrderNo() {
		return orderNo;
	}

	@XmlElement(name = "ORDERNO")
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
