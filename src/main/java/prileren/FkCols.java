/*
 * Holds one child-to-parent column pair of a foreign key; ForeignKey.addColumns fills it from the
 * text before and after " IS ". getXML renders the pair as a "coluna" tag with parent and child
 * attributes at the given indent level.
 */
package prileren;

import dominio.utilitarios.XMLFormatacao;

public class FkCols {
  private String childColuna;
  private String parentColuna;

  public FkCols() {
  }

  public void finalize() throws Throwable {
  }

  public String getChildColuna() {
    return this.childColuna;
  }

  public String getParentColuna() {
    return this.parentColuna;
  }

  public void setChildColuna(String newVal) {
    childColuna = newVal;
  }

  public void setParentColuna(String newVal) {
    parentColuna = newVal;
  }

  /**
   * Attributes are written parent first, then child. Both values go to XMLFormatacao as stored,
   * with no check for null.
   */
  public String getXML(int numIdent) {
    StringBuffer sb = new StringBuffer("");
    String[][] lsAtrib = {
        {
        "parent", getParentColuna()}, {
        "child", getChildColuna()}
    };
    String atributos = XMLFormatacao.getTagAtt(lsAtrib);
    sb.append(XMLFormatacao.formataTagValue(numIdent, "coluna", atributos, null));
    return sb.toString();
  }
}
