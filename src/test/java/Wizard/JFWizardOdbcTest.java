/*
 * Tests the wizard's ODBC step, which is reached by choosing an action on the first step and
 * pressing Avançar. Class setup reuses the first-step fixture and then registers a data source
 * "semBanco" in the registry, which the list shows but which cannot be connected to. The tests run
 * in name order and share one open wizard, so each leaves the windows as the next one needs them:
 * a goes back to the first step, and b leaves the key step open. Test c briefly corrupts the
 * registry file and restores it in a finally block.
 */
package Wizard;

import static Wizard.JFWizardTelaInicialTest.botao;
import static Wizard.JFWizardTelaInicialTest.clicaComAviso;
import static Wizard.JFWizardTelaInicialTest.espera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testes.Telas.acha;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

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
		// Prepares the environment and shows the first step in mode 1. The registry values below
		// are written afterwards but before any ODBC step is built, so the step's list already
		// includes them.
		JFWizardTelaInicialTest.abreAssistente();
		// The name goes into the "ODBC Data Sources" key, which makes semBanco appear in the list
		// expected by test a. The next write creates the source's own key holding DatabaseName.
		CtrlRegistry2.writeStringValue(CtrlRegistry2.HKEY_CURRENT_USER, "SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources", "semBanco", "SQL Anywhere 17");
		CtrlRegistry2.writeStringValue(CtrlRegistry2.HKEY_CURRENT_USER, "SOFTWARE\\ODBC\\ODBC.INI\\semBanco", "DatabaseName", "semBanco");
	}

	@AfterClass
	public static void fecha() throws Exception {
		JFWizardTelaInicialTest.fecha();
	}

	/** Passo ODBC aberto pelo Avançar do primeiro passo, com a ação escolhida. */
	static JFWizardOdbc abreOdbc(String asAcao) throws Exception {
		// Both clicks run in one event-thread task, so the action radio is set before Avançar
		// reads it. espera then polls from the test thread for about 5 s (100 × 50 ms) and returns
		// null if no ODBC step is showing.
		SwingUtilities.invokeAndWait(() -> {
			botao(JFWizardTelaInicial.id, asAcao).doClick();
			botao(JFWizardTelaInicial.id, "Avançar >").doClick();
		});
		return espera(JFWizardOdbc.class);
	}

	@Test
	public void a_importacaoListaEPreselecionaDestino() throws Exception {
		JFWizardOdbc lOdbc = abreOdbc("Importar dados para o banco destino");
		List<Object> lNomes = new ArrayList<Object>();
		// Copies the list model one element at a time so the whole contents can be compared in a
		// single assertion.
		for (int i = 0; i < acha(lOdbc, JList.class).getModel().getSize(); i++) {
			lNomes.add(acha(lOdbc, JList.class).getModel().getElementAt(i));
		}
		// "semBanco" is listed only because class setup registered it.
		assertEquals(List.of("destino", "origem", "semBanco"), lNomes);
		assertEquals("destino", lOdbc.jPanelCentral.getConexao());
		// Going back leaves the first step showing, which test b needs because abreOdbc clicks on
		// JFWizardTelaInicial.id again.
		SwingUtilities.invokeAndWait(() -> botao(lOdbc, "< Voltar").doClick());
	}

	@Test
	public void b_exportacaoAvisaEConectaNaOrigem() throws Exception {
		JFWizardOdbc lOdbc = abreOdbc("Exportar dados do banco origem");
		assertEquals("origem", lOdbc.jPanelCentral.getConexao());

		// With no selection, Avançar must refuse with "Conexão não informada." and stay on the
		// step.
		SwingUtilities.invokeAndWait(() -> acha(lOdbc, JList.class).clearSelection());
		assertEquals("Conexão não informada.", clicaComAviso(lOdbc, "Avançar >", JOptionPane.OK_OPTION));
		SwingUtilities.invokeAndWait(() -> lOdbc.jPanelCentral.setConexao("semBanco"));
		// semBanco fails to connect, and the step must stay visible after the warning is answered
		// OK.
		assertEquals("Não foi possível conectar ao banco de dados.", clicaComAviso(lOdbc, "Avançar >", JOptionPane.OK_OPTION));
		assertTrue(lOdbc.isShowing());

		SwingUtilities.invokeAndWait(() -> lOdbc.jPanelCentral.setConexao("origem"));
		// With origem selected, the step advances to the key step and leaves the connection and
		// its name in CtrlWizard.id.
		SwingUtilities.invokeAndWait(() -> botao(lOdbc, "Avançar >").doClick());
		assertNotNull(espera(JFWizardChave.class));
		assertTrue(CtrlWizard.id.getConexao().isConectado());
		assertEquals("origem", CtrlWizard.id.getNomeConexao());
	}

	@Test
	public void c_registroIlegivelAbreSemConexoes() throws Exception {
		// The system property registro.arquivo names the file these tests use as the registry's
		// store.
		Path lRegistro = Paths.get(System.getProperty("registro.arquivo"));
		byte[] lConteudo = Files.readAllBytes(lRegistro);
		// um byte que não é UTF-8: a leitura das subchaves falha
		Files.write(lRegistro, new byte[] { (byte) 0xE9 }, StandardOpenOption.APPEND);
		try {
			// A step built after the corruption reads no subkeys, so its list model is expected to
			// be empty.
			SwingUtilities.invokeAndWait(() -> new JFWizardOdbc().setVisible(true));
			assertEquals(0, acha(espera(JFWizardOdbc.class), JList.class).getModel().getSize());
		} finally {
			// The original bytes are written back even when the assertion fails, so later classes
			// find the registry readable.
			Files.write(lRegistro, lConteudo);
		}
	}
}
