/*
 * Maps a REQUESTDESC element through JAXB to the REPORTNAME text and a STATICVARIABLES child. Both
 * are optional in the mapping, and whichever one the XML lacks stays null.
 */
package com.eltador.body.importdata;

import com.eltador.body.importdata.requestdesc.staticvariable.StaticVariables;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "REQUESTDESC")
public class RequestDesc {

	private String reportName;
	private StaticVariables staticVariables;

	public String getReportName() {
		return reportName;
	}

	@XmlElement(name = "REPORTNAME")
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public StaticVariables getStaticVariables() {
		return staticVariables;
	}

	@XmlElement(name = "STATICVARIABLES")
	public void setStaticVariables(StaticVariables staticVariables) {
		this.staticVariables = staticVariables;
	}
}
