/*
 * Binds a STATICVARIABLES element and keeps only the text of its SVCURRENTCOMPANY child as
 * currentCompany. JAXB skips other child elements by default.
 */
package com.eltador.body.importdata.requestdesc.staticvariable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "STATICVARIABLES")
public class StaticVariables {

	private String currentCompany;

	public String getCurrentCompany() {
		return currentCompany;
	}

	@XmlElement(name = "SVCURRENTCOMPANY")
	public void setCurrentCompany(String currentCompany) {
		this.currentCompany = currentCompany;
	}
}
