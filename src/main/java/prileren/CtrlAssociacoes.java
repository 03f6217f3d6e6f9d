package prileren;

import dominio.globais.CtrlPrileRen;
import dominio.globais.JIConstantesGlobais;
import dominio.utilitarios.CtrlArquivos;
import dominio.utilitarios.CtrlCriptografia;
import dominio.utilitarios.XMLFormatacao;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.sql.Types;
import java.util.Vector;

/**
 * Classe com a implementação que representa as associações
 */
public class CtrlAssociacoes implements JIConstantesGlobais {
	private Vector<Associacoes> listaAssociacoes;

	private CtrlNovoCodigoEmpresa ctrlNovoCodigoEmpresa;

	public CtrlAssociacoes() {
		super();
		setCtrlNovoCodigoEmpresa(new CtrlNovoCodigoEmpresa());
	}

	/**
	 * Carrega dados associados
	 * 
	 * @return 1, ou -1 quando as regras não puderam ser lidas
	 */
	public int carregaListaAssociacoes(CtrlTabelas ctrlTabelas) {
		RetrieveXML lRetrieve = new RetrieveXML();
		// carrega as associacoes
		try {
			// On an exception the list keeps its previous value, the run is stopped with the error
			// and -1 is returned.
			setListaAssociacoes(lRetrieve.carregaAssociacoes(CtrlPrileRen.id.getArquivoRegras(), ctrlTabelas));
		} catch (Exception ex) {
			PrileRen.getStatus().setMensagemErro("Erro lendo " + CtrlPrileRen.id.getArquivoRegras(), true);
			PrileRen.setStatusGeral(PrileRen.INTERROMPER);
			ex.printStackTrace();
			return -1;
		}
		return 1;
	}

	/**
	 * Gera o XML de configuração para cada associação
	 */
	public void geraXMLAssociacoes() {

		if (carregaListaAssociacoes(PrileRen.getCtrlTabela()) == -1) {
			return;
		}
		// The total is size minus one because setTabelaAtual receives the zero-based index, so the
		// last table's index equals the total.
		PrileRen.getStatus().setTotalTabelas(getListaAssociacoes().size() - 1);
		for (int i = 0; i < getListaAssociacoes().size(); i++) {
			// INTERROMPER is checked before each table, so a failure set while processing the
			// previous table closes the connection and stops the loop. The empresas file is still
			// written after the break.
			if (PrileRen.getStatusGeral() == PrileRen.INTERROMPER) {
				PrileRen.getConexao().closeConexao();
				break;
			}
			PrileRen.getStatus().setMensagem("Gerando configuração para: " + getListaAssociacoes().get(i).getTabela().getFullName());
			PrileRen.getStatus().setTabelaAtual(i); // atualiza barra de
			// progresso
			geraXMLTabela(getListaAssociacoes().get(i));
		}
		PrileRen.getConfExpImp().gravaEmpresasToTxt(CtrlPrileRen.id.getArquivoEmpresasTxt());
	}

	/**
	 * monta a clausuala where
	 * 
	 * @param associacoes
	 * @return retorna clausula where
	 */
	public String getWhere(Associacoes associacoes, String[] aValores) {
		String lsWhere = " Where ";
		TabelaColuna tabelaColuna;
		int liIndex;
		String lsColuna;

		for (int i = 0; i < associacoes.getColunas().size(); i++) {
			tabelaColuna = associacoes.getColunas().get(i);
			if (i > 0) {
				lsWhere += " and ";
			}
			lsColuna = tabelaColuna.getNome();
			liIndex = associacoes.getTabela().getIndexColuna(lsColuna);
			if (liIndex >= aValores.length) {
				return "";
			}
			if (aValores[liIndex].equals("")) {
				return "";
			}

			if (aValores[liIndex].equals("#")) {
				lsWhere += lsColuna + " is null ";
			} else {
				switch (tabelaColuna.getTipo()) {
					case Types.CHAR:
						lsWhere += lsColuna + "='" + aValores[liIndex].replace("'", "''") + "'";
						break;
					case Types.VARCHAR:
						lsWhere += lsColuna + "='" + aValores[liIndex].replace("'", "''") + "'";
						break;
					default:
						lsWhere += lsColuna + "=" + getValorNumerico(aValores[liIndex]);
						break;
				}
			}
		}
		return lsWhere;
	}

	/**
	 * Retorna o valor como literal numérico ou, se não for numérico, como
	 * literal de texto
	 * 
	 * @param asValor
	 * @return literal sql
	 */
	private String getValorNumerico(String asValor) {
		// Values such as "-1", "3.5", ".5" and "1e10" pass unquoted. Values such as "1." or "12a"
		// become quoted text.
		if (asValor.matches("[-+]?\\d*\\.?\\d+([eE][-+]?\\d+)?")) {
			return asValor;
		}
		return "'" + asValor.replace("'", "''") + "'";
	}

	/**
	 * gera XML de tabela
	 * 
	 * @param numIdent
	 * @param aTabela
	 * @param aColuna
	 * @param sb
	 * @return
	 */
	public String getXMLTabela(int numIdent, String aTabela, String aColuna, String sb) {
		String lsAtrib[][] = { { "tabela", aTabela }, { "coluna", aColuna } };
		String atributos = XMLFormatacao.getTagAtt(lsAtrib);
		return XMLFormatacao.formataTagPai(numIdent, "coluna", atributos, sb);
	}

	/**
	 * gera XML de valor
	 * 
	 * @param numIdent
	 * @param asVelhor
	 * @param asNovo
	 * @param asExiste
	 * @return
	 */
	public String getXMLValor(int numIdent, String asVelhor, String asNovo, String asExiste) {
		String lsAtrib[][] = { { "velho", asVelhor }, { "novo", asNovo }, { "jaexiste", asExiste } };
		String atributos = XMLFormatacao.getTagAtt(lsAtrib);
		return XMLFormatacao.formataTagPai(numIdent, "codigo", atributos, null);
	}

	/**
	 * Método para gerar o XML de cada tabela
	 * 
	 * @param associacoes
	 */
	public void geraXMLTabela(Associacoes associacoes) {
		CtrlCriptografia criptografia;
		InputStreamReader reader = null;
		String linha; // linha lida
		String[] valores;
		LineNumberReader leitor;
		CtrlArquivos lctrlArquivos;
		Tabela tabela;
		SQLStm stm;
		long llMaxCodigo; // valor maior código
		String lsXmlTabela; // xml de cada tabela
		String lsComando = new String();
		String lsCodigoVelho;
		String lsCodigoNovo;
		String lsChave;
		String lsComandoAnterior;
		String lsWhere;
		long llLinha; // linha atual a ser lida
		String lsExiste;
		long llBytesLidos;
		File arquivoAtual;
		int liIndex;

		criptografia = new CtrlCriptografia();
		// An empty configured key uses the default init. Otherwise the given key is used.
		if (CtrlPrileRen.id.getChave().equals("")) {
			criptografia.init();
		} else {
			criptografia.init(CtrlPrileRen.id.getChave());
		}
		criptografia.setModo(criptografia.DESCRIPTOGRAFAR);
		try {
			tabela = associacoes.getTabela();
			arquivoAtual = new File(tabela.getNomeArquivoDados());
			// An empty data file returns before opening it, so no XML file is written for that
			// table.
			if (arquivoAtual.length() == 0) {
				return;
			}
			reader = criptografia.getReader(tabela.getNomeArquivoDados());
			leitor = new LineNumberReader(reader);
			lctrlArquivos = new CtrlArquivos();
			stm = new SQLStm(PrileRen.getConexao());
			linha = null;
			llBytesLidos = 0;
			llLinha = 0;
			System.out.println("Gerando configuração para: " + tabela.getFullName());
			// obtem a coluna chave
			if (associacoes.getChaves().size() > 0) {
				lsChave = associacoes.getChaves().get(0).getNome();
			} else {
				if (tabela.getPrimaryKeys().size() == 0) {
					lctrlArquivos.gravar(PrileRen.getCtrlErros().getSqlArquivoLog(), "A tabela " + tabela.getFullName() + " está sem chave primaria!\r\n");
					return;
				}
				lsChave = tabela.getPrimaryKeys().get(0).getNome();
			}
			// New codes continue after the current maximum of the key column.
			llMaxCodigo = tabela.getMaxCodigo(lsChave);
			lsXmlTabela = "";
			lsComandoAnterior = "";
			PrileRen.getStatus().setTabela(tabela);
			tabela.setTamanhoArquivo(arquivoAtual.length());
			while ((linha = leitor.readLine()) != null) {
				// Counts characters plus two for the line terminator that readLine strips. This is
				// compared against the file length for progress.
				llBytesLidos += linha.length() + 2;
				tabela.setRegistroAtual(llLinha++);
				tabela.setBytesLidos(llBytesLidos);
				// The first decrypted line must equal the key's password. On a mismatch, INTERROMPER
				// makes geraXMLAssociacoes close the connection and stop, and no XML is written
				// for this table.
				if (leitor.getLineNumber() == 1) {
					if (!linha.equals(criptografia.getSenha())) {
						PrileRen.getStatus().setMensagemErro("O sistema detectou que existem arquivos incompatíveis com a chave de segurança informada.\n" + "Execute novamente a exportação para corrigir o problema.", true);
						PrileRen.setStatusGeral(PrileRen.INTERROMPER);
						return;
					}
				} else {
					lsExiste = "N";
					valores = linha.split("\t");
					liIndex = tabela.getIndexColuna(lsChave);
					lsCodigoVelho = valores[liIndex];
					// Without match columns, every row gets the next sequential code. Example: max
					// 40 gives 41, 42, and so on.
					if (associacoes.getColunas().size() == 0) {
						llMaxCodigo++;
						lsCodigoNovo = String.valueOf(llMaxCodigo);
						// This table takes its code from CtrlNovoCodigoEmpresa, but llMaxCodigo
						// still advances.
						if (tabela.getFullName().equalsIgnoreCase("bethadba.geempre")) {
							lsCodigoNovo = getCtrlNovoCodigoEmpresa().getCodigo(lsCodigoVelho);
						}
					} else {
						lsComando = tabela.getSqlSelect(true, lsChave);
						lsWhere = getWhere(associacoes, valores);
						lsComando += lsWhere;
						// For type "2", a row whose query equals the previous row's query is
						// skipped. Only consecutive duplicates are collapsed.
						if (associacoes.getTipo().equals("2")) {
							if (lsComando.equals(lsComandoAnterior)) {
								continue;
							} else {
								lsComandoAnterior = lsComando;
							}
						}
						// An empty where assigns a new code without querying. A found row reuses
						// its code and is marked "S".
						if (!lsWhere.equals("") && stm.execute(lsComando)) {
							if (stm.next()) {
								lsCodigoNovo = stm.getValue(1);
								lsExiste = "S";
							} else {
								llMaxCodigo++;
								lsCodigoNovo = String.valueOf(llMaxCodigo);
							}
							stm.closeStatement();
						} else {
							llMaxCodigo++;
							lsCodigoNovo = String.valueOf(llMaxCodigo);
						}
					}
					// The acao tag is added once, ahead of the first codigo entry.
					if (lsXmlTabela.equals("")) {
						lsXmlTabela = XMLFormatacao.formataTagPai(3, "acao", " codigo=\"2\"", null);
					}
					lsXmlTabela += getXMLValor(3, lsCodigoVelho, lsCodigoNovo, lsExiste);
				}
			}
			// Wrapping from the inside out yields configuracao, alterarColunas, coluna, then acao
			// and the codigos, at indent levels 0 to 3.
			lsXmlTabela = getXMLTabela(2, tabela.getFullName(), lsChave, lsXmlTabela);
			lsXmlTabela = XMLFormatacao.formataTagPai(1, "alterarColunas", "", lsXmlTabela);
			lsXmlTabela = XMLFormatacao.formataTagPai(0, "configuracao", "", lsXmlTabela);
			lctrlArquivos.gravar(tabela.getNomeArquivoXml(), lsXmlTabela.getBytes(), false);
			reader.close();
		} catch (IOException e) {
			PrileRen.getStatus().setMensagemErro("Ocorreu um erro na configuração de tabelas.", true);
			PrileRen.setStatusGeral(PrileRen.INTERROMPER);
			System.out.println("Erro lendo/gravando arquivo.");
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Lista de associacoes
	 * 
	 * @return lista de associacoes
	 */
	public Vector<Associacoes> getListaAssociacoes() {
		return listaAssociacoes;
	}

	/**
	 * @param vector
	 */
	public void setListaAssociacoes(Vector<Associacoes> vector) {
		listaAssociacoes = vector;
	}

	/**
	 * Retorna a associação da tabela informada
	 * 
	 * @param asTabela
	 * @return associação encontrada ou null
	 */
	public Associacoes getAssociacaoByTableName(String asTabela) {
		Associacoes associacao;

		associacao = null;
		for (int i = 0; i < getListaAssociacoes().size(); i++) {
			// There is no break, so the last case-insensitive match is returned.
			if (getListaAssociacoes().get(i).getTabela().getFullName().equalsIgnoreCase(asTabela)) {
				associacao = getListaAssociacoes().get(i);
			}
		}
		return associacao;
	}

	public CtrlNovoCodigoEmpresa getCtrlNovoCodigoEmpresa() {
		return ctrlNovoCodigoEmpresa;
	}

	public void setCtrlNovoCodigoEmpresa(CtrlNovoCodigoEmpresa ctrlNovoCodigoEmpresa) {
		this.ctrlNovoCodigoEmpresa = ctrlNovoCodigoEmpresa;
	}
}
