/*
 * Binds a LEDGER element to plain strings. NAME is an attribute, and every other value is a child
 * element's text, kept as is without parsing dates, numbers or codes. The class has no validation,
 * so any check on these values falls to the code that reads them.
 */
package com.eltador.body.importdata.requestdata.tallymessage;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "LEDGER")
public class Ledger {

	private String name;
	private String parent;
	/**
	 * date is filled from the STARTINGFROM element, not from an element called DATE, and holds
	 * that text unconverted.
	 */
	private String date;
	private String paytype;
	private String payslipName;
	private String calculationPeriod;
	private String roundingmethod;
	private String computationtype;
	private String calculationtype;
	private String paystarttype;
	private String alterBy;
	private String taxType;

	public String getTaxType() {
		return taxType;
	}

	@XmlElement(name = "TAXTYPE")
	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

	public String getAlterBy() {
		return alterBy;
	}

	@XmlElement(name = "ALTEREDBY")
	public void setAlterBy(String alterBy) {
		this.alterBy = alterBy;
	}

	public String getPayslipName() {
		return payslipName;
	}

	public String getCalculationPeriod() {
		return calculationPeriod;
	}

	@XmlElement(name = "CALCULATIONPERIOD")
	public void setCalculationPeriod(String calculationPeriod) {
		this.calculationPeriod = calculationPeriod;
	}

	public String getRoundingmethod() {
		return roundingmethod;
	}

	@XmlElement(name = "ROUNDINGMETHOD")
	public void setRoundingmethod(String roundingmethod) {
		this.roundingmethod = roundingmethod;
	}

	public String getComputationtype() {
		return computationtype;
	}

	@XmlElement(name = "COMPUTATIONTYPE")
	public void setComputationtype(String computationtype) {
		this.computationtype = computationtype;
	}

	public String getCalculationtype() {
		return calculationtype;
	}

	@XmlElement(name = "CALCULATIONTYPE")
	public void setCalculationtype(String calculationtype) {
		this.calculationtype = calculationtype;
	}

	public String getPaystarttype() {
		return paystarttype;
	}

	/**
	 * The element name bound here is PAYSTATTYPE, so a document must use exactly that tag for
	 * paystarttype to be set.
	 */
	@XmlElement(name = "PAYSTATTYPE")
	public void setPaystarttype(String paystarttype) {
		this.paystarttype = paystarttype;
	}

	/**
	 * This setter sits apart from its getter. JAXB pairs them by property name, so the order of
	 * methods has no effect on the mapping.
	 */
	@XmlElement(name = "PAYSLIPNAME")
	public void setPayslipName(String payslipName) {
		this.payslipName = payslipName;
	}

	public String getPaytype() {
		return paytype;
	}

	@XmlElement(name = "PAYTYPE")
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getDate() {
		return date;
	}

	@XmlElement(name = "STARTINGFROM")
	public void setDate(String date) {
		this.date = date;
	}

	public String getParent() {
		return parent;
	}

	@XmlElement(name = "PARENT")
	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	@XmlAttribute(name = "NAME")
	public void setName(String name) {
		this.name = name;
	}

}
