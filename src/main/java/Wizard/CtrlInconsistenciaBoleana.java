/*
 * Flags a company when the substituted query returns any row. It records an inconsistency with no
 * related companies.
 */
package Wizard;

import dominio.globais.Empresa;

public class CtrlInconsistenciaBoleana extends CtrlInconsistencia {

	@Override
	public boolean possuiInconsistencia( int aiEmpresa )
	{
		Inconsistencia inconsistencia = new Inconsistencia();
		Empresa empresaSelecionada = new Empresa();

		boolean lbPossui = false;

		if (this.getDados( aiEmpresa ) != 1) {
			return false;
		}

		empresaSelecionada.setConexao( this.getConexao() );
		empresaSelecionada.carregaDados( aiEmpresa );
		inconsistencia.setEmpresaSelecionada( empresaSelecionada);

		// Only the existence of a first row matters; its contents are not read.
		if ( this.getStmInconsistencias().next()) {
			lbPossui = true;
			this.getInconsistencias().add( inconsistencia );
		}

		this.getStmInconsistencias().closeStatement();
		return lbPossui;
	}
}
