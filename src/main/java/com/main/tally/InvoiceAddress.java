/*
 * Holds an invoice's buyer-order, contract and address details as plain strings, with no parsing
 * or checks; each field is stored by its setter and returned unchanged by its getter. The field
 * names match the caller's address-map keys one for one, including buyerOrderNumber and
 * dispathDocNo, as TallyStandIn.address shows. The class carries no XML mapping of its own.
 */
package com.main.tally;

// The buyer's order and address details of an invoice, filled by the invoice classes from the caller's address map.
public class InvoiceAddress {

	private String buyerOrderNumber;
	/**
	 * A date held as text in the form the caller gives, such as 20240301; it is never parsed into
	 * a date here.
	 */
	private String buyerOrderDate;
	private String customerCareCenter;
	private String division;
	private String zone;
	/**
	 * Keeps the key's spelling dispathDocNo, so a map written with another spelling would not
	 * match this field.
	 */
	private String dispathDocNo;
	private String destination;
	private String buyersInfo;
	private String periodOfWork;
	/**
	 * Also held as text, such as 20230401; no format is enforced.
	 */
	private String contractDate;
	private String rateContractNumber;
	/**
	 * Free text that is passed through unchanged, such as a work-order line.
	 */
	private String text;

	public String getBuyerOrderNumber() {
		return buyerOrderNumber;
	}

	public void setBuyerOrderNumber(String buyerOrderNumber) {
		this.buyerOrderNumber = buyerOrderNumber;
	}

	public String getBuyerOrderDate() {
		return buyerOrderDate;
	}

	public void setBuyerOrderDate(String buyerOrderDate) {
		this.buyerOrderDate = buyerOrderDate;
	}

	public String getCustomerCareCenter() {
		return customerCareCenter;
	}

	public void setCustomerCareCenter(String customerCareCenter) {
		this.customerCareCenter = customerCareCenter;
	}

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getDispathDocNo() {
		return dispathDocNo;
	}

	public void setDispathDocNo(String dispathDocNo) {
		this.dispathDocNo = dispathDocNo;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getBuyersInfo() {
		return buyersInfo;
	}

	public void setBuyersInfo(String buyersInfo) {
		this.buyersInfo = buyersInfo;
	}

	public String getPeriodOfWork() {
		return periodOfWork;
	}

	public void setPeriodOfWork(String periodOfWork) {
		this.periodOfWork = periodOfWork;
	}

	public String getContractDate() {
		return contractDate;
	}

	public void setContractDate(String contractDate) {
		this.contractDate = contractDate;
	}

	public String getRateContractNumber() {
		return rateContractNumber;
	}

	public void setRateContractNumber(String rateContractNumber) {
		this.rateContractNumber = rateContractNumber;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
