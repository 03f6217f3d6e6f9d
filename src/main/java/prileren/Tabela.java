/*
 * Describes one table by creator and name, both lowercased on set, with its columns, export
 * filters and order, and counters for records and bytes. From the columns it builds a select
 * statement, an XML fragment and lookups by name, key or action; getMaxCodigo and getRowCount run
 * queries built by GerarSql through SQLStm on PrileRen's shared connection. Data and XML file
 * paths are derived from the full name creator.name.
 */
package prileren;

import dominio.globais.CtrlPrileRen;
import dominio.utilitarios.XMLFormatacao;

import java.util.Vector;

public class Tabela {
	private String criator;
	private String name;
	private Vector<TabelaColuna> colunas;
	private Vector<String> filtros;
	private String ordemExportacao;
	private long registroAtual;
	private long totalRegistros;
	private long bytesLidos;
	private long tamanhoArquivo;
	private Vector<AlterarColunasFilhas> alterarColunasFilhas;

	public Tabela(String criator, String name) {
		setColunas(new Vector<>());
		setName(name);
		setCriator(criator);
		setFiltros(new Vector<>());
		setOrdemExportacao("");
	}

	/**
	 * Splits creator.name; unlike the two-argument constructor it leaves filtros and
	 * ordemExportacao null, and any other shape leaves criator and name null too.
	 */
	public Tabela(String fullName) {
		setColunas(new Vector<>());
		setFullName(fullName);
	}

	public String getCriator() {
		return criator;
	}

	public void setCriator(String criator) {
		// Lowercasing makes a null argument throw NullPointerException.
		this.criator = criator.toLowerCase();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name.toLowerCase();
	}

	public String getFullName() {
		return (getCriator() + "." + getName());
	}

	public Vector<TabelaColuna> getColunas() {
		return colunas;
	}

	public void setColunas(Vector<TabelaColuna> colunas) {
		this.colunas = colunas;
	}

	public String getXML(int numIdent) {
		StringBuffer sb = new StringBuffer("");
		String[][] lsAtrib = {
				{ "criador", this.getCriator() },
				{ "nome", this.getName() }
		};
		String atributos = XMLFormatacao.getTagAtt(lsAtrib);

		if (this.getColunas() != null) {
			for (int i = 0; i < this.getColunas().size(); i++) {
				// Each column writes its own XML one indent level deeper, inside the tabela tag
				// carrying criador and nome.
				sb.append((this.getColunas().get(i)).getXML(numIdent + 1));
			}
		}
		return (XMLFormatacao.formataTagPai(numIdent, "tabela", atributos, sb.toString()));
	}

	public String getSqlSelect(boolean abSomenteChave, String lsChave) {
		StringBuffer sb = new StringBuffer("");
		boolean lbExisteColuna = false;
		sb.append("select ");
		for (int i = 0; i < this.getColunas().size(); i++) {
			// A column is kept when the key filter is off or it is a key, and when lsChave is
			// empty or names it. With columns id (key) and nome in dba.cli, getSqlSelect(true)
			// gives "select id from dba.cli" and getSqlSelect(false, "nome") gives "select nome
			// from dba.cli".
			if ((abSomenteChave == false || (this.getColunas().get(i)).isChave())
					&&
					(lsChave.equals("") || (this.getColunas().get(i)).getNome().equalsIgnoreCase(lsChave))) {
				// lbExisteColuna puts commas only between kept columns; if none is kept, the text
				// has no column list before " from".
				if (i > 0 && lbExisteColuna)
					sb.append(",");
				sb.append((this.getColunas().get(i)).getNome());
				lbExisteColuna = true;
			}
		}
		sb.append(" from " + this.getFullName());
		return sb.toString();
	}

	public String getSqlSelect(boolean abSomenteChave) {
		return this.getSqlSelect(abSomenteChave, "");
	}

	public String getSqlSelect() {
		return this.getSqlSelect(false, "");
	}

	/**
	 * This overload takes Tabela, so Vector.contains and indexOf, which call equals(Object), still
	 * compare by identity.
	 */
	public boolean equals(Tabela tabela) {
		return (this.getCriator().equalsIgnoreCase(tabela.getCriator()) &&
				this.getName().equalsIgnoreCase(tabela.getName()));
	}

	public TabelaColuna getColuna(String nome) {
		TabelaColuna ret = null;
		if (this.getColunas() == null) {
			return ret;
		}
		for (int i = 0; i < this.getColunas().size(); i++) {
			if (this.getColunas().get(i).getNome().equalsIgnoreCase(nome)) {
				ret = this.getColunas().get(i);
				break;
			}
		}
		return ret;
	}

	public void setFullName(String fullName) {
		// Separa criador e nome da tabela no formato "criador.nome"
		String[] Elementos = fullName.split("\\.");
		if (Elementos.length == 2) {
			setCriator(Elementos[0]);
			setName(Elementos[1]);
		}
	}

	public String getNomeArquivoDados() {
		// Paths use backslash separators and are resolved by montaDiretorio; dba.cli gives
		// exporta\dba.cli.txt.
		return (CtrlPrileRen.id.montaDiretorio("exporta\\" + this.getFullName() + ".txt"));
	}

	public String getNomeArquivoXml() {
		return (CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\XmlTabelas\\" + this.getFullName() + ".xml"));
	}

	public Vector<String> getFiltros() {
		return filtros;
	}

	public void setFiltros(Vector<String> filtros) {
		this.filtros = filtros;
	}

	public int getIndexColuna(String asColuna) {
		String lsColuna;
		for (int i = 0; i < this.getColunas().size(); i++) {
			lsColuna = this.getColunas().get(i).getNome();
			// Only the argument is trimmed; -1 means no column matched.
			if (asColuna.trim().equalsIgnoreCase(lsColuna)) {
				return i;
			}
		}
		return -1;
	}

	public Vector<TabelaColuna> getPrimaryKeys() {
		int i = 0;
		Vector<TabelaColuna> lvTabelaColuna = new Vector<TabelaColuna>();
		for (i = 0; i < this.getColunas().size(); i++) {
			if (this.getColunas().get(i).isChave()) {
				lvTabelaColuna.add(this.getColunas().get(i));
			}
		}
		return lvTabelaColuna;
	}

	public Vector<TabelaColuna> getPrimaryKeysComAcao(int aiAcao) {
		int i = 0;
		Vector<TabelaColuna> lvTabelaColuna = new Vector<TabelaColuna>();
		for (i = 0; i < this.getColunas().size(); i++) {
			// Key columns with no action are skipped.
			if (this.getColunas().get(i).isChave() &&
					this.getColunas().get(i).getAcao() != null &&
					this.getColunas().get(i).getAcao().getAcao() == aiAcao) {
				lvTabelaColuna.add(this.getColunas().get(i));
			}
		}
		return lvTabelaColuna;
	}

	public long getMaxCodigo(String asColuna) {
		return (getMaxCodigo(asColuna, 0));
	}

	public long getMaxCodigo(String asColuna, int aiMenorQue) {
		String lsComando;
		String lsColuna;
		long llCodigo = 0;
		GerarSql gerarsql = new GerarSql();
		SQLStm stm = new SQLStm(PrileRen.getConexao());
		// An empty name falls back to the first key column, which throws
		// ArrayIndexOutOfBoundsException when the table has no key.
		if (asColuna.equals("")) {
			lsColuna = this.getPrimaryKeys().get(0).getNome();
		} else {
			lsColuna = asColuna;
		}
		lsComando = gerarsql.getCmdMaxColuna(this.getFullName(), lsColuna, aiMenorQue);
		// 0 is returned when the command fails, returns no row or yields SQL NULL; the statement
		// is closed here only after success, since execute closes it on failure.
		if (stm.execute(lsComando)) {
			if (stm.next()) {
				llCodigo = stm.getLong(1);
			}
			stm.closeStatement();
		}
		return llCodigo;
	}

	public long getRowCount() {
		String lsComando;
		long llRowCount = 0;
		GerarSql gerarsql = new GerarSql();
		SQLStm stm = new SQLStm(PrileRen.getConexao());
		lsComando = gerarsql.getRowCount(this.getFullName());
		// false turns off the development log and error recording for this count.
		if (stm.execute(lsComando, false)) {
			if (stm.next()) {
				llRowCount = stm.getLong(1);
			}
			stm.closeStatement();
		}
		return llRowCount;
	}

	public String getOrdemExportacao() {
		return ordemExportacao;
	}

	public void setOrdemExportacao(String ordemExportacao) {
		this.ordemExportacao = ordemExportacao;
	}

	public long getRegistroAtual() {
		return registroAtual;
	}

	public void setRegistroAtual(long registroAtual) {
		this.registroAtual = registroAtual;
	}

	public long getTotalRegistros() {
		return totalRegistros;
	}

	public void setTotalRegistros(long totalRegistros) {
		this.totalRegistros = totalRegistros;
	}

	public long getBytesLidos() {
		return bytesLidos;
	}

	public void setBytesLidos(long bytesLidos) {
		this.bytesLidos = bytesLidos;
	}

	public long getTamanhoArquivo() {
		return tamanhoArquivo;
	}

	public void setTamanhoArquivo(long tamanhoArquivo) {
		this.tamanhoArquivo = tamanhoArquivo;
	}

	public Vector<AlterarColunasFilhas> getAlterarColunasFilhas() {
		return alterarColunasFilhas;
	}

	public void setAlterarColunasFilhas(Vector<AlterarColunasFilhas> alterarColunasFilhas) {
		this.alterarColunasFilhas = alterarColunasFilhas;
	}
}
