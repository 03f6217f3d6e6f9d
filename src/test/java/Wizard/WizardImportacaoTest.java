/*
 * Runs the wizard's import path against the sample databases. Setup exports companies 1 and 3 from
 * origem by calling directly the classes the execute step uses: directory creation, conference
 * data, the company list, settings and ExecutaExpImp. It then closes the connection, switches to
 * action 2 and starts a daemon thread. Every 20 ms that thread answers a showing option pane with
 * OK and closes a showing JDMensagens, adding their text to mensagens. The tests depend on one
 * another and run in name order. Test a checks versions on the ODBC step. Tests b, ba and bb
 * configure new codes for bethadba.geempre. Test c0 cancels an import, and test c completes one
 * and checks the conference report.
 */
package Wizard;

import static Wizard.JFWizardTelaInicialTest.botao;
import static Wizard.JFWizardTelaInicialTest.espera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testes.Telas.acha;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import dominio.database.Conexao;
import dominio.globais.CtrlConfiguracoes;
import dominio.globais.CtrlPrileRen;
import dominio.globais.Empresa;
import dominio.utilitarios.CtrlArquivos;
import dominio.utilitarios.CtrlCriptografia;
import dominio.utilitarios.JDMensagens;
import dominio.utilitarios.JDMessage;
import prileren.EstruturaDiretorios;
import prileren.PrileRen;
import prileren.RelatorioConferencia;
import testes.Ambiente;

/**
 * Importação pelo assistente (modo 1) das empresas 1 e 3, exportadas antes como o passo executar faz:
 * a versão no passo ODBC, e depois da chave (trava de licença) do passo de tabelas à conferência.
 * Outra thread responde os diálogos e guarda o texto deles.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WizardImportacaoTest {
	/**
	 * Written by the responder thread and read or pruned by the tests. esperaMensagem removes what
	 * it matches, so an empty list after a step means no unexpected box appeared.
	 */
	static final List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void exporta() throws Exception {
		Ambiente.prepara();
		new CtrlPrileRen();
		CtrlPrileRen.id.setModo(1);
		CtrlPrileRen.id.setCtrlWizzard(new CtrlWizard(1));
		// Connects to origem and sets the key, so the export below writes its data with that key.
		conecta("origem");
		// fornecedores bastantes para que a importação ainda corra quando é cancelada
		CtrlWizard.id.getConexao().getConn().createStatement().execute("insert into bethadba.effornece (codi_emp, codi_for, nome_for)"
				+ " select 1, x + 10, 'Fornecedor ' || x from system_range(1, 40000)");
		// Committed so the 40000 suppliers are part of the export that c0 later cancels
		// mid-import.
		CtrlWizard.id.getConexao().commit();
		CtrlWizard.id.getEmpresas().add(new Empresa(1, "Padaria São João Ltda"));
		CtrlWizard.id.getEmpresas().add(new Empresa(3, "Comércio D'Ávila & Cia"));
		// The filter keeps geempre rows with code 1 or 3, null or 0, matching the two companies
		// added above.
		new CtrlArquivos().gravar("filtro_bethadba.geempre.xml", "<configuracao><filtroExportacao><coluna tabela=\"bethadba.geempre\""
				+ " coluna=\"codi_emp\">( [COLUNA] in (1,3) or [COLUNA] is null or [COLUNA] = 0)</coluna></filtroExportacao></configuracao>", false);
		EstruturaDiretorios lDiretorios = new EstruturaDiretorios();
		lDiretorios.setAcao(1);
		assertTrue(lDiretorios.criaDiretorios());
		RelatorioConferencia lConferencia = new RelatorioConferencia();
		lConferencia.setAcao(1);
		lConferencia.setEmpresas(CtrlWizard.id.getEmpresas());
		lConferencia.setConexao(CtrlWizard.id.getConexao());
		// Conference data for the origin is saved here; test c later compares the destination
		// against it.
		lConferencia.gravaDados();
		CtrlWizard.id.gravaEmpresas();
		new CtrlConfiguracoes().gravaConfiguracoes();
		// The export runs synchronously on this thread, so the status check right after sees its
		// outcome.
		new ExecutaExpImp(1).run();
		assertEquals(PrileRen.CONCLUIDO, PrileRen.getStatusGeral());
		CtrlWizard.id.getConexao().closeConexao();
		// Clearing the name and setting action 2 makes the next ODBC step behave as an import.
		CtrlWizard.id.setNomeConexao("");
		CtrlWizard.id.setAcao(2);
		Thread lRespondedor = new Thread(() -> {
			while (true) {
				try {
					for (Window lJanela : Window.getWindows()) {
						// Only showing windows are searched, so disposed boxes are not answered
						// again.
						JOptionPane lPane = lJanela.isShowing() ? acha(lJanela, JOptionPane.class) : null;
						if (lPane != null) {
							mensagens.add(String.valueOf(lPane.getMessage()));
							// invokeAndWait waits until the answer is applied on the event thread,
							// so the same pane is not recorded again on the next pass.
							SwingUtilities.invokeAndWait(() -> lPane.setValue(JOptionPane.OK_OPTION));
						} else if (lJanela instanceof JDMensagens && lJanela.isShowing()) {
							mensagens.add(acha(lJanela, JLabel.class).getText() + ": " + acha(lJanela, JTextComponent.class).getText());
							SwingUtilities.invokeAndWait(() -> lJanela.dispose());
						}
					}
				} catch (Exception e) {
					// A box that closes while it is read is answered on the next pass.
					e.printStackTrace();
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					// An interrupt ends the loop. As a daemon, the thread otherwise does not keep
					// the JVM alive.
					return;
				}
			}
		});
		lRespondedor.setDaemon(true);
		lRespondedor.start();
	}

	/** O que o passo ODBC deixa ao conectar, e o passo da chave ao aceitá-la. */
	static void conecta(String asBanco) {
		CtrlWizard.id.setConexao(new Conexao());
		// Conectar returns 1 on success, and the test fails at once otherwise.
		assertEquals(1, CtrlWizard.id.getConexao().Conectar(asBanco, false));
		// The names, serial numbers and key are set after reset, in the state the ODBC and key
		// steps leave.
		CtrlWizard.id.reset();
		CtrlWizard.id.setNomeConexao(asBanco);
		CtrlWizard.id.setNumeroSerieOrigem("123");
		CtrlWizard.id.setNumeroSerieDestino("456");
		CtrlWizard.id.setChave("ChaveDeTeste12345678");
		CtrlPrileRen.id.setChave("ChaveDeTeste12345678");
	}

	static void aguarda(Callable<Boolean> aCondicao) throws Exception {
		// Up to 600 checks 50 ms apart, about 30 s. The failure text includes the collected
		// messages to show which box did appear.
		for (int i = 0; !aCondicao.call(); i++) {
			assertTrue("tempo esgotado; " + mensagens, i < 600);
			Thread.sleep(50);
		}
	}

	static void esperaMensagem(String asTexto) throws Exception {
		// removeIf returns true once a message containing the text exists and removes every such
		// message, so each expected box is consumed once.
		aguarda(() -> mensagens.removeIf(m -> m.contains(asTexto)));
	}

	static void clica(Window aJanela, String asBotao) throws Exception {
		SwingUtilities.invokeAndWait(() -> botao(aJanela, asBotao).doClick());
	}

	static void destino(String asSql) throws Exception {
		// A separate JDBC connection to the destination DSN, independent of CtrlWizard's,
		// committed so the wizard sees the change.
		try (Connection lConn = DriverManager.getConnection("jdbc:sqlanywhere:DSN=destino")) {
			lConn.createStatement().execute(asSql);
			lConn.commit();
		}
	}

	/** Clique na célula "Cód. Novo" da linha, como antes de digitar ou de F2. */
	static void clicaCodigo(JTable aTabela, int aiLinha) {
		// Column 2 is "Cód. Novo". The single click lands 2 px inside the cell, as a user's click
		// would.
		aTabela.changeSelection(aiLinha, 2, false, false);
		Rectangle lCelula = aTabela.getCellRect(aiLinha, 2, true);
		aTabela.dispatchEvent(new MouseEvent(aTabela, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, lCelula.x + 2, lCelula.y + 2, 1, false));
	}

	static void digita(JTable aTabela, int aiLinha, String asCodigo) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			clicaCodigo(aTabela, aiLinha);
			((JTextComponent) aTabela.getEditorComponent()).setText(asCodigo);
			// stopCellEditing commits the typed text, so the table's code check runs as it would
			// for a user.
			aTabela.getCellEditor().stopCellEditing();
		});
	}

	static String linhas(JTable aTabela) {
		List<Object> lValores = new ArrayList<Object>();
		// Flattens the table row by row over 4 columns: index i maps to row i / 4 and column i %
		// 4. Two rows give 8 values.
		for (int i = 0; i < aTabela.getRowCount() * 4; i++) {
			lValores.add(aTabela.getValueAt(i / 4, i % 4));
		}
		return lValores.toString();
	}

	@Test
	public void a_versaoNoPassoOdbc() throws Exception {
		SwingUtilities.invokeAndWait(() -> new JFWizardOdbc().setVisible(true));
		JFWizardOdbc lOdbc = espera(JFWizardOdbc.class);
		// Changing the destination's Folha version makes it differ from the origin's, so the check
		// on Avançar refuses to continue.
		destino("update bethadba.geprop set db_folha = 101, vsis_folha = '10.9', asis_folha = 4");
		clica(lOdbc, "Avançar >");
		esperaMensagem("A versão do banco destino é diferente da versão do banco origem.\nPara continuar, as versões dos bancos"
				+ " origem e destino devem ser iguais.\n\nOrigem\n\nFolha: 10.1-1\n\nDestino\n\nFolha: 10.9-4\n");
		// After the refusal, the ODBC step stays open.
		assertTrue(lOdbc.isDisplayable());
		// Restoring the same version as the origin lets Avançar proceed to the key step and close
		// the ODBC step.
		destino("update bethadba.geprop set db_folha = 100, vsis_folha = '10.1', asis_folha = 1");
		clica(lOdbc, "Avançar >");
		JFWizardChave lChave = espera(JFWizardChave.class);
		assertFalse(lOdbc.isDisplayable());
		// The key step is closed here, and the next test sets up what it would leave.
		SwingUtilities.invokeAndWait(() -> lChave.dispose());
	}

	@Test
	public void b_tabelasConfigurarENovoCodigo() throws Exception {
		// O passo da chave, se aceitasse, abriria o de tabelas (JFWizardChave.proximo, ação 2).
		CtrlWizard.id.getConexao().closeConexao();
		// Reconnects to the destination, as the ODBC step does for an import.
		conecta("destino");
		// o thread de eventos ocupado até as tabelas serem geradas: o aviso de espera abre depois e fecha
		SwingUtilities.invokeAndWait(() -> {
			new JFWizardRelacaoTabelas().setVisible(true);
			try {
				aguarda(() -> CtrlWizard.id.isGerouConfiguracao());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Flushes events queued while the event thread was held, so the wait box has had its
		// chance to open.
		SwingUtilities.invokeAndWait(() -> { });
		// Continues only once no JDMessage wait box is showing.
		aguarda(() -> Arrays.stream(Window.getWindows()).noneMatch(j -> j instanceof JDMessage && j.isShowing()));
		JFWizardRelacaoTabelas lPasso = JFWizardRelacaoTabelas.id;
		JTable lTabelas = acha(lPasso, JTable.class);
		// The first row's name carries a leading space, and the second row's value is null. String
		// concatenation turns it into "null" for the comparison.
		assertEquals("[ bethadba.geempre, null]", List.of(lTabelas.getValueAt(0, 0), "" + lTabelas.getValueAt(1, 0)).toString());
		// a linha vazia não é uma tabela
		SwingUtilities.invokeAndWait(() -> lTabelas.setRowSelectionInterval(1, 1));
		clica(lPasso, "Configurar");
		esperaMensagem("Selecione uma tabela.");

		SwingUtilities.invokeAndWait(() -> lTabelas.setRowSelectionInterval(0, 0));
		clica(lPasso, "Configurar");
		JFConfigurarTabela lConf = espera(JFConfigurarTabela.class);
		// The tables step is disabled while the configure window is open.
		assertFalse(lPasso.isEnabled());
		JTable lCodigos = acha(lConf, JTable.class);
		// Columns are old code, name, new code and the " NOVO CÓDIGO" label. New codes start equal
		// to the old ones.
		assertEquals("[1, Padaria São João Ltda, 2,  NOVO CÓDIGO, 3, Comércio D'Ávila & Cia, 3,  NOVO CÓDIGO]", linhas(lCodigos));
		digita(lCodigos, 0, "7");
		digita(lCodigos, 1, "");
		// Code 7 is already given to row 0, so it is refused on row 1, and that cell keeps 3.
		digita(lCodigos, 1, "7");
		esperaMensagem("Código já informado.");
		assertEquals("[1, Padaria São João Ltda, 7,  NOVO CÓDIGO, 3, Comércio D'Ávila & Cia, 3,  NOVO CÓDIGO]", linhas(lCodigos));

		// F2 no editor lista os códigos do destino; em geempre um código que já existe é recusado.
		List<Object> lListados = new ArrayList<Object>();
		// The helper waits up to about 5 s for the listing, then on the event thread releases
		// Enter, records whether the listing is showing and its codes, selects row 1 and
		// double-clicks it (click count 2).
		new Thread(() -> {
			try {
				JTable lLista = acha(espera(JDListagem.class), JTable.class);
				SwingUtilities.invokeLater(() -> {
					// a release of an Enter pressed before the list opened chooses nothing
					lLista.dispatchEvent(new KeyEvent(lLista, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
					lListados.add(lLista.isShowing());
					for (int i = 0; i < lLista.getRowCount(); i++) {
						lListados.add(lLista.getValueAt(i, 0));
					}
					lLista.setRowSelectionInterval(1, 1);
					lLista.dispatchEvent(new MouseEvent(lLista, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 25, 2, false));
				});
			} catch (InterruptedException e) {
			}
		}).start();
		SwingUtilities.invokeAndWait(() -> clicaCodigo(lCodigos, 1));
		// F2 is sent only once the cell editor owns the focus, since the key is dispatched to that
		// editor.
		aguarda(() -> lCodigos.getEditorComponent().isFocusOwner());
		Component lEditor = lCodigos.getEditorComponent();
		SwingUtilities.invokeAndWait(() -> lEditor.dispatchEvent(
				new KeyEvent(lEditor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED)));
		esperaMensagem("Para a tabela bethadba.geempre não é possível selecionar um código já existente.");
		// The listing showed destination codes 1 and 5. Code 5 from row 1 was chosen and refused
		// because it already exists, so the cell keeps 3.
		assertEquals("[true, 1, 5, null, null]", lListados.toString());
		assertEquals("3", "" + lCodigos.getValueAt(1, 2));
		digita(lCodigos, 1, "8");
		clica(lConf, "Confirmar");
		aguarda(() -> lPasso.isEnabled());
		String lsXml = new String(Files.readAllBytes(Paths.get("exporta\\ctrl\\XmlTabelas\\bethadba.geempre.xml")), "UTF-8");
		// The table file maps 1→7 and 3→8, both marked jaexiste="N". empresas.txt holds the same
		// pairs separated by tabs and ending in CRLF.
		assertTrue(lsXml, lsXml.contains("<codigo velho=\"1\" novo=\"7\" jaexiste=\"N\"/>\r\n\t\t\t<codigo velho=\"3\" novo=\"8\" jaexiste=\"N\"/>"));
		assertEquals("1\t7\t\r\n3\t8\t\r\n", new String(Files.readAllBytes(Paths.get("exporta\\ctrl\\empresas.txt"))));

		// Um novo código que já está no destino é listado e o passo fica.
		destino("insert into bethadba.geempre values (8, 'Outra', '1', 1)");
		clica(lPasso, "Avançar >");
		esperaMensagem("Inconsistências encontradas: O novo código selecionado para as empresas abaixo já existem no banco destino.\n\n"
				+ "Empresa: 3 Novo código: 8 - Outra\r\n");
		assertTrue(lPasso.isDisplayable());
		destino("delete from bethadba.geempre where codi_emp = 8");
		clica(lPasso, "Avançar >");
		assertNotNull(espera(JFWizardExecutar.class));
	}

	/** Lê (null) ou regrava cifrado, como a exportação, o arquivo de dados de geempre. */
	static List<String> dadosGeempre(List<String> aLinhas) throws Exception {
		CtrlCriptografia lCripto = new CtrlCriptografia();
		// Uses the key set in CtrlPrileRen, the same one the export in setup used.
		lCripto.init(CtrlPrileRen.id.getChave());
		// A null argument selects mode 2 and reads through getReader. A list selects mode 1 and
		// writes the lines with doFinal.
		lCripto.setModo(aLinhas == null ? 2 : 1);
		if (aLinhas == null) {
			try (BufferedReader lLeitor = new BufferedReader(lCripto.getReader("exporta\\bethadba.geempre.txt"))) {
				return lLeitor.lines().collect(Collectors.toList());
			}
		}
		// The lines are joined with CRLF plus a trailing CRLF and encoded with the platform
		// default charset.
		Files.write(Paths.get("exporta\\bethadba.geempre.txt"), lCripto.doFinal((String.join("\r\n", aLinhas) + "\r\n").getBytes()));
		return aLinhas;
	}

	@Test
	public void ba_descricaoVaziaEGravacaoQueFalha() throws Exception {
		// Goes back from the execute step left by the previous test.
		clica(espera(JFWizardExecutar.class), "< Voltar");
		JFWizardRelacaoTabelas lPasso = espera(JFWizardRelacaoTabelas.class);
		// a empresa 1 sem nome nos dados: cada descrição fica na linha da sua empresa
		List<String> lLinhas = dadosGeempre(null);
		// For company 1's line, replaceFirst empties the second field. For example,
		// "1\tPadaria…\tX" becomes "1\t\tX". Other lines are unchanged.
		dadosGeempre(lLinhas.stream().map(l -> l.startsWith("1\t") ? l.replaceFirst("\t[^\t]*", "\t") : l).collect(Collectors.toList()));
		SwingUtilities.invokeAndWait(() -> acha(lPasso, JTable.class).setRowSelectionInterval(0, 0));
		clica(lPasso, "Configurar");
		JFConfigurarTabela lConf = espera(JFConfigurarTabela.class);
		// Company 1 shows a null name while company 3 keeps its own, and the codes 7 and 8 from
		// test b remain.
		assertEquals("[1, null, 7,  NOVO CÓDIGO, 3, Comércio D'Ávila & Cia, 8,  NOVO CÓDIGO]", linhas(acha(lConf, JTable.class)));
		// The original data file is restored once the configure window has read it.
		dadosGeempre(lLinhas);
		// o arquivo da tabela não pode ser gravado (uma pasta no lugar): o erro aparece e a janela fica
		Path lXml = Paths.get("exporta\\ctrl\\XmlTabelas\\bethadba.geempre.xml");
		byte[] lConteudo = Files.readAllBytes(lXml);
		Files.delete(lXml);
		// A directory replaces the XML, so writing the file on Confirmar fails.
		Files.createDirectory(lXml);
		clica(lConf, "Confirmar");
		esperaMensagem("Não foi possível gravar o arquivo ");
		assertTrue(lConf.isDisplayable());
		Files.delete(lXml);
		// The file's original bytes are restored before cancelling, so later tests read the
		// mapping saved in test b.
		Files.write(lXml, lConteudo);
		clica(lConf, "Cancelar");
		aguarda(() -> lPasso.isEnabled());
		clica(lPasso, "Avançar >");
		espera(JFWizardExecutar.class);
	}

	@Test
	public void bb_configurarOrdenado() throws Exception {
		clica(espera(JFWizardExecutar.class), "< Voltar");
		JFWizardRelacaoTabelas lPasso = espera(JFWizardRelacaoTabelas.class);
		SwingUtilities.invokeAndWait(() -> acha(lPasso, JTable.class).setRowSelectionInterval(0, 0));
		clica(lPasso, "Configurar");
		JFConfigurarTabela lConf = espera(JFConfigurarTabela.class);
		JTable lCodigos = acha(lConf, JTable.class);
		// o clique no cabeçalho "Cód. Velho" inverte a ordem: a empresa 3 vem antes da 1
		SwingUtilities.invokeAndWait(() -> lCodigos.getRowSorter().toggleSortOrder(0));
		// After sorting, view row 0 holds company 3, and digita addresses rows by view position.
		assertEquals("[3, Comércio D'Ávila & Cia, 8,  NOVO CÓDIGO, 1, Padaria São João Ltda, 7,  NOVO CÓDIGO]", linhas(lCodigos));
		digita(lCodigos, 0, "7");
		// 7 belongs to company 1, so it is refused for company 3 as well.
		esperaMensagem("Código já informado.");
		digita(lCodigos, 0, "9");
		assertEquals("[3, Comércio D'Ávila & Cia, 9,  NOVO CÓDIGO, 1, Padaria São João Ltda, 7,  NOVO CÓDIGO]", linhas(lCodigos));
		clica(lConf, "Confirmar");
		aguarda(() -> lPasso.isEnabled());
		String lsXml = new String(Files.readAllBytes(Paths.get("exporta\\ctrl\\XmlTabelas\\bethadba.geempre.xml")), "UTF-8");
		// The files list old codes in ascending order, 1 then 3, regardless of the sort in the
		// view.
		assertTrue(lsXml, lsXml.contains("<codigo velho=\"1\" novo=\"7\" jaexiste=\"N\"/>\r\n\t\t\t<codigo velho=\"3\" novo=\"9\" jaexiste=\"N\"/>"));
		assertEquals("1\t7\t\r\n3\t9\t\r\n", new String(Files.readAllBytes(Paths.get("exporta\\ctrl\\empresas.txt"))));
		assertTrue(mensagens.toString(), mensagens.isEmpty());
		clica(lPasso, "Avançar >");
		espera(JFWizardExecutar.class);
	}

	@Test
	public void c0_cancelaImportacao() throws Exception {
		// The previous status window is kept so the wait below recognises the new one.
		JFWizardStatus lAnterior = JFWizardStatus.id;
		clica(espera(JFWizardExecutar.class), "Importar");
		// Cancels while the 40000 suppliers are being imported, so the run is still in progress.
		aguarda(() -> JFWizardStatus.id != lAnterior && PrileRen.getStatus().getTabela() != null
				&& PrileRen.getStatus().getTabela().getFullName().equals("bethadba.effornece"));
		clica(JFWizardStatus.id, "Cancelar");
		esperaMensagem("Deseja cancelar o processo?");
		esperaMensagem("Importação cancelada.");
		assertEquals(PrileRen.INTERROMPIDO, PrileRen.getStatusGeral());
		aguarda(() -> !JFWizardStatus.id.isDisplayable());
		assertTrue(mensagens.toString(), mensagens.isEmpty());
		try (Connection lConn = DriverManager.getConnection("jdbc:sqlanywhere:DSN=destino")) {
			ResultSet lRs = lConn.createStatement().executeQuery("select (select count(*) from bethadba.geempre),"
					+ " (select count(*) from bethadba.effornece)");
			lRs.next();
			// After the cancel, the destination is expected to hold 2 companies and no suppliers.
			assertEquals("2 0", lRs.getInt(1) + " " + lRs.getInt(2));
		}
	}

	@Test
	public void c_executarStatusEConferencia() throws Exception {
		// de novo o passo executar, com a conexão do passo ODBC
		CtrlWizard.id.getConexao().Conectar("destino", false);
		SwingUtilities.invokeAndWait(() -> new JFWizardExecutar().setVisible(true));
		JFWizardExecutar lExecutar = espera(JFWizardExecutar.class);
		// The summary shows only the destination connection and the single configured table.
		assertEquals("Conexão\n    DESTINO\n\nTabelas configuradas pelo usuário\n    bethadba.geempre\n",
				acha(lExecutar, JTextComponent.class).getText());
		clica(lExecutar, "Importar");
		esperaMensagem("Importação concluída com sucesso.");
		JFWizardStatus lStatus = JFWizardStatus.id;
		aguarda(() -> !lStatus.isDisplayable());
		assertNotNull(acha(lStatus, JLabel.class, "Importação concluída."));
		assertTrue(mensagens.toString(), mensagens.isEmpty());
		// After the import, the wizard's connection is closed.
		assertFalse(CtrlWizard.id.getConexao().isConectado());
		String lsEmpresas = "";
		try (Connection lConn = DriverManager.getConnection("jdbc:sqlanywhere:DSN=destino")) {
			ResultSet lRs = lConn.createStatement().executeQuery("select codi_emp, nome_emp, (select count(*) from bethadba.efclientes c"
					+ " where c.codi_emp = e.codi_emp) from bethadba.geempre e where codi_emp in (7, 9) order by 1");
			while (lRs.next()) {
				lsEmpresas += lRs.getInt(1) + " " + lRs.getString(2) + " " + lRs.getInt(3) + ";";
			}
		}
		// Companies arrive under new codes 7 and 9, with 2 and 1 clients respectively.
		assertEquals("7 Padaria São João Ltda 2;9 Comércio D'Ávila & Cia 1;", lsEmpresas);

		// Contagens diferentes depois da importação: o relatório "Dados não importados", sem a conclusão.
		destino("delete from bethadba.efclientes where codi_emp = 7 and codi_cli = 2");
		// Reconnects because the import closed the connection, and a new status window runs the
		// conference again.
		conecta("destino");
		SwingUtilities.invokeAndWait(() -> new JFWizardStatus().setVisible(true));
		// The report must name company 7 with 2 clients in origin and 1 in destination, and no
		// completion box may remain in mensagens.
		aguarda(() -> mensagens.removeIf(m -> m.startsWith("Dados não importados: \tA diferença na quantidade de registros")
				&& m.contains("\nEmpresa: 7\n\nTotal de Clientes - Origem: 2 Destino: 1\n")));
		aguarda(() -> !JFWizardStatus.id.isDisplayable());
		assertTrue(mensagens.toString(), mensagens.isEmpty());
	}
}
