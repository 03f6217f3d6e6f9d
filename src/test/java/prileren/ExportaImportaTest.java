/*
 * Runs PrileRen.inicio from end to end in mode 1 on the origem and destino databases: export,
 * configure, then import. Methods run in name order because each step reads the files the one
 * before it left under exporta. executa sets up the wizard state that the ODBC and key steps would
 * leave, with a fixed key, and then calls inicio. The failure cases check for -1, a general status
 * of INTERROMPIDO and the error message. configuracao.xml is patched for some tests and restored
 * in finally blocks.
 */
package prileren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Wizard.CtrlWizard;
import dominio.configuracoesbanco.ConfiguraVersao;
import dominio.database.Conexao;
import dominio.globais.CtrlEmpresas;
import dominio.globais.CtrlPrileRen;
import dominio.globais.Empresa;
import dominio.utilitarios.CtrlArquivos;
import dominio.utilitarios.XMLFormatacao;
import testes.Ambiente;

/**
 * Exportação de "origem", configuração e importação em "destino" pelo PrileRen.inicio no modo 1, com o
 * estado que os passos do assistente deixam depois da chave (a trava de licença fica antes: o teste
 * começa atrás dela, com a chave que o passo da chave guardaria).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExportaImportaTest {
	/**
	 * The same key goes into both CtrlWizard and CtrlPrileRen for every action, so the import
	 * reads what the export wrote with it.
	 */
	private static final String CHAVE = "ChaveDeTeste12345678";

	@BeforeClass
	public static void prepara() throws Exception {
		Ambiente.prepara();
		new CtrlPrileRen();
		// Mode 1 is set once for the whole class, and executa does not change it.
		CtrlPrileRen.id.setModo(1);
	}

	/** Passos ODBC e chave do assistente, depois ExecutaExpImp (ou o passo de relação de tabelas na ação 3). */
	static int executa(int aiAcao, String asBanco) {
		// Action 3 gets a wizard built for action 2, so configuring runs with the import wizard's
		// state.
		CtrlPrileRen.id.setCtrlWizzard(new CtrlWizard(aiAcao == 3 ? 2 : aiAcao));
		CtrlWizard.id.setConexao(new Conexao());
		assertEquals(1, CtrlWizard.id.getConexao().Conectar(asBanco, false));
		CtrlWizard.id.reset();
		CtrlWizard.id.setNomeConexao(asBanco);
		CtrlWizard.id.setChave(CHAVE);
		CtrlPrileRen.id.setChave(CHAVE);
		PrileRen lPrileRen = new PrileRen();
		// Only export reads from the source, so every other action sets the given database as
		// destination.
		if (aiAcao == 1) {
			lPrileRen.setBancoOrigem(CtrlWizard.id.getNomeConexao());
		} else {
			lPrileRen.setBancoDestino(CtrlWizard.id.getNomeConexao());
		}
		// The status is static, so it is cleared before each run and getStatusGeral then shows
		// only that run.
		PrileRen.resetaStatus();
		return lPrileRen.inicio(aiAcao);
	}

	@Test
	public void t0FalhaInterrompe() throws Exception {
		// Conexão que falha, e configuração sem exportação antes (exceção): o status fica INTERROMPIDO.
		PrileRen lPrileRen = new PrileRen();
		// An unknown DSN makes inicio return -1 without any wizard setup.
		lPrileRen.setBancoOrigem("inexistente");
		PrileRen.resetaStatus();
		assertEquals(-1, lPrileRen.inicio(PrileRen.ACAO_EXPORTAR));
		assertEquals(PrileRen.INTERROMPIDO, PrileRen.getStatusGeral());
		// Name order puts this before t1Exporta, so configure runs with no export from this class
		// before it.
		assertEquals(-1, executa(PrileRen.ACAO_CONFIGURAR, "destino"));
		assertEquals(PrileRen.INTERROMPIDO, PrileRen.getStatusGeral());
		// Um comando inicial que falha interrompe a exportação.
		comandoFalhaInterrompe("comandosIniciais", PrileRen.ACAO_EXPORTAR, "origem", "Erro executando comandos iniciais no banco de dados!");
	}

	@Test
	public void t1Exporta() throws Exception {
		// Caracteres acima de \xFF no nome da empresa 3 e num cliente dela.
		try (Connection lOrigem = DriverManager.getConnection("jdbc:sqlanywhere:DSN=origem"); Statement lStm = lOrigem.createStatement()) {
			// Characters outside ISO-8859-1, such as the dash and the euro sign, are put into
			// company 3. The commit makes them visible to the export's own connection.
			lStm.execute("update bethadba.geempre set nome_emp = 'Ótica Visão – Ação & Cia (€)' where codi_emp = 3");
			lStm.execute("update bethadba.efclientes set nome_cli = nome_cli || ' – €' where codi_emp = 3");
			lOrigem.commit();
		}
		// Passo de seleção de empresas: empresas 1 e 3 no filtro de bethadba.geempre.
		String lsColuna = XMLFormatacao.formataTagPai(2, "coluna",
				XMLFormatacao.getTagAtt(new String[][] { { "tabela", "bethadba.geempre" }, { "coluna", "codi_emp" } }),
				"( [COLUNA] in (1,3) or [COLUNA] is null or [COLUNA] = 0)");
		// The [COLUNA] placeholder stands for codi_emp, so the filter keeps companies 1 and 3 plus
		// rows where it is null or 0.
		new CtrlArquivos().gravar("filtro_bethadba.geempre.xml", XMLFormatacao.formataTagPai(0, "configuracao", "",
				XMLFormatacao.formataTagPai(1, "filtroExportacao", "", lsColuna)), false);

		assertEquals(1, executa(PrileRen.ACAO_EXPORTAR, "origem"));
		assertEquals(PrileRen.CONCLUIDO, PrileRen.getStatusGeral());
		// The three control files under exporta\ctrl must not be empty.
		for (String lsArquivo : new String[] { "ListaTabelas.xml", "ListaFKs.xml", "versaoBanco.xml" }) {
			assertTrue(lsArquivo, new File("exporta\\ctrl\\" + lsArquivo).length() > 0);
		}
		assertEquals(23, PrileRen.getCtrlTabela().getListaTabelas().size());
		for (Tabela lTabela : PrileRen.getCtrlTabela().getListaTabelas()) {
			File lDados = new File("exporta\\" + lTabela.getFullName() + ".txt");
			// Every listed table, even an empty one, must have a data file whose length is a whole
			// multiple of 16 bytes.
			assertTrue(lDados.getName(), lDados.exists() && lDados.length() % 16 == 0);
		}
		byte[] lEmpresas = Files.readAllBytes(Paths.get("exporta\\bethadba.geempre.txt"));
		// A company name known to be in origem must not be readable in the file as ISO-8859-1
		// text.
		assertTrue(lEmpresas.length > 0 && !new String(lEmpresas, "ISO-8859-1").contains("Padaria"));
	}

	@Test
	public void t2Configura() throws Exception {
		// Passo ODBC da importação: a versão do destino confere com a exportada.
		Conexao lDestino = new Conexao();
		lDestino.Conectar("destino", false);
		// isVersaoIguais runs on a daemon thread with a 20-second limit, so a hang fails the test
		// with a TimeoutException instead of blocking the run, and the JVM can still end.
		FutureTask<Integer> lVersao = new FutureTask<>(() -> new ConfiguraVersao(lDestino).isVersaoIguais());
		Thread lThread = new Thread(lVersao);
		lThread.setDaemon(true);
		lThread.start();
		assertEquals(1, (int) lVersao.get(20, TimeUnit.SECONDS));
		lDestino.closeConexao();

		assertEquals(1, executa(PrileRen.ACAO_CONFIGURAR, "destino"));
		assertEquals(PrileRen.CONCLUIDO, PrileRen.getStatusGeral());
		// Configuring must leave a table XML for bethadba.geempre under exporta\ctrl\XmlTabelas.
		assertTrue(new File("exporta\\ctrl\\XmlTabelas\\bethadba.geempre.xml").length() > 0);
		CtrlEmpresas lEmpresas = new CtrlEmpresas();
		// empresas.txt lists the two exported companies, 1 and 3. Each must get a new code above 0
		// and other than 1 and 5, codes the destination already uses.
		lEmpresas.carregaEmpresasFromTxt("exporta\\ctrl\\empresas.txt");
		assertEquals(2, lEmpresas.getEmpresas().size());
		for (Empresa lEmpresa : lEmpresas.getEmpresas()) {
			assertTrue(lEmpresa.getNovoCodigo() > 0);
			assertTrue(lEmpresa.getNovoCodigo() != 1 && lEmpresa.getNovoCodigo() != 5);
		}
	}

	@Test
	public void t2bArquivoDanificadoInterrompe() throws Exception {
		// O arquivo da última tabela importada (vazia) com só o início de outro: nada fica no destino.
		String lsArquivo = "exporta\\bethadba.foguiapisfiliais.txt";
		// The real bytes are kept for the finally block, and the first 15 bytes of the company
		// file are written in their place. That is less than one 16-byte block, so reading that
		// table fails.
		byte[] lDados = Files.readAllBytes(Paths.get(lsArquivo));
		Files.write(Paths.get(lsArquivo), java.util.Arrays.copyOf(Files.readAllBytes(Paths.get("exporta\\bethadba.geempre.txt")), 15));
		try (Connection lDestino = DriverManager.getConnection("jdbc:sqlanywhere:DSN=destino")) {
			executa(PrileRen.ACAO_IMPORTAR, "destino");
			assertEquals(PrileRen.INTERROMPIDO, PrileRen.getStatusGeral());
			assertEquals("Erro lendo arquivo com dados da tabela: bethadba.foguiapisfiliais", PrileRen.getStatus().getMensagemErro());
			// A count of 2 is only the destination's own companies, so nothing from the failed run
			// was left in it.
			assertEquals("[2|\n]", lista(lDestino, "select count(*) from bethadba.geempre"));
		} finally {
			// Restored even when an assertion fails, because t3Importa next imports the same
			// files.
			Files.write(Paths.get(lsArquivo), lDados);
		}
	}

	@Test
	public void t3Importa() throws Exception {
		assertEquals(1, executa(PrileRen.ACAO_IMPORTAR, "destino"));
		assertEquals(PrileRen.CONCLUIDO, PrileRen.getStatusGeral());
		CtrlEmpresas lEmpresas = new CtrlEmpresas();
		lEmpresas.carregaEmpresasFromTxt("exporta\\ctrl\\empresas.txt");
		// The new codes come from empresas.txt as t2Configura left it, and the queries use them to
		// find the imported rows.
		int liNovo1 = lEmpresas.getEmpresa(1).getNovoCodigo();
		int liNovo3 = lEmpresas.getEmpresa(3).getNovoCodigo();
		String lsSelect = "select nome_cli, valor_cli, data_cli, foto_cli from bethadba.efclientes where codi_emp = %d order by codi_cli";
		try (Connection lOrigem = DriverManager.getConnection("jdbc:sqlanywhere:DSN=origem");
				Connection lDestino = DriverManager.getConnection("jdbc:sqlanywhere:DSN=destino")) {
			assertEquals(lista(lOrigem, "select nome_emp, cgce_emp from bethadba.geempre where codi_emp = 1"),
					lista(lDestino, "select nome_emp, cgce_emp from bethadba.geempre where codi_emp = " + liNovo1));
			// Checks that the origin still holds the non-Latin-1 name before comparing, so a loss
			// on both sides cannot pass as equal.
			assertEquals("[Ótica Visão – Ação & Cia (€)|\n]", lista(lOrigem, "select nome_emp from bethadba.geempre where codi_emp = 3"));
			assertEquals(lista(lOrigem, "select nome_emp from bethadba.geempre where codi_emp = 3"),
					lista(lDestino, "select nome_emp from bethadba.geempre where codi_emp = " + liNovo3));
			String lsClientes = lista(lOrigem, String.format(lsSelect, 1));
			// This row holds a quote, a hash, a tab and a newline in the name, plus a decimal, a
			// date and binary data. Comparing the whole row checks that the data files carry all
			// of them.
			assertTrue(lsClientes, lsClientes.contains("Açúcar 'Doce' #1\ttab\nlinha 2|1234.56|2023-05-17|00ff10802741|"));
			assertEquals(lsClientes, lista(lDestino, String.format(lsSelect, liNovo1)));
			assertEquals(lista(lOrigem, String.format(lsSelect, 3)), lista(lDestino, String.format(lsSelect, liNovo3)));
			assertEquals(lista(lOrigem, "select i_empregados, i_filhos, nome from bethadba.fofilhos where codi_emp = 1 order by 1, 2"),
					lista(lDestino, "select i_empregados, i_filhos, nome from bethadba.fofilhos where codi_emp = " + liNovo1 + " order by 1, 2"));
			// No company whose name ends in Filial reaches destino, because the filter kept only
			// companies 1 and 3.
			assertEquals("[]", lista(lDestino, "select nome_emp from bethadba.geempre where nome_emp like '%Filial'"));
			// The destination's own company 1 keeps its name, so the imported company 1 went to a
			// new code.
			assertEquals("[Escritório Destino Ltda|\n]", lista(lDestino, "select nome_emp from bethadba.geempre where codi_emp = 1"));
		}
	}

	@Test
	public void t4ComandoFinalFalhaInterrompe() throws Exception {
		comandoFalhaInterrompe("comandosFinais", PrileRen.ACAO_IMPORTAR, "destino", "Erro executando comandos finais no banco de dados!");
	}

	@Test
	public void t5DoisRelacionamentosDaMesmaTabela() throws Exception {
		String lsRelacionar = "<relacionar tabelas=\"bethadba.geempre,bethadba.foparmto\" coluna=\"codi_emp\"/>";
		// The same relacionar element appears twice under one relationship. The filter built from
		// it must still select as many clients as codi_emp = 1.
		regras("<relacionamento tabela=\"bethadba.geempre\" coluna=\"codi_emp\"><tabela nome=\"bethadba.efclientes\">"
				+ lsRelacionar + lsRelacionar + "</tabela></relacionamento>");
		try (Connection lOrigem = DriverManager.getConnection("jdbc:sqlanywhere:DSN=origem")) {
			String lsFiltro = new PrileRen().getFiltroExportacaoRelacionamento("bethadba.geempre", "codi_emp", "bethadba.efclientes", "[COLUNA] in (1,3)");
			assertEquals(lista(lOrigem, "select count(*) from bethadba.efclientes where codi_emp = 1"),
					lista(lOrigem, "select count(*) from bethadba.efclientes where " + lsFiltro));
		} finally {
			// Restores configuracao.xml from the project copy.
			regras("");
		}
	}

	@Test
	public void t6ContaSoAsLinhasDoDono() throws Exception {
		PrileRen.setConexao(new Conexao());
		assertEquals(1, PrileRen.getConexao().Conectar("origem"));
		// A table of the same name under another owner, dsdba, is created empty. getRowCount must
		// count only the rows of the owner it was built with: 0 for dsdba and 3 for bethadba.
		PrileRen.getConexao().getConn().createStatement().execute("create table dsdba.efclientes (x integer)");
		assertEquals(0, new Tabela("dsdba", "efclientes").getRowCount());
		assertEquals(3, new Tabela("bethadba", "efclientes").getRowCount());
		PrileRen.getConexao().closeConexao();
	}

	@Test
	public void t7SqlStmNuloEConexaoFechada() {
		Conexao lConexao = new Conexao();
		assertEquals(1, lConexao.Conectar("origem"));
		SQLStm lStm = new SQLStm(lConexao);
		// A SQL NULL is read back as Java null.
		assertTrue(lStm.execute("select null", false) && lStm.next());
		assertNull(lStm.getValue(1));
		lConexao.closeConexao();
		// A new SQLStm on the closed connection must report failure by returning false, because a
		// throw would fail this test.
		assertFalse(new SQLStm(lConexao).execute("select 1", false));
	}

	/** Um comando da seção dada (comandosIniciais ou comandosFinais) que falha: a execução para e diz por quê. */
	private static void comandoFalhaInterrompe(String asSecao, int aiAcao, String asBanco, String asMensagem) throws Exception {
		// A command on a table that does not exist is added to the given section as the failing
		// command.
		regras("<" + asSecao + "><comando>update bethadba.inexistente set x = 1</comando></" + asSecao + ">");
		try {
			assertEquals(-1, executa(aiAcao, asBanco));
			assertEquals(PrileRen.INTERROMPIDO, PrileRen.getStatusGeral());
			assertEquals(asMensagem, PrileRen.getStatus().getMensagemErro());
		} finally {
			// Restores the rules file so later tests run without the failing command.
			regras("");
		}
	}

	/** O arquivo de regras com a seção dada a mais ("" o deixa como era). */
	private static void regras(String asSecao) throws Exception {
		// Reads the project's copy and writes the working folder's copy, so each call starts from
		// the original and added sections never pile up. Passing "" just copies it.
		String lsRegras = new String(Files.readAllBytes(Paths.get(System.getProperty("projeto.dir"), "configuracao.xml")), "UTF-8");
		Files.write(Paths.get("configuracao.xml"), lsRegras.replace("</configuracao>", asSecao + "</configuracao>").getBytes("UTF-8"));
	}

	/** Linhas do select como texto, o binário em hexadecimal. */
	private static String lista(Connection aConn, String asSelect) throws Exception {
		StringBuilder sb = new StringBuilder("[");
		try (Statement lStm = aConn.createStatement(); ResultSet lRs = lStm.executeQuery(asSelect)) {
			while (lRs.next()) {
				// Each value is followed by |, and each row ends with a newline, so one row with
				// one value reads as [value|\n].
				for (int i = 1; i <= lRs.getMetaData().getColumnCount(); i++) {
					Object lValor = lRs.getObject(i);
					// Binary columns are written as lowercase hex through HexFormat, so blobs
					// compare as text.
					sb.append(lValor instanceof byte[] ? java.util.HexFormat.of().formatHex((byte[]) lValor) : lValor).append('|');
				}
				sb.append('\n');
			}
		}
		return sb.append("]").toString();
	}
}
