/*
 * Holds a table together with a column name and a filter string for that column, through plain
 * getters and setters that check nothing.
 */
package prileren;

public class FiltroExportacao {
  private Tabela tabela;
  private String coluna;
  private String filtro;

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
   * @return String
   */
  public String getFiltro() {
    return filtro;
  }

  public void setFiltro(String filtro) {
    this.filtro = filtro;
  }

  /**
   * @return String
   */
  public String getColuna() {
    return coluna;
  }

  public void setColuna(String coluna) {
    this.coluna = coluna;
  }

}
