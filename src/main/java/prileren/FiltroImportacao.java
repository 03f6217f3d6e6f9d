/*
 * Pairs a table with a list of its columns. The constructor starts with an empty Vector, so
 * getColunas is non-null until setColunas replaces the list.
 */
package prileren;

import java.util.Vector;

public class FiltroImportacao {
  private Tabela tabela;
  private Vector<TabelaColuna> colunas;

  public FiltroImportacao() {
	  setColunas(new Vector<TabelaColuna>());
  }
  
  /**
   * @return Tabela
   */
  public Tabela getTabela() {
    return tabela;
  }

  public void setTabela(Tabela tabela) {
    this.tabela = tabela;
  }

  /**
	 * @return the colunas
	 */
	public Vector<TabelaColuna> getColunas() {
		return colunas;
	}

	/**
	 * @param colunas the colunas to set
	 */
	public void setColunas(Vector<TabelaColuna> colunas) {
		this.colunas = colunas;
	}
}
