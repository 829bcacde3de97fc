package com.eltador;

import com.eltador.body.ExportData;
import com.eltador.body.ImportData;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "BODY")
public class Body {

	private ImportData importData;
	private ExportData exportDate;

	public ImportData getImportData() {
		return importData;
	}

	@XmlElement(name = "IMPORTDATA")
	public void setImportData(ImportData importData) {
		this.importData = importData;
	}

	public ExportData getExportDate() {
		return exportDate;
	}

	@XmlElement(name = "DATA")
	public void setExportDate(ExportData exportDate) {
		this.exportDate = exportDate;
	}
}
