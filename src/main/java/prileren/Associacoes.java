/*
 * Describes one association of a table: its columns, its key columns, a type string, the columns
 * used for listing and a description column. Column lists can be given directly or as names
 * resolved through the table.
 */
package prileren;

import java.util.Vector;

public class Associacoes {
	
	/**
	 * Set by the constructor, and required by setColunas(String[]), which looks up each name
	 * through it.
	 */
	private Tabela tabela;
	private Vector<TabelaColuna> colunas;
	private Vector<TabelaColuna> chaves;
	private String tipo;
	private Vector<TabelaColuna> colunasListagem;
	/**
	 * Defaults to an empty string, while tipo stays null until it is set.
	 */
	private String colunaDesc = "";

	public Associacoes(Tabela aTabela)
	{
		colunas = new Vector<TabelaColuna>();
		chaves = new Vector<TabelaColuna>();
		setColunasListagem(new Vector<TabelaColuna>());
		setTabela(aTabela);
	}

	public Tabela getTabela() {
		return tabela;
	}

	public void setTabela(Tabela tabela) {
		this.tabela = tabela;
	}

	public Vector<TabelaColuna> getColunas() {
		return colunas;
	}

	/**
	 * Takes the columns of the table by name; names the table does not resolve are dropped.
	 */
	public void setColunas(String[] colunas) {
		Vector<TabelaColuna> lColunas = new Vector<TabelaColuna>();
		// Each name is trimmed before lookup, so " id " resolves as "id". The resulting list
		// replaces the previous one instead of extending it.
		for (String lsColuna : colunas) {
			TabelaColuna coluna = tabela.getColuna(lsColuna.trim());
			if (coluna != null) {
				lColunas.add(coluna);
			}
		}
		this.setColunas(lColunas);
	}

	public void setColunas(Vector<TabelaColuna> colunas) {
		this.colunas = colunas;
	}

	public Vector<TabelaColuna> getChaves() {
		return chaves;
	}

	public void setChaves(Vector<TabelaColuna> chaves) {
		this.chaves = chaves;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Vector<TabelaColuna> getColunasListagem() {
		return colunasListagem;
	}

	public void setColunasListagem(Vector<TabelaColuna> colunasListagem) {
		this.colunasListagem = colunasListagem;
	}

	public String getColunaDesc() {
		return colunaDesc;
	}

	public void setColunaDesc(String colunaDesc) {
		this.colunaDesc = colunaDesc;
	}
}
