package Wizard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import java.sql.Statement;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import dominio.database.Conexao;
import dominio.globais.CtrlPrileRen;
import dominio.globais.Empresa;
import testes.Ambiente;

/** As regras fixas de inconsistência da exportação, sobre o banco origem. */
public class CtrlInconsistenciasTest {

	@Test
	public void eventosSemOutraEmpresa() throws Exception {
		Ambiente.prepara();
		new CtrlPrileRen();
		Conexao lConexao = new Conexao();
		assertEquals(1, lConexao.Conectar("origem", false));
		// Código 0 em codi_emp_eve: a empresa 3 não usa os eventos de outra empresa.
		Statement lStm = lConexao.getConn().createStatement();
		lStm.execute("alter table bethadba.foparmto drop constraint foparmto_eventos");
		lStm.execute("insert into bethadba.foparmto values (3, 0)");
		CtrlInconsistencias lInconsistencias = new CtrlInconsistencias(lConexao);
		lInconsistencias.setEmpresas(new Vector<Empresa>(List.of(new Empresa(3, "Comércio D'Ávila & Cia"))));
		boolean lbPossui = lInconsistencias.possuiInconsistencias();
		assertFalse(lInconsistencias.montaRelatorio(), lbPossui);
		lConexao.closeConexao();
	}
}
