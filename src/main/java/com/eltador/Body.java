/*
 * Maps the BODY element through JAXB to two children: an IMPORTDATA child holding a request
 * description and data, and a DATA child holding a COLLECTION of vouchers. A child absent from the
 * XML leaves its field null.
 */
package com.eltador;

import com.eltador.body.ExportData;
import com.eltador.body.ImportData;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "BODY")
public class Body {

	private ImportData importData;
	private ExportData exportData;

	public ImportData getImportData() {
		return importData;
	}

	@XmlElement(name = "IMPORTDATA")
	public void setImportData(ImportData importData) {
		this.importData = importData;
	}

	public ExportData getExportData() {
		return exportData;
	}

	@XmlElement(name = "DATA")
	public void setExportData(ExportData exportData) {
		this.exportData = exportData;
	}
}
