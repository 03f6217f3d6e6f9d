package Wizard;

import static Wizard.JFWizardTelaInicialTest.botao;
import static Wizard.JFWizardTelaInicialTest.espera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import dominio.utilitarios.CtrlRegistry2;

/** Passo ODBC, alcançado pelo Avançar do primeiro passo (modo 1); "semBanco" não tem banco. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JFWizardOdbcTest {

	@BeforeClass
	public static void abreAssistente() throws Exception {
		JFWizardTelaInicialTest.abreAssistente();
		CtrlRegistry2.writeStringValue(CtrlRegistry2.HKEY_CURRENT_USER, "SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources", "semBanco", "SQL Anywhere 17");
		CtrlRegistry2.writeStringValue(CtrlRegistry2.HKEY_CURRENT_USER, "SOFTWARE\\ODBC\\ODBC.INI\\semBanco", "DatabaseName", "semBanco");
	}

	@AfterClass
	public static void fecha() throws Exception {
		JFWizardTelaInicialTest.fecha();
	}

	/** Passo ODBC aberto pelo Avançar do primeiro passo, com a ação escolhida. */
	static JFWizardOdbc abreOdbc(String asAcao) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			botao(JFWizardTelaInicial.id, asAcao).doClick();
			botao(JFWizardTelaInicial.id, "Avançar >").doClick();
		});
		return espera(JFWizardOdbc.class);
	}

	static JList<?> lista(Container aPai) {
		for (java.awt.Component lFilho : aPai.getComponents()) {
			JList<?> lLista = lFilho instanceof JList ? (JList<?>) lFilho : lFilho instanceof Container ? lista((Container) lFilho) : null;
			if (lLista != null) {
				return lLista;
			}
		}
		return null;
	}

	/** Clica Avançar e devolve a mensagem do aviso, respondido de outra thread (null sem aviso). */
	static Object avancaComAviso(Window aJanela) throws Exception {
		Object[] lMensagem = new Object[1];
		Thread lResposta = new Thread(() -> {
			try {
				JOptionPane lAviso = (JOptionPane) espera(JDialog.class).getContentPane().getComponent(0);
				lMensagem[0] = lAviso.getMessage();
				SwingUtilities.invokeLater(() -> lAviso.setValue(JOptionPane.OK_OPTION));
			} catch (Exception e) {
			}
		});
		lResposta.start();
		SwingUtilities.invokeAndWait(() -> botao(aJanela, "Avançar >").doClick());
		lResposta.join(5000);
		return lMensagem[0];
	}

	@Test
	public void a_importacaoListaEPreselecionaDestino() throws Exception {
		JFWizardOdbc lOdbc = abreOdbc("Importar dados para o banco destino");
		List<Object> lNomes = new ArrayList<Object>();
		for (int i = 0; i < lista(lOdbc).getModel().getSize(); i++) {
			lNomes.add(lista(lOdbc).getModel().getElementAt(i));
		}
		assertEquals(List.of("destino", "origem", "semBanco"), lNomes);
		assertEquals("destino", lOdbc.jPanelCentral.getConexao());
		SwingUtilities.invokeAndWait(() -> botao(lOdbc, "< Voltar").doClick());
	}

	@Test
	public void b_exportacaoAvisaEConectaNaOrigem() throws Exception {
		JFWizardOdbc lOdbc = abreOdbc("Exportar dados do banco origem");
		assertEquals("origem", lOdbc.jPanelCentral.getConexao());

		SwingUtilities.invokeAndWait(() -> lista(lOdbc).clearSelection());
		assertEquals("Conexão não informada.", avancaComAviso(lOdbc));
		SwingUtilities.invokeAndWait(() -> lOdbc.jPanelCentral.setConexao("semBanco"));
		assertEquals("Não foi possível conectar ao banco de dados.", avancaComAviso(lOdbc));
		assertTrue(lOdbc.isShowing());

		SwingUtilities.invokeAndWait(() -> lOdbc.jPanelCentral.setConexao("origem"));
		SwingUtilities.invokeAndWait(() -> botao(lOdbc, "Avançar >").doClick());
		assertNotNull(espera(JFWizardChave.class));
		assertTrue(CtrlWizard.id.getConexao().isConectado());
		assertEquals("origem", CtrlWizard.id.getNomeConexao());
	}
}
