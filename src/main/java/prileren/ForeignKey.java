/*
 * Describes a foreign key between a child and a parent Tabela, with its column pairs. addColumns
 * parses a "child IS parent" list into FkCols. getXML serialises the key with its pairs nested one
 * indent deeper. getRelacionamento turns the pairs into a join condition, plus flags saying
 * whether every child column is a key and whether every one allows null. Both tables must be set
 * before getXML or getRelacionamento, since both read their full names.
 */
package prileren;

import dominio.utilitarios.XMLFormatacao;

import java.util.Vector;

public class ForeignKey {
  private Tabela childTable;
  private Tabela parentTable;
  private String nome;
  /**
   * Defaults to 0. The value 1 makes getRelacionamento report the relation as not keyed, whatever
   * the columns say.
   */
  private int tipo;

  private Vector<FkCols> listaFkCols;

  public int conta;

  public ForeignKey() {
    setListaFkCols(new Vector<FkCols>());
    setTipo(0);
    conta = 0;
  }

  public void finalize() throws Throwable {
  }

  public Tabela getChildTable() {
    return this.childTable;
  }

  public Tabela getParentTable() {
    return this.parentTable;
  }

  public String getNome() {
    return this.nome;
  }

  public void setChildTable(Tabela newVal) {
    childTable = newVal;
  }

  public void setParentTable(Tabela newVal) {
    parentTable = newVal;
  }

  public void setNome(String newVal) {
    // Stored in lower case; a null name throws NullPointerException.
    nome = newVal.toLowerCase();
  }

  public Vector<FkCols> getListaFkCols() {
    return listaFkCols;
  }

  public void setListaFkCols(Vector<FkCols> listaFkCols) {
    this.listaFkCols = listaFkCols;
  }

  /**
   * Parses comma-separated "child IS parent" pairs and replaces the whole list; for example "a IS
   * x,b IS y" gives (a,x) and (b,y). Parts are not trimmed, and a pair without " IS " throws
   * ArrayIndexOutOfBoundsException. Always returns 1.
   */
  public int addColumns(String asColunas) {
    Vector<FkCols> vFkCols = new Vector<FkCols>();
    String[] lsPares = asColunas.split(",");
    for (int i = 0; i < lsPares.length; i++) {
      FkCols lFkCols = new FkCols();
      String lsColunas[] = lsPares[i].split(" IS ");
      lFkCols.setChildColuna(lsColunas[0]);
      lFkCols.setParentColuna(lsColunas[1]);
      vFkCols.addElement(lFkCols);
    }
    setListaFkCols(vFkCols);
    return 1;
  }

  public String getXML(int numIdent) {
    StringBuffer sb = new StringBuffer("");
    String[][] lsAtrib = {
        {
        "nome", getNome()}
        , {
        "parent", getParentTable().getFullName()}
        , {
        "child", getChildTable().getFullName()}
        , {
        "tipo", String.valueOf(getTipo())}
    };
    String atributos = XMLFormatacao.getTagAtt(lsAtrib);
    if (getListaFkCols() != null)
      for (int i = 0; i < getListaFkCols().size(); i++)
        sb.append(getListaFkCols().get(i).getXML(numIdent + 1));
    // The fk tag carries the nome, parent, child and tipo attributes, with each column pair as a
    // child tag.
    return XMLFormatacao.formataTagPai(numIdent, "fk", atributos, sb.toString());
  }

  /**
   * Joins "child.col=parent.col" terms with CRLF and " and ". temChave stays true only while every
   * child column is a key, and temNulo only while every one allows null. A pair whose child column
   * is not found in the child table clears both flags.
   */
  public InfoRelacionamento getRelacionamento() {
    StringBuffer sb = new StringBuffer("");
    boolean temChave = true;
    boolean temNulo = true;
    int i;
    if (getListaFkCols() != null)
      for (i = 0; i < getListaFkCols().size() ; i++) {
        if (i > 0)
          sb.append("\r\n and ");
        TabelaColuna colFilha = getChildTable().getColuna(getListaFkCols().get(i).getChildColuna());
        sb.append(getChildTable().getFullName() + "." + getListaFkCols().get(i).getChildColuna() + "=" +
                  getParentTable().getFullName() + "." + getListaFkCols().get(i).getParentColuna());
        if (colFilha != null) {
           if (temChave) {
              temChave = colFilha.isChave();
           }
           if (temNulo) {
              temNulo = colFilha.isPermiteNulo();
           }
        } else { // não conseguiu encontrar a coluna.
           temChave = false;
           temNulo = false;
        }
      }
    if (getTipo() == 1)
      temChave = false;
    // With no column pairs the method returns null instead of an empty condition.
    if (sb.length() < 1) {
      return null;
    }
    if (temNulo) 
       sb.append("   /**Permite nulo*/");
    return new InfoRelacionamento(sb.toString(), temChave, temNulo);

  }

  public int getTipo() {
    return tipo;
  }

  public void setTipo(int tipo) {
    this.tipo = tipo;
  }
}
