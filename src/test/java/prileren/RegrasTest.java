package prileren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import dominio.database.Conexao;
import dominio.globais.CtrlPrileRen;
import testes.Ambiente;

/**
 * Regras e estruturas que as execuções leem: um ciclo de chaves estrangeiras na origem, arquivos de regras
 * inválidos nas execuções pelo PrileRen.inicio (modo 1, atrás da trava de licença, como em ExportaImportaTest)
 * e as regras geradas da tabela bethadba.geRegrasExpImp.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RegrasTest {

	@BeforeClass
	public static void prepara() throws Exception {
		Ambiente.prepara();
		new CtrlPrileRen();
		CtrlPrileRen.id.setModo(1);
		// Duas tabelas cujas chaves estrangeiras se referem uma à outra.
		try (Connection lOrigem = DriverManager.getConnection("jdbc:sqlanywhere:DSN=origem"); Statement lStm = lOrigem.createStatement()) {
			lStm.execute("create table bethadba.ciclo_a (id integer not null primary key, b_id integer)");
			lStm.execute("create table bethadba.ciclo_b (id integer not null primary key, a_id integer)");
			lStm.execute("alter table bethadba.ciclo_a add constraint fk_ciclo_b foreign key (b_id) references bethadba.ciclo_b (id)");
			lStm.execute("alter table bethadba.ciclo_b add constraint fk_ciclo_a foreign key (a_id) references bethadba.ciclo_a (id)");
			lOrigem.commit();
		}
	}

	/** A execução com o arquivo de regras dado para e diz por quê; depois volta o arquivo de regras do projeto. */
	private static void interrompe(int aiAcao, String asBanco, String asRegras) throws Exception {
		Files.write(Paths.get("configuracao.xml"), asRegras.getBytes(StandardCharsets.ISO_8859_1));
		ExportaImportaTest.executa(aiAcao, asBanco);
		Files.copy(Paths.get(System.getProperty("projeto.dir"), "configuracao.xml"), Paths.get("configuracao.xml"),
				StandardCopyOption.REPLACE_EXISTING);
		assertEquals(PrileRen.INTERROMPIDO, PrileRen.getStatusGeral());
		assertTrue(PrileRen.getStatus().getMensagemErro(), PrileRen.getStatus().getMensagemErro().contains("Erro"));
	}

	@Test
	public void t1ExportaCiclo() {
		assertEquals(1, ExportaImportaTest.executa(PrileRen.ACAO_EXPORTAR, "origem"));
		assertNotNull(PrileRen.getCtrlTabela().getTabela("bethadba.ciclo_a"));
		assertNotNull(PrileRen.getCtrlTabela().getTabela("bethadba.ciclo_b"));
		// Sem caminho de ciclo_a até geempre: a busca termina sem relacionamento.
		Tabela lCicloA = PrileRen.getCtrlTabela().getTabela("bethadba.ciclo_a");
		assertFalse(PrileRen.getCtrlForeignKeys().relacionarComTabela(lCicloA, "bethadba.geempre", "").isAchou());
	}

	@Test
	public void t2ConfiguraAssociacoesInvalidas() throws Exception {
		// Associação sem colunaDesc nem colunas: a leitura das associações falha.
		interrompe(PrileRen.ACAO_CONFIGURAR, "destino",
				"<configuracao><associacoes><tabela nome=\"bethadba.geempre\"/></associacoes></configuracao>");
	}

	@Test
	public void t3ImportaSemConfiguracao() throws Exception {
		// Sem a configuração (exporta\ctrl\XmlTabelas\bethadba.geempre.xml) não há novos códigos das empresas.
		interrompe(PrileRen.ACAO_IMPORTAR, "destino", new String(Files.readAllBytes(Paths.get("configuracao.xml")), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void t4ExportaRegrasInvalidas() throws Exception {
		interrompe(PrileRen.ACAO_EXPORTAR, "origem",
				"<configuracao><naoexportar><tabela/></naoexportar><associacoes><tabela nome=\"bethadba.geempre\" colunaDesc=\"nome_emp\"/></associacoes></configuracao>");
	}

	@Test
	public void t5SetColunas() {
		Tabela lTabela = new Tabela("bethadba", "ciclo_a");
		TabelaColuna lColuna = new TabelaColuna();
		lColuna.setNome("b_id");
		lTabela.getColunas().add(lColuna);
		Associacoes lAssociacoes = new Associacoes(lTabela);
		lAssociacoes.setColunas(new String[] { "b_id" });
		assertEquals(1, lAssociacoes.getColunas().size());
		assertEquals(lColuna, lAssociacoes.getColunas().get(0));
	}

	@Test
	public void t6AcoesSemAcao() throws Exception {
		Files.write(Paths.get("acoes.xml"), ("<configuracao><alterarColunas><coluna tabela=\"bethadba.geempre\" coluna=\"codi_emp\">\r\n"
				+ "</coluna></alterarColunas></configuracao>").getBytes(StandardCharsets.ISO_8859_1));
		Vector<AcaoColuna> lAcoes = new RetrieveXML().carregaAcoes("acoes.xml");
		assertEquals(1, lAcoes.size());
		assertEquals(0, lAcoes.get(0).getAcao());
	}

	@Test
	public void t7RegrasDoBanco() throws Exception {
		// O download das regras devolve o que não é arquivo de regras: elas vêm de bethadba.geRegrasExpImp.
		Files.write(Paths.get("outro.xml"), "<outro/>".getBytes(StandardCharsets.ISO_8859_1));
		Files.write(Paths.get(System.getProperty("registro.arquivo")), ("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Domínio Sistemas Ltda.\\ExpImp]\n"
				+ "url=file:outro.xml?\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		System.setProperty("java.io.tmpdir", new File("").getAbsolutePath() + File.separator);
		try (Connection lOrigem = DriverManager.getConnection("jdbc:sqlanywhere:DSN=origem"); Statement lStm = lOrigem.createStatement()) {
			lStm.execute("create table bethadba.geRegrasExpImp (tipo integer, id varchar(128), xml varbinary(1000))");
			// Tipo 8: a regra "relacionamentos".
			PreparedStatement lInsert = lOrigem.prepareStatement("insert into bethadba.geRegrasExpImp values (8, 'bethadba.efclientes', ?)");
			lInsert.setBytes(1, "<tabela nome=\"bethadba.efclientes\"><relacionar tabelas=\"\" coluna=\"codi_emp\"/></tabela>\r\n"
					.getBytes(StandardCharsets.ISO_8859_1));
			lInsert.execute();
			lOrigem.commit();
		}
		CtrlRegras lRegras = new CtrlRegras();
		lRegras.setConexao(new Conexao());
		assertEquals(1, lRegras.getConexao().Conectar("origem", false));
		assertEquals(1, lRegras.geraRegrasXml());
		lRegras.getConexao().closeConexao();
		Vector<String[]> lRelacionamentos = new RetrieveXML().lerRelacionamentos(lRegras.getArquivoXml(), "bethadba.geempre", "codi_emp");
		assertEquals(1, lRelacionamentos.size());
		assertEquals("bethadba.efclientes", lRelacionamentos.get(0)[2]);
	}
}
