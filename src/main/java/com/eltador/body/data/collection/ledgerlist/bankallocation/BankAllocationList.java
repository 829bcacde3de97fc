/*
 * Binds one BANKALLOCATIONS.LIST element as ten string properties, one per child element. Each
 * holds the element's text unparsed.
 */
package com.eltador.body.data.collection.ledgerlist.bankallocation;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "BANKALLOCATIONS.LIST")
public class BankAllocationList {
	/**
	 * Every field starts null and stays null for any child element the input lacks. DATE and
	 * AMOUNT keep their text exactly as given, with no date or number parsing.
	 */
	private String date, transactionType, micrCode, ifscCode, bankName, branchName, paymentFavouring, bankPartyName, paymentMode, amount;

	public String getAmount() {
		return amount;
	}

	@XmlElement(name = "AMOUNT")
	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	@XmlElement(name = "DATE")
	public void setDate(String date) {
		this.date = date;
	}

	public String getTransactionType() {
		return transactionType;
	}

	@XmlElement(name = "TRANSACTIONTYPE")
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getMicrCode() {
		return micrCode;
	}

	@XmlElement(name = "MICRCODE")
	public void setMicrCode(String micrCode) {
		this.micrCode = micrCode;
	}

	public String getIfscCode() {
		return ifscCode;
	}

	/**
	 * The ifscCode property is filled from the element named IFSCODE. The annotation alone sets
	 * the XML name, so renaming the field or method leaves the mapping unchanged.
	 */
	@XmlElement(name = "IFSCODE")
	public void setIfscCode(String ifscCode) {
		this.ifscCode = ifscCode;
	}

	public String getBankName() {
		return bankName;
	}

	@XmlElement(name = "BANKNAME")
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBranchName() {
		return branchName;
	}

	/**
	 * Likewise branchName reads BANKBRANCHNAME. Any change to an element name must be made in the
	 * annotation, not in the Java name.
	 */
	@XmlElement(name = "BANKBRANCHNAME")
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getPaymentFavouring() {
		return paymentFavouring;
	}

	@XmlElement(name = "PAYMENTFAVOURING")
	public void setPaymentFavouring(String paymentFavouring) {
		this.paymentFavouring = paymentFavouring;
	}

	public String getBankPartyName() {
		return bankPartyName;
	}

	@XmlElement(name = "BANKPARTYNAME")
	public void setBankPartyName(String bankPartyName) {
		this.bankPartyName = bankPartyName;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	@XmlElement(name = "PAYMENTMODE")
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
}
