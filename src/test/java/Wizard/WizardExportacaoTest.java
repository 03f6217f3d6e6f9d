package Wizard;

import static Wizard.JFWizardTelaInicialTest.botao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testes.Telas.acha;
import static testes.Telas.todas;

import dominio.database.Conexao;
import dominio.globais.CtrlPrileRen;
import dominio.globais.Empresa;
import dominio.utilitarios.JDMensagens;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import prileren.PrileRen;
import testes.Ambiente;

/**
 * The export through the wizard (mode 1) on the sample databases. The key step refuses every key
 * (licence gate), so the rest starts at the step after it with the state that step leaves. Modal
 * dialogs are answered (OK/Sim) from another thread; their texts go to "mensagens".
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WizardExportacaoTest {

	static final List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
	static volatile File arquivoEscolhido;
	/** While true, the next file chooser is cancelled with the file highlighted. */
	static volatile boolean cancelaEscolha;
	/** While true, message boxes wait to be answered. */
	static volatile boolean segura;
	/** A key the gate accepted would become the AES key of the data files: 16 bytes. */
	static final String CHAVE = "0123456789ABCDEF";

	@BeforeClass
	public static void prepara() throws Exception {
		Ambiente.prepara();
		// The rules download asks this machine, where nothing answers on port 1.
		JFWizardOpcoesTest.apontaUrl(1);
		// Rules with one inconsistency: companies sharing the CNPJ root go together.
		Files.write(Paths.get("regras.xml"), ("<configuracao><associacoes><tabela nome=\"bethadba.geempre\" colunaDesc=\"nome_emp\"/>"
				+ "</associacoes><Inconsistencias><Inconsistencia nome=\"FILIAL\" tipo=\"1\" tipoRelatorio=\"1\" mensagem=\"Mesmo CNPJ b\\x61se\""
				+ " tituloColuna=\"Empresas\">select codi_emp from bethadba.geempre where left(cgce_emp, 8) = left([cgce_emp], 8)"
				+ " and codi_emp &lt;&gt; [codi_emp]</Inconsistencia></Inconsistencias></configuracao>").getBytes(StandardCharsets.UTF_8));
		new CtrlPrileRen();
		CtrlPrileRen.id.setModo(1);
		CtrlPrileRen.id.setCtrlWizzard(new CtrlWizard(1));
		Thread lRespondedor = new Thread(() -> {
			Set<Window> lVistas = new HashSet<Window>();
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && lVistas.add(w)) {
						responde((JDialog) w);
					}
				}
				espera(50);
			}
		});
		lRespondedor.setDaemon(true);
		lRespondedor.start();
	}

	/** A dialog without buttons (a wait message) is left to its worker. */
	static void responde(JDialog d) {
		JOptionPane lPane = acha(d, JOptionPane.class);
		JFileChooser lEscolha = acha(d, JFileChooser.class);
		if (lPane != null) {
			mensagens.add(String.valueOf(lPane.getMessage()));
			while (segura) {
				espera(20);
			}
			SwingUtilities.invokeLater(() -> lPane.setValue(Integer.valueOf(JOptionPane.YES_OPTION)));
		} else if (lEscolha != null) {
			SwingUtilities.invokeLater(() -> {
				lEscolha.setSelectedFile(arquivoEscolhido);
				if (cancelaEscolha) {
					cancelaEscolha = false;
					lEscolha.cancelSelection();
				} else {
					lEscolha.approveSelection();
				}
			});
		} else if (d instanceof JDMensagens) {
			mensagens.add("JDMensagens: " + acha(d, JTextComponent.class).getText());
			clica(d, "Fechar");
		}
	}

	static void clica(Container c, String texto) {
		SwingUtilities.invokeLater(() -> botao(c, texto).doClick());
	}

	static void espera(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void espera(Callable<Boolean> condicao) throws Exception {
		long fim = System.currentTimeMillis() + 60000;
		while (!condicao.call()) {
			assertTrue("tempo esgotado", System.currentTimeMillis() < fim);
			Thread.sleep(50);
		}
		Thread.sleep(200);
	}

	/** Waits for an answered dialog holding the text, and gives its whole text. */
	static String esperaMensagem(String texto) throws Exception {
		String[] lAchada = new String[1];
		espera(() -> {
			synchronized (mensagens) {
				for (String m : mensagens) {
					if (m.contains(texto)) {
						mensagens.remove(m);
						lAchada[0] = m;
						return true;
					}
				}
				return false;
			}
		});
		return lAchada[0];
	}

	static <T extends Window> T janela(Class<T> k) {
		for (Window w : Window.getWindows()) {
			if (k.isInstance(w) && w.isShowing()) {
				return k.cast(w);
			}
		}
		return null;
	}

	static String arquivo(String nome) throws Exception {
		return new String(Files.readAllBytes(Paths.get(nome)), StandardCharsets.UTF_8);
	}

	static void conecta() {
		CtrlWizard.id.setConexao(new Conexao());
		assertEquals(1, CtrlWizard.id.getConexao().Conectar("origem", false));
		CtrlWizard.id.reset();
		CtrlWizard.id.setNomeConexao("origem");
		CtrlWizard.id.setAcao(1);
	}

	@Test
	public void a_chaveRecusada() throws Exception {
		conecta();
		JFWizardChave[] lChave = new JFWizardChave[1];
		SwingUtilities.invokeAndWait(() -> {
			lChave[0] = new JFWizardChave();
			lChave[0].setVisible(true);
			lChave[0].jPanelCentral.setNumeroSerieOrigem("123");
			lChave[0].jPanelCentral.setNumeroSerieDestino("456");
			lChave[0].jPanelCentral.setChave(CHAVE);
		});
		clica(lChave[0], "Avançar >");
		esperaMensagem("Números de série ou chave inválida");
		assertTrue(lChave[0].isDisplayable());
		assertEquals(null, CtrlWizard.id.getChave());
		assertEquals(null, janela(JFWizardOpcoes.class));
		SwingUtilities.invokeAndWait(() -> lChave[0].dispose());
	}

	@Test
	public void b_exportacao() throws Exception {
		// What the key step leaves when it accepts (JFWizardChave.proximo), then its next step.
		CtrlWizard.id.setNumeroSerieOrigem("123");
		CtrlWizard.id.setNumeroSerieDestino("456");
		CtrlWizard.id.setChave(CHAVE);
		CtrlPrileRen.id.setChave(CHAVE);
		JFWizardOpcoes[] lOpcoes = new JFWizardOpcoes[1];
		SwingUtilities.invokeAndWait(() -> {
			lOpcoes[0] = new JFWizardOpcoes();
			lOpcoes[0].setVisible(true);
			lOpcoes[0].jPanelCentral.setProtocolo(true);
			lOpcoes[0].jPanelCentral.setPonto(true);
		});
		// Options: no rules file at all, the step stays; then the download fails and regras.xml is used.
		new File("regras.xml").renameTo(new File("regras.bak"));
		new File("configuracao.xml").renameTo(new File("configuracao.bak"));
		clica(lOpcoes[0], "Avançar >");
		esperaMensagem("Não foi possível obter o arquivo de regras via internet");
		esperaMensagem("Arquivo de regras não encontrado.");
		assertTrue(lOpcoes[0].isDisplayable());
		new File("regras.bak").renameTo(new File("regras.xml"));
		new File("configuracao.bak").renameTo(new File("configuracao.xml"));
		clica(lOpcoes[0], "Avançar >");
		esperaMensagem("Não foi possível obter o arquivo de regras via internet");
		espera(() -> janela(JFWizardSelecaoEmpresas.class) != null);
		assertTrue(CtrlWizard.id.isNaoImportarProtocolo() && !CtrlWizard.id.isNaoImportarHonorarios());
		assertEquals("regras.xml", CtrlPrileRen.id.getArquivoRegras());

		// Companies: the origin's three listed; Todas, Nenhuma; none selected
		JFWizardSelecaoEmpresas lSel = JFWizardSelecaoEmpresas.id;
		JTable lTabela = acha(lSel, JTable.class);
		espera(() -> lTabela.getRowCount() == 3 && lTabela.getValueAt(2, 1) != null);
		assertEquals("Comércio D'Ávila & Cia", lTabela.getValueAt(2, 2));
		clica(lSel, "Todas");
		espera(() -> lSel.jPanelCentral.getNumeroEmpresasSelecionadas() == 3);
		clica(lSel, "Nenhuma");
		espera(() -> lSel.jPanelCentral.getNumeroEmpresasSelecionadas() == 0);
		clica(lSel, "Avançar >");
		esperaMensagem("Você deve selecionar pelo menos uma empresa.");
		// the space bar on company 2; without company 1 it breaks the rule: report, the step stays
		SwingUtilities.invokeAndWait(() -> {
			lTabela.changeSelection(1, 0, false, false);
			lTabela.dispatchEvent(new KeyEvent(lTabela, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, ' '));
		});
		assertEquals(Boolean.TRUE, lTabela.getValueAt(1, 0));
		clica(lSel, "Avançar >");
		String lRelatorio = esperaMensagem("JDMensagens:");
		assertTrue(lRelatorio, lRelatorio.contains("-Mesmo CNPJ base") && lRelatorio.contains("Empresa: 2 - Padaria São João Filial")
				&& lRelatorio.contains("1 - Padaria São João Ltda"));
		assertTrue(lSel.isDisplayable());

		// Pesquisar: unknown and invalid codes, then 1 found and checked; closing enables the step again
		clica(lSel, "Pesquisar");
		espera(() -> janela(JFPesquisaEmpresa.class) != null && !lSel.isEnabled());
		JFPesquisaEmpresa lPesquisa = janela(JFPesquisaEmpresa.class);
		String[][] lCasos = { { "99", "Empresa não encontrada." }, { "x", "Código inválido." }, { "0", "Código inválido." } };
		for (String[] lCaso : lCasos) {
			SwingUtilities.invokeLater(() -> acha(lPesquisa, JTextField.class).setText(lCaso[0]));
			clica(lPesquisa, "Selecionar");
			esperaMensagem(lCaso[1]);
		}
		SwingUtilities.invokeLater(() -> acha(lPesquisa, JTextField.class).setText("1"));
		clica(lPesquisa, "Selecionar");
		espera(() -> Boolean.TRUE.equals(lTabela.getValueAt(0, 0)));
		SwingUtilities.invokeAndWait(() -> lPesquisa.dispatchEvent(new WindowEvent(lPesquisa, WindowEvent.WINDOW_CLOSING)));
		espera(() -> lSel.isEnabled());

		// Importar: a company file with company 3 only, then one with no known company
		arquivoEscolhido = new File("empresas-escolhidas.txt").getAbsoluteFile();
		Files.write(arquivoEscolhido.toPath(), "3\t0\tComércio\r\n".getBytes(StandardCharsets.UTF_8));
		clica(lSel, "Importar");
		esperaMensagem("Empresas importadas com sucesso.");
		assertEquals("false true", lTabela.getValueAt(0, 0) + " " + lTabela.getValueAt(2, 0));
		// a file with company 1 highlighted, then Cancel: nothing changes
		Files.write(arquivoEscolhido.toPath(), "1\t0\tPadaria\r\n".getBytes(StandardCharsets.UTF_8));
		cancelaEscolha = true;
		clica(lSel, "Importar");
		espera(() -> !cancelaEscolha);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("false true", lTabela.getValueAt(0, 0) + " " + lTabela.getValueAt(2, 0));
		Files.write(arquivoEscolhido.toPath(), "9\t0\tOutra\r\n".getBytes(StandardCharsets.UTF_8));
		clica(lSel, "Importar");
		esperaMensagem("O arquivo selecionado não possui empresas válidas.");

		// Companies 1 and 2 together break no rule: the executar step and its summary
		SwingUtilities.invokeAndWait(() -> {
			lTabela.setValueAt(Boolean.TRUE, 0, 0);
			lTabela.setValueAt(Boolean.TRUE, 1, 0);
		});
		clica(lSel, "Avançar >");
		espera(() -> janela(JFWizardExecutar.class) != null);
		JFWizardExecutar lExec = JFWizardExecutar.id;
		String lResumo = acha(lExec, JTextComponent.class).getText();
		assertTrue(lResumo, lResumo.contains("ORIGEM") && lResumo.contains("1 - Padaria São João Ltda")
				&& lResumo.contains("2 - Padaria São João Filial") && lResumo.contains("    Protocolo\n    Ponto"));
		assertTrue(arquivo("filtro_bethadba.geempre.xml").contains("in (1,2)"));

		// Exportar: the bars move until the completion message; then the first step with Importar
		clica(lExec, "Exportar");
		espera(() -> janela(JFWizardStatus.class) != null);
		Set<String> lBarras = new HashSet<String>();
		while (!mensagens.contains("Exportação concluída com sucesso.")) {
			for (JProgressBar b : todas(JFWizardStatus.id, JProgressBar.class, new ArrayList<JProgressBar>())) {
				lBarras.add(b.getValue() + "/" + b.getMaximum());
			}
			Thread.sleep(5);
		}
		esperaMensagem("Exportação concluída com sucesso.");
		assertTrue(lBarras.toString(), lBarras.contains("15/15") && lBarras.size() > 5);
		espera(() -> janela(JFWizardTelaInicial.class) != null);
		assertEquals(2, JFWizardTelaInicial.id.jPanelCentral.getAcao());
		// saved by the executar step: companies, settings and conference data
		assertTrue(arquivo("exporta\\ctrl\\empresas.txt").startsWith("1\t0\tPadaria São João Ltda\r\n2\t0\t"));
		assertTrue(arquivo("exporta\\ctrl\\configuracoes.txt").contains("importouEmpresas=S"));
		assertTrue(arquivo("exporta\\ctrl\\dadosOrigem.txt").startsWith("1\t3\tPadaria São João Ltda\t2\t"));
		SwingUtilities.invokeAndWait(() -> JFWizardTelaInicial.id.dispose());
	}

	@Test
	public void c_cancelaExportacao() throws Exception {
		conecta();
		// enough rows for the run to be cancelled while it exports them
		CtrlWizard.id.getConexao().getConn().createStatement().execute("insert into bethadba.efclientes (codi_emp, codi_cli, nome_cli)"
				+ " select 1, x + 10, 'Cliente ' || x from system_range(1, 50000)");
		CtrlWizard.id.getConexao().commit();
		CtrlWizard.id.getEmpresas().add(new Empresa(1, "Padaria São João Ltda"));
		SwingUtilities.invokeAndWait(() -> new JFWizardExecutar().setVisible(true));
		JFWizardStatus lAnterior = JFWizardStatus.id;
		clica(JFWizardExecutar.id, "Exportar");
		espera(() -> JFWizardStatus.id != lAnterior && PrileRen.getStatusGeral() == PrileRen.INICIADO);
		// the question is answered once the run waits in its pause (status 4)
		segura = true;
		clica(JFWizardStatus.id, "Cancelar");
		espera(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.anyMatch(e -> e.getMethodName().equals("verificaStatusGeral")));
		segura = false;
		esperaMensagem("Deseja cancelar o processo?");
		esperaMensagem("Exportação cancelada.");
		assertEquals(PrileRen.INTERROMPIDO, PrileRen.getStatusGeral());
		espera(() -> !JFWizardStatus.id.isDisplayable());
	}
}
