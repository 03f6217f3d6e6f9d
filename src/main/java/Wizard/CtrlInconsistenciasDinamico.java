/*
 * Loads inconsistency rules from the rules file, checks the chosen companies against them and
 * builds a text report of what they found. Call setEmpresas before inicializa, and call inicializa
 * before possuiInconsistencias or getRelatorio, because the rule list stays null until inicializa
 * loads it. Each rule receives the same connection and company list when it is loaded.
 * getRelatorio reads each rule's getInconsistencias() list and writes one numbered section for
 * each rule that has entries.
 */
package Wizard;

import dominio.database.Conexao;
import dominio.globais.CtrlPrileRen;
import dominio.globais.Empresa;
import dominio.utilitarios.CtrlArquivos;
import dominio.utilitarios.CtrlStrings;
import dominio.utilitarios.CtrlXml;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CtrlInconsistenciasDinamico {

  /**
   * Rule list built by carregaRegras; null until inicializa has run.
   */
  private Vector<CtrlInconsistencia> controlesInconsistencia;
  /**
   * Companies to check; each rule receives this Vector while carregaRegras runs, so it must be set
   * before inicializa.
   */
  private Vector<Empresa> empresas;
  private Conexao conexao;

  public CtrlInconsistenciasDinamico(Conexao aConexao) {
    setConexao(aConexao);
  }

  /**
   * Returns -1 when no company list was set and -2 when the rules file is absent; the companies
   * are checked first, so -1 wins when both fail.
   */
  public int inicializa() {
    CtrlArquivos ctrlArquivos = new CtrlArquivos();

    if (getEmpresas() == null)
      return -1;
    if (!ctrlArquivos.existe(CtrlPrileRen.id.getArquivoRegras()))
      return -2;

    // Load errors do not change the result: carregaRegras catches them and returns the rules read
    // so far, so this still returns 1.
    setControlesInconsistencia(carregaRegras());
    return 1;
  }

  /**
   * Reads the "Inconsistencia" elements under the first "Inconsistencias" element and returns an
   * empty list when there is none.
   */
  private Vector<CtrlInconsistencia> carregaRegras() {
    Vector<CtrlInconsistencia> listaCtrlInconsistencia = new Vector<CtrlInconsistencia>();
    CtrlInconsistencia ctrlInconsistencia = null;

    NodeList nl;
    CtrlXml ctrlXml = new CtrlXml();
    int liTipo, liIgnorar = 0;
    CtrlStrings ctrlStrings = new CtrlStrings();

    try {
      nl = ctrlXml.getNodesConfiguracao(CtrlPrileRen.id.getArquivoRegras(),
          "Inconsistencias");
      if (nl.getLength() == 0)
        return listaCtrlInconsistencia;
      // Only the first "Inconsistencias" element is used, and getElementsByTagName matches
      // descendants at any depth, not only direct children.
      nl = ((Element) nl.item(0)).getElementsByTagName("Inconsistencia");
      for (int i = 0; i < nl.getLength(); i++) {
        Element elemCol = (Element) nl.item(i);
        // The else branch resets liIgnorar to 0, so a rule without the attribute does not keep the
        // previous rule's value; a non-numeric value throws and ends loading.
        if (elemCol.hasAttribute("ignorarSeUtilitatarioExpImp"))
          liIgnorar = Integer
              .parseInt(elemCol.getAttribute("ignorarSeUtilitatarioExpImp"));
        else
          liIgnorar = 0;
        // no modo 3 as regras marcadas para ignorar sao descartadas
        if (!(CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE && liIgnorar == 1)) {
          // A missing or non-numeric "tipo" throws here, which ends the whole loop through the
          // catch below.
          liTipo = Integer.parseInt(elemCol.getAttribute("tipo"));

          // Type 1 is a dependency rule and type 2 a boolean rule. The same number later picks the
          // report layout in getRelatorio(). A rule of any other type is skipped.
          switch (liTipo) {
            case CtrlInconsistencia.DEPENDENCIA:
              ctrlInconsistencia = new CtrlInconsistencia();
              break;
            case CtrlInconsistencia.BOLEANA:
              ctrlInconsistencia = new CtrlInconsistenciaBoleana();
              break;
            default:
              continue;
          }
          // All rules share one connection and one company Vector.
          ctrlInconsistencia.setConexao(getConexao());
          ctrlInconsistencia.setEmpresas(getEmpresas());
          ctrlInconsistencia.setNome(elemCol.getAttribute("nome"));
          ctrlInconsistencia.setTipo(liTipo);
          ctrlInconsistencia.setTipoRelatorio(Integer.parseInt(elemCol
              .getAttribute("tipoRelatorio")));
          ctrlInconsistencia.setMensagem(ctrlStrings.hexToString(elemCol
              .getAttribute("mensagem")));
          ctrlInconsistencia.setTituloColuna(elemCol
              .getAttribute("tituloColuna"));
          // The SQL is the value of the element's first child node; an element with no children
          // yields null, and the exception this causes ends loading.
          ctrlInconsistencia.setSql(elemCol.getFirstChild().getNodeValue());
          listaCtrlInconsistencia.add(ctrlInconsistencia);
        }
      }
      return listaCtrlInconsistencia;
    } catch (Exception ex) {
      ex.printStackTrace();
      return listaCtrlInconsistencia;
    }
  }

  /**
   * Runs every rule without stopping at the first hit, so possuiInconsistencia is called on each
   * rule for this company.
   */
  private boolean verificaInconsistencias(int aiEmpresa) {
    boolean lbPossuiInconsistencias = false;

    for (int i = 0; i < getControlesInconsistencia().size(); i++) {
      if (getControlesInconsistencia().get(i).possuiInconsistencia(aiEmpresa)) {
        lbPossuiInconsistencias = true;
      }
    }
    return lbPossuiInconsistencias;
  }

  /**
   * Also checks every company without stopping early; an empty company list gives false.
   */
  public boolean possuiInconsistencias() {
    boolean lbPossui = false;

    for (int i = 0; i < getEmpresas().size(); i++) {
      if (verificaInconsistencias(getEmpresas().get(i).getCodigo()))
        lbPossui = true;
    }
    return lbPossui;
  }

  /**
   * Builds one row of the two-column layout from the selected company and the first related
   * company, so at least one related company is needed. Each part gets 32 spaces of padding and is
   * then cut. For example, code 7 and name "ACME" give "\t7 - ACME", nine characters plus 23 of
   * the spaces, for 32 in all; the second part is cut to 30.
   */
  private String formataLinha(Inconsistencia aInconsistencia) {
    Empresa empresaSel = aInconsistencia.getEmpresaSelecionada();
    Empresa empresaRel = aInconsistencia.getEmpresasRelacionadas().get(0);
    String lsLinha = "";

    CtrlStrings ctrlStrings = new CtrlStrings();
    int liCodigo = empresaSel.getCodigo();
    String lsNome = empresaSel.getNome() + ctrlStrings.getEspacos(32);
    String lsEmpresa = "\t" + liCodigo + " - " + lsNome;

    lsLinha += lsEmpresa.substring(0, 32);

    liCodigo = empresaRel.getCodigo();
    lsNome = empresaRel.getNome() + ctrlStrings.getEspacos(32);
    lsEmpresa = " " + liCodigo + " - " + lsNome;
    lsLinha += lsEmpresa.substring(0, 30) + "\n";
    return lsLinha;
  }

  /**
   * Two-column layout, used for dependency rules whose tipoRelatorio is not 1. A rule with no
   * findings gives an empty string, and getRelatorio skips it.
   */
  private String getRelatorioInconsistenciaDependente2(
      CtrlInconsistencia aCtrlInconsistencia) {
    String lsRelatorio = "";
    Inconsistencia inconsistencia;

    int liTotal = aCtrlInconsistencia.getInconsistencias().size();
    if (liTotal > 0) {
      lsRelatorio = "-" + aCtrlInconsistencia.getMensagem() + "\r\n\r\n";
      lsRelatorio += "\tColuna 1                        Coluna 2\r\n";
      lsRelatorio += "\t--------                        --------\r\n";
      for (int i = 0; i < aCtrlInconsistencia.getInconsistencias().size(); i++) {
        inconsistencia = aCtrlInconsistencia.getInconsistencias().get(i);
        lsRelatorio += formataLinha(inconsistencia);
      }
    }
    return lsRelatorio;
  }

  /**
   * Layout for tipoRelatorio 1: each selected company, then tituloColuna, then each related
   * company on its own line, indented one level deeper.
   */
  private String getRelatorioInconsistenciaDependente(
      CtrlInconsistencia aCtrlInconsistencia) {
    String lsRelatorio = "";
    Empresa empresa;
    int liTotal = aCtrlInconsistencia.getInconsistencias().size();
    if (liTotal > 0) {
      lsRelatorio = "-" + aCtrlInconsistencia.getMensagem() + "\r\n";
      Vector<Empresa> empresas;
      for (int i = 0; i < liTotal; i++) {
        empresa = aCtrlInconsistencia.getInconsistencias().get(i)
            .getEmpresaSelecionada();
        lsRelatorio += "\r\n\tEmpresa: " + empresa.getCodigo() + " - "
            + empresa.getNome() + "\r\n";
        lsRelatorio += "\t\t" + aCtrlInconsistencia.getTituloColuna() + "\r\n";
        empresas = aCtrlInconsistencia.getInconsistencias().get(i)
            .getEmpresasRelacionadas();
        for (int j = 0; j < empresas.size(); j++) {
          empresa = empresas.get(j);
          lsRelatorio += "\t\t\t" + empresa.getCodigo() + " - "
              + empresa.getNome() + "\r\n";
        }
      }
    }
    return lsRelatorio;
  }

  /**
   * Layout for boolean rules: the message and then one line per flagged company; related companies
   * are not listed.
   */
  private String getRelatorioInconsistenciaBoleana(
      CtrlInconsistencia aCtrlInconsistencia) {
    String lsRelatorio = "";
    Empresa empresa;
    int liTotal = aCtrlInconsistencia.getInconsistencias().size();
    if (liTotal > 0) {
      lsRelatorio = "-" + aCtrlInconsistencia.getMensagem() + "\r\n\r\n";
      for (int i = 0; i < liTotal; i++) {
        empresa = aCtrlInconsistencia.getInconsistencias().get(i)
            .getEmpresaSelecionada();
        lsRelatorio += "\tEmpresa: " + empresa.getCodigo() + " - "
            + empresa.getNome() + "\r\n";
      }
    }
    return lsRelatorio;
  }

  /**
   * Section numbers advance only for rules that produced text, so there are no gaps. For example,
   * if rule 1 finds nothing and rules 2 and 3 do, they are printed as "1ª" and "2ª".
   */
  public String getRelatorio() {
    int liInconsistencia = 0;
    int liTipo, liTipoRelatorio;
    String lsRelatorio = "As empresas listadas abaixo foram selecionadas para exportação,"
        + " porém cada uma delas possui alguma restrição, dependência "
        + "ou compartilha informações com outras empresas.\r\n\r\n";

    lsRelatorio += "1º Restrições, elimine qualquer restrição encontrada.\r\n";
    lsRelatorio += "2º Dependência, quando uma empresa depende de "
        + "informações de outra empresa, exporte a empresa que compartilha as "
        + "informações.\r\n";
    lsRelatorio += "\r\n";
    lsRelatorio += "------------------------------------------------------------------------";
    lsRelatorio += "\r\n";

    for (int i = 0; i < getControlesInconsistencia().size(); i++) {
      liTipo = getControlesInconsistencia().get(i).getTipo();
      liTipoRelatorio = getControlesInconsistencia().get(i).getTipoRelatorio();

      String lsRelatorioInconsistencia = "";
      // A tipo other than the two cases leaves the section empty, so that rule is left out of the
      // report.
      switch (liTipo) {
        case CtrlInconsistencia.DEPENDENCIA: {
          if (liTipoRelatorio == 1)
            lsRelatorioInconsistencia += getRelatorioInconsistenciaDependente(getControlesInconsistencia()
                .get(i));
          else
            lsRelatorioInconsistencia += getRelatorioInconsistenciaDependente2(getControlesInconsistencia()
                .get(i));
          break;
        }
        case CtrlInconsistencia.BOLEANA: {
          lsRelatorioInconsistencia += getRelatorioInconsistenciaBoleana(getControlesInconsistencia()
              .get(i));
          break;
        }
      }
      if (!lsRelatorioInconsistencia.equals("")) {
        liInconsistencia++;
        lsRelatorio += (liInconsistencia) + "ª Inconsistência\r\n";
        lsRelatorio += "\r\n";
        lsRelatorio += lsRelatorioInconsistencia;
        lsRelatorio += "\r\n";
        lsRelatorio += "------------------------------------------------------------------------";
        lsRelatorio += "\r\n";
      }
    }
    return lsRelatorio;
  }

  // getters e setters
  public Vector<CtrlInconsistencia> getControlesInconsistencia() {
    return controlesInconsistencia;
  }

  public void setControlesInconsistencia(
      Vector<CtrlInconsistencia> controlesInconsistencia) {
    this.controlesInconsistencia = controlesInconsistencia;
  }

  public Vector<Empresa> getEmpresas() {
    return empresas;
  }

  /**
   * Set this before inicializa; carregaRegras hands this Vector to each rule as it is built.
   */
  public void setEmpresas(Vector<Empresa> empresas) {
    this.empresas = empresas;
  }

  public Conexao getConexao() {
    return conexao;
  }

  public void setConexao(Conexao conexao) {
    this.conexao = conexao;
  }
}
