package prileren;

import Wizard.CtrlWizard;

import dominio.globais.CtrlPrileRen;
import dominio.utilitarios.CtrlXml;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads sections of the configuration XML through CtrlXml and turns them into domain objects.
 * Every method takes the file path and queries it again; no state is kept besides ctrlXml.
 */
public class RetrieveXML {

	CtrlXml ctrlXml = new CtrlXml();

	public static void main(String[] args) {
		RetrieveXML lRetrieve = new RetrieveXML();

		try {
			Vector<String[]> lf = lRetrieve.lerRelacionamentos("configuracao.xml", "bethadba.geempre", "codi_emp");
			for (int i = 0; i < lf.size(); i++) {
				String[] lsLinha = lf.get(i);
				// Rows from lerRelacionamentos always have five entries, so indices 0 to 4 are in
				// range.
				System.out.println(lsLinha[0] + ";" + lsLinha[1] + ";" + lsLinha[2] + ";" + lsLinha[3] + ";"
						+ lsLinha[4]);
			}
		} catch (Exception ex) {
			System.out.println("Erro lendo configuracao.xml");
			ex.printStackTrace();
		}

	}

	/**
	 * Obtem lista de tabelas que nao serao exportadas
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @return Vetor de Tabela
	 * @throws Exception
	 */

	public Vector<Tabela> empresasNaoExportar(String xmlPathname) throws Exception {

		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "naoexportar");
		Vector<Tabela> lRet = new Vector<Tabela>();

		for (int j = 0; j < nl.getLength(); j++) {

			NodeList nlTabela = ((Element) nl.item(j)).getElementsByTagName("tabela");
			for (int i = 0; i < nlTabela.getLength(); i++) {
				// Each tabela must hold text; an empty element has no first child and this call
				// throws NullPointerException.
				String lsTabela = nlTabela.item(i).getFirstChild().getNodeValue();
				// String.split takes a regular expression, so the dot is escaped; an unescaped "."
				// would match every character and leave no elements. Only names with exactly one
				// dot are kept: "bethadba.geempre" gives creator "bethadba" and name "geempre",
				// while "geempre" or "a.b.c" is silently skipped.
				String[] lsTabElementos = lsTabela.split("\\.");
				if (2 == lsTabElementos.length) {
					lRet.addElement(new Tabela(lsTabElementos[0], lsTabElementos[1]));
				}

			}
		}

		return lRet;
	}

	/**
	 * Obtem lista de tabelas que não serão exportadas para honorários
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @return Vetor de Tabela
	 * @throws Exception
	 */

	public Vector<Tabela> tabelasHonorariosNaoExportar(String xmlPathname) throws Exception {

		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "tabelasHonorariosNaoExportar");
		Vector<Tabela> lRet = new Vector<Tabela>();

		for (int j = 0; j < nl.getLength(); j++) {

			NodeList nlTabela = ((Element) nl.item(j)).getElementsByTagName("tabela");
			for (int i = 0; i < nlTabela.getLength(); i++) {
				String lsTabela = nlTabela.item(i).getFirstChild().getNodeValue();
				// Names are resolved through the CtrlTabelas.id registry instead of being split,
				// and names it does not return are dropped, so the result depends on what the
				// registry holds at call time.
				Tabela tabela = CtrlTabelas.id.getTabela(lsTabela);
				if (tabela != null) {
					lRet.add(tabela);
				}
			}
		}

		return lRet;
	}

	/**
	 * Obtem lista de tabelas que não serão exportadas para o protocolo.
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @return Vetor de Tabela
	 * @throws Exception
	 */
	public Vector<Tabela> tabelasProtocoloNaoExportar(String xmlPathname) throws Exception {

		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "tabelasProtocoloNaoExportar");
		Vector<Tabela> lRet = new Vector<Tabela>();

		for (int j = 0; j < nl.getLength(); j++) {

			NodeList nlTabela = ((Element) nl.item(j)).getElementsByTagName("tabela");
			for (int i = 0; i < nlTabela.getLength(); i++) {
				String lsTabela = nlTabela.item(i).getFirstChild().getNodeValue();
				Tabela tabela = CtrlTabelas.id.getTabela(lsTabela);
				if (tabela != null) {
					lRet.add(tabela);
				}
			}
		}

		return lRet;
	}

	/**
	 * Obtem lista de tabelas que não serão exportadas para o ponto.
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @return Vetor de Tabela
	 * @throws Exception
	 */
	public Vector<Tabela> tabelasPontoNaoExportar(String xmlPathname) throws Exception {

		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "tabelasPontoNaoExportar");
		Vector<Tabela> lRet = new Vector<Tabela>();

		for (int j = 0; j < nl.getLength(); j++) {

			NodeList nlTabela = ((Element) nl.item(j)).getElementsByTagName("tabela");
			for (int i = 0; i < nlTabela.getLength(); i++) {
				String lsTabela = nlTabela.item(i).getFirstChild().getNodeValue();
				Tabela tabela = CtrlTabelas.id.getTabela(lsTabela);
				if (tabela != null) {
					lRet.add(tabela);
				}
			}
		}

		return lRet;
	}

	/**
	 * Obtem comandos SQL a serem executados antes da exportação.
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @return Lista de comandos SQL.
	 * @throws Exception
	 */
	public Vector<String> carregaComandosIniciais(String xmlPathname) throws Exception {

		boolean adicionarComando = true;
		boolean contemCondicao = false;
		// Read once per call, before the loop, so every command in this call is filtered against
		// the same value.
		boolean excluiModuloHonorario = CtrlWizard.id.isNaoImportarHonorarios();

		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "comandosIniciais");
		Vector<String> lRet = new Vector<String>();

		for (int j = 0; j < nl.getLength(); j++) {

			NodeList nlTabela = ((Element) nl.item(j)).getElementsByTagName("comando");
			for (int i = 0; i < nlTabela.getLength(); i++) {
				String lsComando = nlTabela.item(i).getFirstChild().getNodeValue();
				Element elemAttrib = (Element) nlTabela.item(i);
				// The flag is reused across iterations, so it is reset for each command; without
				// the reset one excluded command would also exclude every command after it.
				adicionarComando = true;

				// getAttribute returns an empty string for a missing attribute, so a command
				// without condicao never matches. The test is a case-insensitive substring check,
				// so condicao="semHonorarios" also counts.
				contemCondicao = elemAttrib.getAttribute("condicao").toUpperCase().contains("HONORARIOS");

				/*
				 * Verifica se é exportação somente para os honorários. Se for, não serão exportados
				 * os comandos com condição de honorários. Se não for, verifica se deve exportar sem
				 * honorário e se o comando não contém honorário na condição. 
				 */
				if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
					if (contemCondicao)
						adicionarComando = false;
				} else if (!excluiModuloHonorario && contemCondicao)
					adicionarComando = false;

				// Net rule: a command without "HONORARIOS" in its condition is always kept; one
				// with it is kept only when the mode is not 3 and isNaoImportarHonorarios() is
				// true.
				if (adicionarComando) {
					lRet.add(lsComando);
				}

			}
		}

		return lRet;

	}

	/**
	 * Obtem comandos SQL a serem executados apos a exportacao.
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @return Lista de comandos SQL.
	 * @throws Exception
	 */
	public Vector<String> carregaComandosFinais(String xmlPathname) throws Exception {

		boolean adicionarComando = true;
		boolean contemCondicao = false;
		boolean excluiModuloHonorario = CtrlWizard.id.isNaoImportarHonorarios();

		// Same filtering as carregaComandosIniciais, applied to the comandosFinais section.
		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "comandosFinais");
		Vector<String> lRet = new Vector<String>();

		for (int j = 0; j < nl.getLength(); j++) {

			NodeList nlTabela = ((Element) nl.item(j)).getElementsByTagName("comando");
			for (int i = 0; i < nlTabela.getLength(); i++) {
				String lsComando = nlTabela.item(i).getFirstChild().getNodeValue();
				Element elemAttrib = (Element) nlTabela.item(i);
				adicionarComando = true;

				contemCondicao = elemAttrib.getAttribute("condicao").toUpperCase().contains("HONORARIOS");

				/*
				 * Verifica se é exportação somente para os honorários. Se for, não serão exportados
				 * os comandos com condição de honorários. Se não for, verifica se deve exportar sem
				 * honorário e se o comando não contém honorário na condição. 
				 */
				if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
					if (contemCondicao)
						adicionarComando = false;
				} else if (!excluiModuloHonorario && contemCondicao)
					adicionarComando = false;

				if (adicionarComando) {
					lRet.add(lsComando);
				}

			}
		}

		return lRet;

	}

	/**
	 * Método que obtem uma lista de tabelas.
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @return Lista de tabelas.
	 * @throws Exception
	 */
	public Vector<Tabela> transfereSeNaoExiste(String xmlPathname) throws Exception {

		// Same parsing as empresasNaoExportar: only creator.name entries with exactly one dot are
		// kept.
		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "transfereSeNaoExiste");
		Vector<Tabela> lRet = new Vector<Tabela>();

		for (int j = 0; j < nl.getLength(); j++) {

			NodeList nlTabela = ((Element) nl.item(j)).getElementsByTagName("tabela");
			for (int i = 0; i < nlTabela.getLength(); i++) {
				String lsTabela = nlTabela.item(i).getFirstChild().getNodeValue();
				String[] lsTabElementos = lsTabela.split("\\.");
				if (2 == lsTabElementos.length) {
					lRet.addElement(new Tabela(lsTabElementos[0], lsTabElementos[1]));
				}

			}
		}

		return lRet;
	}

	/**
	 * Obtem lista de relacionamentos (FK s)
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @param tabela
	 *            Nome completo da tabela (criador.nome).
	 * @param coluna
	 *            Nome da coluna.
	 * @return Vetor de colunas:
	 *         0:tabela origem;1:coluna origem;2:tabela destino;3:
	 *         tabelas relacionadas(separadas por virgula);4:coluna destino
	 * @throws Exception
	 */
	public Vector<String[]> lerRelacionamentos(String xmlPathname, String tabela, String coluna) throws Exception {

		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "relacionamento");
		Vector<String[]> lRet = new Vector<String[]>();

		for (int j = 0; j < nl.getLength(); j++) {

			Element elemTabRelac = (Element) nl.item(j);
			// A relacionamento matches on table OR column, both ignoring case, so with the
			// arguments used in main every entry whose coluna is "codi_emp" is returned even when
			// it belongs to another table.
			if (tabela.equalsIgnoreCase(elemTabRelac.getAttribute("tabela"))
					|| coluna.equalsIgnoreCase(elemTabRelac.getAttribute("coluna"))) {
				// getElementsByTagName returns all descendants, not just direct children, so
				// tabela elements at any depth under the relacionamento are included, and likewise
				// relacionar under each tabela.
				NodeList nlTabela = elemTabRelac.getElementsByTagName("tabela");
				for (int i = 0; i < nlTabela.getLength(); i++) {
					Element elemTab = (Element) nlTabela.item(i);
					NodeList nlRelac = elemTab.getElementsByTagName("relacionar");
					for (int k = 0; k < nlRelac.getLength(); k++) {
						Element elemRelac = (Element) nlRelac.item(k);
						// One row per relacionar element, always five entries in the documented
						// order; missing attributes come back as empty strings.
						String[] lsRelac = { elemTabRelac.getAttribute("tabela"), // Tabela
																					// origem
								elemTabRelac.getAttribute("coluna"), // Coluna
																		// origem
								elemTab.getAttribute("nome"), // Tabela
																// destino
								elemRelac.getAttribute("tabelas"), // Tabelas
																	// relacionadas
																	// (pode ser
																	// mais
																	// de uma
																	// separado
																	// por
																	// virgula)
								elemRelac.getAttribute("coluna") }; // Coluna
																	// destino
						lRet.add(lsRelac);
					}
				}
			}
		}

		return lRet;
	}

	/**
	 * Carrega as chavas estrangeiras informadas.
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @param tag
	 *            Nome do nó raiz a ser usado para ler o XML.
	 * @return Lista de chaves estrangeiras, tipo ForeignKey.
	 * @throws Exception
	 */
	public Vector<ForeignKey> carregarFKs(String xmlPathname, String tag) throws Exception {

		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, tag);
		Vector<ForeignKey> lRet = new Vector<ForeignKey>();

		// Any tag other than "fk" is taken as a container: only the first matching node is used
		// and its fk descendants are read. With tag "fk" the matched nodes are already the foreign
		// keys. A missing container gives an empty list.
		if (!tag.equalsIgnoreCase("fk"))
			if (nl.getLength() > 0) {
				nl = ((Element) nl.item(0)).getElementsByTagName("fk");
			} else {
				return lRet;
			}
		for (int j = 0; j < nl.getLength(); j++) {
			ForeignKey fk = new ForeignKey();
			Element elemFk = (Element) nl.item(j);

			fk.setNome(elemFk.getAttribute("nome"));
			fk.setParentTable(new Tabela(elemFk.getAttribute("parent")));
			fk.setChildTable(new Tabela(elemFk.getAttribute("child")));
			String lsTipo = elemFk.getAttribute("tipo");
			// An absent or empty tipo becomes 0; any other non-numeric text makes parseInt throw
			// NumberFormatException and aborts the whole load.
			if (lsTipo == null)
				lsTipo = "0";
			if (lsTipo.equals(""))
				lsTipo = "0";
			fk.setTipo(Integer.parseInt((lsTipo == null ? "0" : lsTipo)));

			NodeList nlTabela = elemFk.getElementsByTagName("coluna");
			for (int i = 0; i < nlTabela.getLength(); i++) {
				FkCols fkCols = new FkCols();
				Element elemFkCol = (Element) nlTabela.item(i);
				fkCols.setParentColuna(elemFkCol.getAttribute("parent"));
				fkCols.setChildColuna(elemFkCol.getAttribute("child"));

				fk.getListaFkCols().add(fkCols);
			}

			lRet.add(fk);
		}

		return lRet;
	}

	/**
	 * Adiciona tabelas caso necessario. Os detalhes da tabela devem ser
	 * definidos no arquivo XML: o elemento tabela possui os atributos criador e nome;
	 * cada elemento coluna possui os atributos nome, dtipo, tipo, tam, decs, chave e nulo.
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @return Vetor de Tabela com tabelas a serem adicionadas.
	 * @throws Exception
	 */
	public Vector<Tabela> adicionarTabelas(String xmlPathname) throws Exception {

		// Every tabela node returned here becomes a new Tabela built from its attributes; nothing
		// is resolved through CtrlTabelas.
		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "tabela");
		Vector<Tabela> lRet = new Vector<Tabela>();

		for (int j = 0; j < nl.getLength(); j++) {

			Element elemTab = (Element) nl.item(j); // Recebe tabela atual
			Tabela lTabela = new Tabela(elemTab.getAttribute("criador"), elemTab.getAttribute("nome"));

			NodeList nlTabela = elemTab.getElementsByTagName("coluna");
			for (int i = 0; i < nlTabela.getLength(); i++) {
				TabelaColuna tabCols = new TabelaColuna();
				Element elemCol = (Element) nlTabela.item(i);
				tabCols.setNome(elemCol.getAttribute("nome"));
				tabCols.setDescrTipo(elemCol.getAttribute("dtipo"));
				// tipo, tam and decs must be integers; a missing attribute reads as "" and
				// parseInt throws. chave and nulo are true only for "true" in any letter case; any
				// other value, including absence, gives false.
				tabCols.setTipo(Integer.parseInt(elemCol.getAttribute("tipo")));
				tabCols.setNumInteriros(Integer.parseInt(elemCol.getAttribute("tam")));
				tabCols.setNumDecimais(Integer.parseInt(elemCol.getAttribute("decs")));
				tabCols.setChave(Boolean.valueOf(elemCol.getAttribute("chave")));
				tabCols.setPermiteNulo(Boolean.valueOf(elemCol.getAttribute("nulo")));
				lTabela.getColunas().add(tabCols);
			}

			lRet.add(lTabela);

		}

		return lRet;

	}

	/**
	 * Obtem lista de acoes a serem executadas em colunas de tabelas especificas.
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @return Lista de acoes por coluna, tipo AcaoColuna.
	 * @throws Exception
	 */
	public Vector<AcaoColuna> carregaAcoes(String xmlPathname) throws Exception {

		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "alterarColunas");
		Vector<AcaoColuna> lRet = new Vector<AcaoColuna>();

		// A missing alterarColunas section is logged and yields an empty list; only the first
		// section is read.
		if (nl.getLength() == 0) {
			System.out.println("Arquivo: " + xmlPathname + " TAG alterarColunas não encontrada.");
			return lRet;
		}
		nl = ((Element) nl.item(0)).getElementsByTagName("coluna");

		for (int j = 0; j < nl.getLength(); j++) {

			NodeList nlAcao;
			Element elemAcao;

			Element elemCol = (Element) nl.item(j);
			AcaoColuna acaoColuna = new AcaoColuna();

			acaoColuna.setTabela(elemCol.getAttribute("tabela"));
			acaoColuna.setColuna(elemCol.getAttribute("coluna"));
			nlAcao = elemCol.getElementsByTagName("acao");
			// A coluna holding an acao element takes the action of the first one, whose codigo
			// must be numeric.
			if (nlAcao.getLength() > 0) {
				elemAcao = ((Element) nlAcao.item(0));
				String lsCodAcao = elemAcao.getAttribute("codigo");
				acaoColuna.setAcao(Integer.parseInt(lsCodAcao));
				if (elemAcao.getFirstChild() != null) {
					String lsValue = elemAcao.getFirstChild().getNodeValue();
					acaoColuna.setAcaoParm(lsValue);
				}
			}
			else {
				// A coluna with no acao (self-closing, or only codigo or whitespace inside) gets
				// action code 0.
				acaoColuna.setAcao(0);
			}

			/* Obtem lista de alteracao de codigos */
			nlAcao = elemCol.getElementsByTagName("codigo");
			for (int i = 0; i < nlAcao.getLength(); i++) {
				elemAcao = ((Element) nlAcao.item(i));
				// Each codigo element yields the triple velho, novo, jaexiste; missing attributes
				// are empty strings.
				String[] lsCodigos = { elemAcao.getAttribute("velho"), elemAcao.getAttribute("novo"),
						elemAcao.getAttribute("jaexiste") };
				acaoColuna.getCodigos().add(lsCodigos);

			}
			lRet.add(acaoColuna);

		}

		return lRet;
	}

	/**
	 * Cria um novo filtro de exportação.
	 * 
	 * @param aTabela
	 * @param asColuna
	 * @param asFiltro
	 * @return Novo filtro de exportação.
	 */
	private FiltroExportacao novoFiltroExp(Tabela aTabela, String asColuna, String asFiltro) {
		FiltroExportacao filtroExportacao = new FiltroExportacao();
		filtroExportacao.setTabela(aTabela);
		filtroExportacao.setColuna(asColuna);
		filtroExportacao.setFiltro(asFiltro);
		return filtroExportacao;
	}

	/**
	 * Método carrega informações dos tipos de filtros a ser utilizados na exportação.
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @param aCtrlTabelas
	 *            Controle de informações das tabelas
	 * @return Lista de filtros de exportação.
	 * @throws Exception
	 */
	public Vector<FiltroExportacao> carregaFiltroExportacao(String xmlPathname, CtrlTabelas aCtrlTabelas)
			throws Exception {

		Vector<FiltroExportacao> lRet = new Vector<FiltroExportacao>();
		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "filtroExportacao");

		if (nl.getLength() == 0) {
			return lRet;
		}

		// Obtem os filtros de toda a tabela
		nl = ((Element) nl.item(0)).getElementsByTagName("tabela");

		System.out.println("\nLendo XML de filtro de exportação do arquivo " + xmlPathname);
		for (int j = 0; j < nl.getLength(); j++) {
			Element elemCol = (Element) nl.item(j);
			Tabela tabela = aCtrlTabelas.getTabela(elemCol.getAttribute("nome"));
			if (tabela != null) {
				// The filter is the first child's text; a tabela element with no content makes
				// getFirstChild null and this call throws.
				String lsFiltro = elemCol.getFirstChild().getNodeValue();
				// An empty column name marks the filter as applying to the whole table.
				lRet.add(novoFiltroExp(tabela, "", lsFiltro));
			}
		}

		// Obtem os filtros de somente uma coluna
		nl = ctrlXml.getNodesConfiguracao(xmlPathname, "filtroExportacao");
		// Whole-table filters were added first and column filters follow, so in the returned list
		// every whole-table filter precedes every column filter. Only the first filtroExportacao
		// section is read; the emptiness check above guarantees item(0) exists.
		nl = ((Element) nl.item(0)).getElementsByTagName("coluna");
		for (int j = 0; j < nl.getLength(); j++) {
			Element elemCol = (Element) nl.item(j);
			Tabela tabela = aCtrlTabelas.getTabela(elemCol.getAttribute("tabela"));
			if (tabela != null) {
				String lsColuna = elemCol.getAttribute("coluna");
				String lsFiltro = elemCol.getFirstChild().getNodeValue();
				lRet.add(novoFiltroExp(tabela, lsColuna, lsFiltro));
			}
		}
		return lRet;
	} // carregaFiltroExportacao()

	/**
	 * Carrega informacoes sobre associacoes de tabelas.
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @param aCtrlTabelas
	 *            Controle de informacoes das tabelas.
	 * @return Lista de associacoes de tabelas.
	 * @throws Exception
	 */
	public Vector<Associacoes> carregaAssociacoes(String xmlPathname, CtrlTabelas aCtrlTabelas) throws Exception {

		Vector<Associacoes> lRet = new Vector<Associacoes>();
		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "associacoes");

		if (nl.getLength() == 0) {
			return lRet;
		}

		// Obtem as tabelas associadas
		nl = ((Element) nl.item(0)).getElementsByTagName("tabela");

		System.out.println("\nLendo XML de associacoes de tabelas");
		for (int i = 0; i < nl.getLength(); i++) {
			Element elemCol = (Element) nl.item(i);
			Tabela tabela = aCtrlTabelas.getTabela(elemCol.getAttribute("nome"));
			if (tabela != null) {
				Associacoes associacoes = new Associacoes(tabela);

				String lsChave = elemCol.getAttribute("chave");
				if (!lsChave.equals("")) {
					associacoes.getChaves().add(tabela.getColuna(lsChave));
				}

				// colunas is comma-separated and each name is trimmed, so "codi_emp, nome" gives
				// two lookups; names the table does not resolve are dropped.
				String[] lsColunas = elemCol.getAttribute("colunas").split(",");
				for (int j = 0; j < lsColunas.length; j++) {
					String lsColuna = lsColunas[j].trim();
					TabelaColuna coluna = tabela.getColuna(lsColuna);
					if (coluna != null) {
						associacoes.getColunas().add(coluna);
					}
				}
				String lsTipo = elemCol.getAttribute("tipo");
				associacoes.setTipo(lsTipo);

				String lsColunaDescricao = elemCol.getAttribute("colunaDesc");
				// When colunaDesc is absent the first resolved column from colunas is used; at
				// least one name in colunas must resolve, otherwise get(0) throws on the empty
				// list.
				if (lsColunaDescricao.equals("")) {
					lsColunaDescricao = associacoes.getColunas().get(0).getNome();
				}
				associacoes.setColunaDesc(lsColunaDescricao);

				if (elemCol.hasChildNodes()) {
					NodeList select = elemCol.getElementsByTagName("select_listagem");
					int tamanho = select.getLength();
					for (int k = 0; k < tamanho; k++) {
						Element nodeSelect = (Element) select.item(k);
						TabelaColuna coluna = tabela.getColuna(nodeSelect.getAttribute("coluna"));
						if (coluna != null) {
							// The titulo is written onto the TabelaColuna returned by getColuna
							// before it is added to the listing.
							coluna.setDescrNome(nodeSelect.getAttribute("titulo"));
							associacoes.getColunasListagem().add(coluna);
						}
					}
				}
				lRet.add(associacoes);
			}
		}
		return lRet;
	} // carregaAssociacoes()

	/**
	 * Carrega uma lista de tabelas que possuam colunas com FK variável.
	 * 
	 * @param xmlPathname
	 * @param aCtrlTabelas
	 * @return
	 * @throws Exception
	 */
	public Vector<TabelaComFkVariavel> carregaTabelaComFkVariavel(String xmlPathname, CtrlTabelas aCtrlTabelas)
			throws Exception {

		Vector<TabelaComFkVariavel> lRet = new Vector<TabelaComFkVariavel>();
		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "tabelasComFkVariavel");

		if (nl.getLength() == 0) {
			return lRet;
		}

		// Obtem as tabelas do primeiro no tabelasComFkVariavel
		nl = ((Element) nl.item(0)).getElementsByTagName("tabela");

		System.out.println("\nLendo tabelas com Fk variavel");
		for (int i = 0; i < nl.getLength(); i++) {
			TabelaComFkVariavel tabelaComFkVariavel = new TabelaComFkVariavel();
			Vector<ColunaComFkVariavel> listaColunaComFkVariavel = new Vector<ColunaComFkVariavel>();

			Element elemCol = (Element) nl.item(i);
			// Obtem a tabela atraves do nome
			Tabela tabela = aCtrlTabelas.getTabela(elemCol.getAttribute("nome"));

			// A table unknown to aCtrlTabelas is skipped together with all its columns.
			if (tabela != null) {

				tabelaComFkVariavel.setTabela(tabela);

				// Percorre a lista de colunas com FkVariavel
				NodeList listaColunas = elemCol.getElementsByTagName("coluna");
				int liTotalColunas = listaColunas.getLength();
				for (int j = 0; j < liTotalColunas; j++) {
					ColunaComFkVariavel colunaComFkVariavel = new ColunaComFkVariavel();
					Element nodeColuna = (Element) listaColunas.item(j);
					TabelaColuna coluna = tabela.getColuna(nodeColuna.getAttribute("nome"));
					TabelaColuna fkID = tabela.getColuna(nodeColuna.getAttribute("fk_id"));
					colunaComFkVariavel.setColuna(coluna);
					colunaComFkVariavel.setFkID(fkID);

					// Percorre a lista das fks
					NodeList listaFks = nodeColuna.getElementsByTagName("Fk");
					int liTotalFks = listaFks.getLength();
					Vector<FkVariavel> listaFkVariavel = new Vector<FkVariavel>();
					// XML tag names are case-sensitive, so only elements spelled "Fk" are read
					// here, while carregarFKs reads "fk".
					for (int k = 0; k < liTotalFks; k++) {
						FkVariavel fkVariavel = new FkVariavel();
						Element nodeFk = (Element) listaFks.item(k);
						String lsCodigo = nodeFk.getAttribute("codigo");
						// TabelaRef must name a table that aCtrlTabelas resolves, since getColuna
						// is called directly on the result.
						Tabela tabelaFk = aCtrlTabelas.getTabela(nodeFk.getAttribute("TabelaRef"));
						TabelaColuna colunaFk = tabelaFk.getColuna(nodeFk.getAttribute("ColunaRef"));
						fkVariavel.setCodigo(lsCodigo);
						fkVariavel.setTabela(tabelaFk);
						fkVariavel.setColuna(colunaFk);
						listaFkVariavel.add(fkVariavel);
					}
					colunaComFkVariavel.setListaFks(listaFkVariavel);
					listaColunaComFkVariavel.add(colunaComFkVariavel);

				}
				tabelaComFkVariavel.setListaColunas(listaColunaComFkVariavel);
				lRet.add(tabelaComFkVariavel);
			}
		}
		return lRet;
	} // carregaTabelaComFkVariavel()

	/**
	 * Carrega colunas a serem utilizadas para restricao de informacoes importadas.
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @param aCtrlTabelas
	 *            Controle globlal de tabelas.
	 * @return Lista de filtros de importacao.
	 * @throws Exception
	 */
	public Vector<FiltroImportacao> carregaFiltroImportacao(String xmlPathname, CtrlTabelas aCtrlTabelas)
			throws Exception {

		Vector<FiltroImportacao> lRet = new Vector<FiltroImportacao>();
		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "filtroImportacao");

		if (nl.getLength() == 0) {
			return lRet;
		}

		nl = ((Element) nl.item(0)).getElementsByTagName("tabela");

		System.out.println("\nLendo XML de Filtro de Importacao");
		for (int i = 0; i < nl.getLength(); i++) {
			Element elemCol = (Element) nl.item(i);
			Tabela tabela = aCtrlTabelas.getTabela(elemCol.getAttribute("nome"));
			if (tabela != null) {
				FiltroImportacao filtroImportacao = new FiltroImportacao();
				filtroImportacao.setTabela(tabela);
				// Same rules as in carregaAssociacoes: comma-separated, trimmed, unresolved names
				// dropped.
				String[] lsColunas = elemCol.getAttribute("colunas").split(",");
				for (int j = 0; j < lsColunas.length; j++) {
					String lsColuna = lsColunas[j].trim();
					TabelaColuna coluna = tabela.getColuna(lsColuna);
					if (coluna != null) {
						filtroImportacao.getColunas().add(coluna);
					}
				}
				lRet.add(filtroImportacao);
			}
		}

		return lRet;
	} // carregaFiltroImportacao()

	/**
	 * Método carrega a ordem em que as tabelas serão exportadas de acordo com o arquivo de configuração.
	 * @param xmlPathname
	 * @param aCtrlTabelas
	 * @throws Exception
	 */
	public void carregaOrdemDadosTabela(String xmlPathname, CtrlTabelas aCtrlTabelas) throws Exception {

		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "ordemDadosTabelas");

		if (nl.getLength() == 0) {
			return;
		}

		nl = ((Element) nl.item(0)).getElementsByTagName("tabela");

		System.out.println("\nLendo XML de ordem de exportação");
		for (int j = 0; j < nl.getLength(); j++) {
			Element elemCol = (Element) nl.item(j);
			Tabela tabela = aCtrlTabelas.getTabela(elemCol.getAttribute("nome"));
			if (tabela != null) {
				// The order is stored as the raw text of the element; tables unknown to
				// aCtrlTabelas are skipped.
				String lsOrdem = elemCol.getFirstChild().getNodeValue();
				tabela.setOrdemExportacao(lsOrdem);
			}
		}
	} // carregaOrdemDadosTabela()

	/**
	 * Método que lê do XML os dados das Colunas Não Exportar. Ele cria uma lista de DadosColunasNaoExportar em que para cada tabela informada no XML a lista
	 * de colunas não exportar preenchida deve ser recuperada. Essa lista está associada à tabela pelo objeto DadosColunasNaoExportar que tem o nome da
	 * tabela conforme informado no XML e uma lista de colunas iniciada vazia nomeada como colunas.
	 * 
	 * Por exemplo: o XML <colunasNaoExportar> <tabela nome="dbpessoal"> <coluna nome="id" /> <coluna nome="nao_exportar" /> </tabela> </colunasNaoExportar> Irá retornar um vetor de
	 * com um objeto DadosColunasNaoExportar com nome = 'dbpessoal' e coluanas = ['id', 'nao_exportar']
	 * 
	 * @param xmlPathname
	 *            Nome completo do arquivo XML.
	 * @return Uma lista de objetos do tipo DadosColunasNaoExportar com os dados preenchidos de acordo com o XML
	 * @throws Exception
	 *             Caso ocorra erro durante a lietura do XML.
	 */
	public Vector<DadosColunasNaoExportar> carregarColunasNaoExportar(String xmlPathname) throws Exception {
		NodeList lNodeListColunasNaoExportar = ctrlXml.getNodesConfiguracao(xmlPathname, "colunasNaoExportar");
		Vector<DadosColunasNaoExportar> lListaColunasNaoExportar = new Vector<DadosColunasNaoExportar>();
		if (lNodeListColunasNaoExportar.getLength() <= 0) {
			return lListaColunasNaoExportar;
		} else {
			lNodeListColunasNaoExportar = ((Element) lNodeListColunasNaoExportar.item(0)).getElementsByTagName("tabela");
			for (int indiceTabela = 0; indiceTabela < lNodeListColunasNaoExportar.getLength(); indiceTabela++) {
				DadosColunasNaoExportar lDadosColunasNaoExportar = new DadosColunasNaoExportar();
				Element elementoTabela = (Element) lNodeListColunasNaoExportar.item(indiceTabela);
				lDadosColunasNaoExportar.setNome(elementoTabela.getAttribute("nome"));
				lDadosColunasNaoExportar.setColunas(new Vector<String>());
				NodeList nlTabela = elementoTabela.getElementsByTagName("coluna");
				for (int indiceColunas = 0; indiceColunas < nlTabela.getLength(); indiceColunas++) {
					Element lElementoColuna = (Element) nlTabela.item(indiceColunas);
					// Column names are lowercased, while the table name is stored as written.
					String lColuna = lElementoColuna.getAttribute("nome").toLowerCase();
					lDadosColunasNaoExportar.getColunas().add(lColuna);
				}
				lListaColunasNaoExportar.add(lDadosColunasNaoExportar);
			}
		}

		return lListaColunasNaoExportar;
	}

	/**
	 * Carrega dados relacionados a alteração de colunas filhas, informadas no arquivo de configuração.
	 * @param xmlPathname
	 * @param asNomeTabela
	 * @return
	 * @throws Exception
	 */
	public Vector<AlterarColunasFilhas> carregaAlterarColunasFilhas(String xmlPathname, String asNomeTabela)
			throws Exception {

		NodeList nl = ctrlXml.getNodesConfiguracao(xmlPathname, "alterarColunasFilhas");
		Vector<AlterarColunasFilhas> lRet = new Vector<AlterarColunasFilhas>();
		for (int j = 0; j < nl.getLength(); j++) {
			NodeList nlTabela = ((Element) nl.item(j)).getElementsByTagName("tabela");
			for (int i = 0; i < nlTabela.getLength(); i++) {
				Element lElementoTabela = (Element) nlTabela.item(i);
				String nomeTabela = lElementoTabela.getAttribute("nome");
				String comandoSelect = lElementoTabela.getAttribute("select");
				String nomeColunaChild = lElementoTabela.getAttribute("colunachild");
				// Table names are compared ignoring case; the stored table and child column names
				// are lowercased, and the select text is kept as written.
				if (nomeTabela.toLowerCase().equals(asNomeTabela.toLowerCase())) {
					lRet.add(new AlterarColunasFilhas(nomeTabela.toLowerCase(), comandoSelect, nomeColunaChild.toLowerCase()));
				}
			}
		}
		return lRet;
	}

}
