/*
 * Carries the settings of one process run as a plain mutable holder with no checks or logic: a
 * process id, an ODBC string, a list of Empresa, three independent export flags, two path strings
 * and an SGD code. Every field starts at its Java default (0, false or null) until its setter
 * runs.
 */
package com.tr.elnedor;

import dominio.globais.Empresa;

import java.util.Vector;

public class DadosProcesso {
	
	private int iiPidProcessoContabil;
	private String isODBC;
	/**
	 * The setter stores and the getter returns this same Vector reference, so edits made through
	 * either are seen by every holder of it.
	 */
	private Vector<Empresa> iVetorEmpresas;
	private boolean ibExportarEscritaFiscal;
	private boolean ibExportarContabilidade;
	private boolean ibExportarFolha;
	private String isCaminho;
	private String isCaminhoTemp;
	private String isCodigoSGD;
	

	public int getPidProcessoContabil() {
		return iiPidProcessoContabil;
	}
	public void setPidProcessoContabil(int iiPidProcessoContabil) {
		this.iiPidProcessoContabil = iiPidProcessoContabil;
	}
	public String getODBC() {
		return isODBC;
	}
	public void setODBC(String isODBC) {
		this.isODBC = isODBC;
	}
	public Vector<Empresa> getVetorEmpresas() {
		return iVetorEmpresas;
	}
	public void setVetorEmpresas(Vector<Empresa> iVetorEmpresas) {
		this.iVetorEmpresas = iVetorEmpresas;
	}
	public boolean isExportarEscritaFiscal() {
		return ibExportarEscritaFiscal;
	}
	public void setExportarEscritaFiscal(boolean ibExportarEscritaFiscal) {
		this.ibExportarEscritaFiscal = ibExportarEscritaFiscal;
	}
	public boolean isExportarContabilidade() {
		return ibExportarContabilidade;
	}
	public void setExportarContabilidade(boolean ibExportarContabilidade) {
		this.ibExportarContabilidade = ibExportarContabilidade;
	}
	public boolean isExportarFolha() {
		return ibExportarFolha;
	}
	public void setExportarFolha(boolean ibExportarFolha) {
		this.ibExportarFolha = ibExportarFolha;
	}
	public String getCaminho() {
		return isCaminho;
	}
	public void setCaminho(String isCaminho) {
		this.isCaminho = isCaminho;
	}
	public String getCaminhoTemp() {
		return isCaminhoTemp;
	}
	public void setCaminhoTemp(String isCaminhoTemp) {
		this.isCaminhoTemp = isCaminhoTemp;
	}
	/**
	 * The accessor name is spelled Sgd while the field is isCodigoSGD; both refer to the same
	 * value.
	 */
	public String getCodigoSgd() {
		return isCodigoSGD;
	}
	public void setCodigoSgd(String isCodigoSgd) {
		this.isCodigoSGD = isCodigoSgd;
	}
	
	
	
}
