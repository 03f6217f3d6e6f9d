/*
 * Checks a selection of companies for export against rules that tie companies to each other, and
 * builds a text report of every rule that is broken. The caller first sets the selection with
 * setEmpresas and then calls possuiInconsistencias. That method reloads each selected company
 * through the shared connection and runs ten checks. Each failing check appends an Inconsistencia
 * to its own list, holding the company and the related companies that are missing from the
 * selection. montaRelatorio then turns each non-empty list into a numbered section, while
 * verificaNovoCodigo works apart from all of this, reading companies from a text file.
 */
package Wizard;

import dominio.database.Conexao;
import dominio.globais.CtrlEmpresas;
import dominio.globais.CtrlPrileRen;
import dominio.globais.Empresa;
import dominio.utilitarios.CtrlStrings;

import java.util.Vector;

import prileren.SQLStm;

public class CtrlInconsistencias {

  /**
   * Companies chosen for export. The constructor does not set it, so setEmpresas must be called
   * before possuiInconsistencias. Only the codes are used: to reload each company, and in
   * existeEmpresa to test membership.
   */
  private Vector<Empresa> empresas;
  /**
   * Each of these ten lists belongs to one rule. An entry pairs a selected company with the
   * related companies missing from the selection; entries of listaRestricaoFechamento hold only
   * the company.
   */
  private Vector<Inconsistencia> listaMatrizSemFilial;
  private Vector<Inconsistencia> listaFilialSemMatriz;
  private Vector<Inconsistencia> listaLanctoEmpresaNaoSelecionada;
  private Vector<Inconsistencia> listaPlanoDeContas;
  private Vector<Inconsistencia> listaHistorico;
  private Vector<Inconsistencia> listaEventos;
  private Vector<Inconsistencia> listaRestricaoFechamento;
  private Vector<Inconsistencia> listaEmpresasTransferenciaDeEmpregados;
  private Vector<Inconsistencia> listaFilialComCalculoPis;
  private Vector<Inconsistencia> listaMatrizComCalculoPis;

  /**
   * Shared by every SQLStm created here and by every Empresa loaded here, so all queries and loads
   * go to the same database.
   */
  private Conexao FConexao;

  /**
   * Every list starts empty, so the checks can append at once and montaRelatorio can test size()
   * without null checks; empresas is left unset.
   */
  public CtrlInconsistencias(Conexao aConexao) {
    setConexao(aConexao);
    setListaMatrizSemFilial(new Vector<Inconsistencia>());
    setListaFilialSemMatriz(new Vector<Inconsistencia>());
    setListaLanctoEmpresaNaoSelecionada(new Vector<Inconsistencia>());
    setListaPlanoDeContas(new Vector<Inconsistencia>());
    setListaHistorico(new Vector<Inconsistencia>());
    setListaEventos(new Vector<Inconsistencia>());
    setListaRestricaoFechamento(new Vector<Inconsistencia>());
    setListaEmpresasTransferenciaDeEmpregados(new Vector<Inconsistencia>());
    setListaFilialComCalculoPis(new Vector<Inconsistencia>());
    setListaMatrizComCalculoPis(new Vector<Inconsistencia>());
  }

  public Vector<Empresa> getEmpresas() {
    return empresas;
  }

  /**
   * Stores the caller's vector itself, so companies added to or removed from it later change what
   * existeEmpresa sees.
   */
  public void setEmpresas(Vector<Empresa> empresas) {
    this.empresas = empresas;
  }

  /**
   * Linear scan by code over the selection; every check uses it to decide whether a related
   * company is missing. Two Empresa objects with the same getCodigo count as the same company.
   */
  private boolean existeEmpresa(int aiCodigo) {
    for (int i = 0; i < getEmpresas().size(); i++)
      if (getEmpresas().get(i).getCodigo() == aiCodigo)
        return true;

    return false;
  }

  /**
   * Records one Inconsistencia (the filial plus its matriz) and returns true only when the company
   * is a filial, has a non-null matriz, and that matriz's code is not selected. A filial whose
   * getMatriz is null passes.
   */
  private boolean isFilialSemMatriz(Empresa aEmpresa) {
    /*
     * Caso a empresa seja uma filial, esta deve ter a sua matriz selecionada para
     * exportação.
     */

    Inconsistencia inconsistencia = new Inconsistencia();

    if (!aEmpresa.isFilial()) {
      return false;
    }

    Empresa matriz = aEmpresa.getMatriz();
    if (matriz != null && !existeEmpresa(matriz.getCodigo())) {
      inconsistencia.setEmpresaSelecionada(aEmpresa);
      inconsistencia.getEmpresasRelacionadas().add(matriz);
      getListaFilialSemMatriz().add(inconsistencia);

      return true;
    }

    return false;
  }

  /**
   * Collects every unselected filial of a matriz into a single Inconsistencia, so one matriz gives
   * at most one entry however many filiais are missing. Example: matriz 1 with filiais 2 and 3 and
   * selection {1, 2} stores filial 3 as related and returns true; selection {1, 2, 3} stores
   * nothing.
   */
  private boolean isMatrizSemFilial(Empresa aEmpresa) {
    /*
     * Caso a empresa esteja selecionada, todas as suas filiais devem ser
     * selecionadas.
     */

    Inconsistencia inconsistencia = new Inconsistencia();

    // Set once any filial is missing; the record joins the list only then, so a record with no
    // related companies is never stored.
    boolean lbInserir = false;

    if (!aEmpresa.isMatriz()) {
      return false;
    }

    Vector<Empresa> listaFiliais = aEmpresa.getFiliais();

    for (int i = 0; i < listaFiliais.size(); i++) {
      Empresa filial = listaFiliais.get(i);
      if (!existeEmpresa(filial.getCodigo())) {
        lbInserir = true;
        inconsistencia.getEmpresasRelacionadas().add(filial);
      }
    }

    if (lbInserir) {
      inconsistencia.setEmpresaSelecionada(aEmpresa);
      getListaMatrizSemFilial().add(inconsistencia);

      return true;
    }

    return false;
  }

  /**
   * The company from geraLancamentoEmOutraEmpresa counts only when it is non-null, has a code
   * other than 0 and is absent from the selection. Then exactly one related company is stored,
   * which formataLinha relies on when it reads index 0.
   */
  private boolean geraLanctoEmEmpresaNaoSelecionada(Empresa aEmpresa) {
    /*
     * Caso a empresa gere lançamento em outra empresa, a empresa que recebe o
     * lançamento deve ser selecionada para exportação
     */

    Inconsistencia inconsistencia = new Inconsistencia();

    Empresa empresa = aEmpresa.geraLancamentoEmOutraEmpresa();
    if (empresa != null && empresa.getCodigo() != 0 && !existeEmpresa(empresa.getCodigo())) {
      inconsistencia.setEmpresaSelecionada(aEmpresa);
      inconsistencia.getEmpresasRelacionadas().add(empresa);
      getListaLanctoEmpresaNaoSelecionada().add(inconsistencia);

      return true;
    }

    return false;
  }

  /**
   * Flags a company whose plano de contas belongs to an unselected company; a null owner or an
   * owner with code 0 counts as no dependency. One related company is stored per entry.
   */
  private boolean usaPlanoDeContasDeOutraEmpresa(Empresa aEmpresa) {
    /*
     * Caso a empresa utilize o plano de contas de outra empresa, ela deve ser
     * selecionada para exportação
     * junto com a empresa que detem o plano de contas
     */

    Inconsistencia inconsistencia = new Inconsistencia();

    Empresa empresa = aEmpresa.getPlanoDeContas();
    if (empresa != null && empresa.getCodigo() != 0 && !existeEmpresa(empresa.getCodigo())) {
      inconsistencia.setEmpresaSelecionada(aEmpresa);
      inconsistencia.getEmpresasRelacionadas().add(empresa);
      getListaPlanoDeContas().add(inconsistencia);

      return true;
    }

    return false;
  }

  /**
   * Same rule as the plano de contas check, applied to the company returned by getHistorico;
   * entries go to listaHistorico and one related company is stored per entry.
   */
  private boolean usaHistoricoDeOutraEmpresa(Empresa aEmpresa) {
    /*
     * Caso a empresa utilize os Históricos de outra empresa, ela deve ser
     * selecionada para exportação
     * junto com a empresa que detem os Históricos
     */

    Inconsistencia inconsistencia = new Inconsistencia();

    Empresa empresa = aEmpresa.getHistorico();
    if (empresa != null && empresa.getCodigo() != 0 && !existeEmpresa(empresa.getCodigo())) {
      inconsistencia.setEmpresaSelecionada(aEmpresa);
      inconsistencia.getEmpresasRelacionadas().add(empresa);
      getListaHistorico().add(inconsistencia);

      return true;
    }

    return false;
  }

  /**
   * Stores the company and the owner of its eventos as one entry of listaEventos, which
   * montaRelatorio prints as a two-column row.
   */
  private boolean usaEventoDeOutraEmpresa(Empresa aEmpresa) {
    /*
     * Caso a empresa utilize os Eventos de outra empresa, ela deve ser selecionada
     * para exportação
     * junto com a empresa que detem os Eventos
     */

    Inconsistencia inconsistencia = new Inconsistencia();

    Empresa empresa = aEmpresa.getEvento();
    // A null company or code 0 means the company has no eventos from another company.
    if (empresa != null && empresa.getCodigo() != 0 && !existeEmpresa(empresa.getCodigo())) {
      inconsistencia.setEmpresaSelecionada(aEmpresa);
      inconsistencia.getEmpresasRelacionadas().add(empresa);
      getListaEventos().add(inconsistencia);

      return true;
    }

    return false;
  }

  /**
   * Unlike the other checks, no related company is stored here. montaRelatorio reads only
   * getEmpresaSelecionada for this list, and formataLinha must not be given these entries, because
   * it reads related index 0.
   */
  private boolean possuiRestricaoFechamento(Empresa aEmpresa) {
    /*
     * Caso a empresa possua Restrição de Fechamento, a mesma não deve ser
     * exportada.
     * Restrição deve ser retirada.
     */

    Inconsistencia inconsistencia = new Inconsistencia();

    if (aEmpresa.possuiRestricaoFechamento()) {
      inconsistencia.setEmpresaSelecionada(aEmpresa);
      getListaRestricaoFechamento().add(inconsistencia);

      return true;
    }

    return false;
  }

  /**
   * Runs asSql through a new SQLStm on the shared connection and turns each row into a freshly
   * loaded Empresa, taking the code from column 1 with Integer.parseInt. A value there that is not
   * an integer throws NumberFormatException. When execute returns false, the result is an empty
   * vector and the calling check records nothing.
   */
  private Vector<Empresa> getListaEmpresas(String asSql) {
    Vector<Empresa> listaEmpresas = new Vector<Empresa>();

    SQLStm stm = new SQLStm(getConexao());

    if (stm.execute(asSql, false)) {
      while (stm.next()) {
        int liEmpresa = Integer.parseInt(stm.getString(1));
        Empresa empresa = new Empresa();
        empresa.setConexao(getConexao());
        // The result of carregaDados is not checked, so a row whose code does not load still adds
        // an Empresa to the list.
        empresa.carregaDados(liEmpresa);
        listaEmpresas.add(empresa);
      }
      stm.closeStatement();
    }

    return listaEmpresas;
  }

  /**
   * Same row handling as getListaEmpresas, but the query comes from
   * ComandosSql.getTransferenciaEmpregados for the given company code. Each returned code becomes
   * a loaded Empresa for possuiEmpregadosComTransferencia.
   */
  private Vector<Empresa> getEmpresasDosEmpregadosTransferidos(int aiEmpresa) {
    Vector<Empresa> listaEmpresasAnteriores = new Vector<Empresa>();
    ComandosSql comandoSql = new ComandosSql();

    SQLStm stm = new SQLStm(getConexao());
    String lsComando = comandoSql.getTransferenciaEmpregados(aiEmpresa);

    if (stm.execute(lsComando, false)) {
      while (stm.next()) {
        int liEmpresa = Integer.parseInt(stm.getString(1));
        Empresa empresaAnterior = new Empresa();
        empresaAnterior.setConexao(getConexao());
        empresaAnterior.carregaDados(liEmpresa);
        listaEmpresasAnteriores.add(empresaAnterior);
      }
      stm.closeStatement();
    }

    return listaEmpresasAnteriores;
  }

  /**
   * Puts every unselected company returned for aEmpresa's transferred employees into one
   * Inconsistencia. Nothing removes repeats, so a code the query returns twice appears twice among
   * the related companies.
   */
  private boolean possuiEmpregadosComTransferencia(Empresa aEmpresa) {
    Inconsistencia inconsistencia = new Inconsistencia();

    boolean lbInserir = false;

    Vector<Empresa> listaEmpresasAnteriores = getEmpresasDosEmpregadosTransferidos(aEmpresa.getCodigo());

    for (int i = 0; i < listaEmpresasAnteriores.size(); i++) {
      Empresa empresaAnterior = listaEmpresasAnteriores.get(i);
      if (!existeEmpresa(empresaAnterior.getCodigo())) {
        lbInserir = true;
        inconsistencia.getEmpresasRelacionadas().add(empresaAnterior);
      }
    }

    if (lbInserir) {
      inconsistencia.setEmpresaSelecionada(aEmpresa);
      listaEmpresasTransferenciaDeEmpregados.add(inconsistencia);
      return true;
    }

    return false;
  }

  /**
   * Builds its query with ComandosSql.getFilialPis for the company's code and stores all
   * unselected companies returned into one entry of listaFilialComCalculoPis.
   */
  private boolean possuiFilialComCalculoPis(Empresa aEmpresa) {
    Inconsistencia inconsistencia = new Inconsistencia();

    boolean lbInserir = false;
    ComandosSql comandoSql = new ComandosSql();

    Vector<Empresa> listaEmpresas = getListaEmpresas(comandoSql.getFilialPis(aEmpresa.getCodigo()));

    for (int i = 0; i < listaEmpresas.size(); i++) {
      Empresa empresa = listaEmpresas.get(i);
      if (!existeEmpresa(empresa.getCodigo())) {
        lbInserir = true;
        inconsistencia.getEmpresasRelacionadas().add(empresa);
      }
    }

    if (lbInserir) {
      inconsistencia.setEmpresaSelecionada(aEmpresa);
      getListaFilialComCalculoPis().add(inconsistencia);

      return true;
    }

    return false;
  }

  /**
   * Mirror of possuiFilialComCalculoPis, using ComandosSql.getMatrizPis and
   * listaMatrizComCalculoPis.
   */
  private boolean possuiMatrizComCalculoPis(Empresa aEmpresa) {
    Inconsistencia inconsistencia = new Inconsistencia();

    boolean lbInserir = false;
    ComandosSql comandoSql = new ComandosSql();

    Vector<Empresa> listaEmpresas = getListaEmpresas(comandoSql.getMatrizPis(aEmpresa.getCodigo()));

    for (int i = 0; i < listaEmpresas.size(); i++) {
      Empresa empresa = listaEmpresas.get(i);
      if (!existeEmpresa(empresa.getCodigo())) {
        lbInserir = true;
        inconsistencia.getEmpresasRelacionadas().add(empresa);
      }
    }

    if (lbInserir) {
      inconsistencia.setEmpresaSelecionada(aEmpresa);
      getListaMatrizComCalculoPis().add(inconsistencia);

      return true;
    }

    return false;
  }

  /**
   * With the selection still null, getEmpresas().size() throws NullPointerException. Each selected
   * company is reloaded into a new Empresa by its code, and one whose carregaDados does not return
   * 1 is skipped without any record. The lists are only appended to, so a second call without new
   * lists from the setters records every entry again, and montaRelatorio then prints it twice.
   */
  public boolean possuiInconsistencias() {
    boolean lbPossui = false;

    for (int i = 0; i < getEmpresas().size(); i++) {
      Empresa empresa = new Empresa();
      empresa.setConexao(getConexao());
      if (empresa.carregaDados(getEmpresas().get(i).getCodigo()) == 1) {
        // The ten checks are separate if statements rather than one short-circuit expression.
        // Every check therefore runs and fills its list even after an earlier one has found a
        // problem, and lbPossui only remembers that any check did.
        if (isMatrizSemFilial(empresa))
          lbPossui = true;
        if (isFilialSemMatriz(empresa))
          lbPossui = true;
        if (geraLanctoEmEmpresaNaoSelecionada(empresa))
          lbPossui = true;
        if (usaPlanoDeContasDeOutraEmpresa(empresa))
          lbPossui = true;
        if (usaHistoricoDeOutraEmpresa(empresa))
          lbPossui = true;
        if (usaEventoDeOutraEmpresa(empresa))
          lbPossui = true;
        if (possuiRestricaoFechamento(empresa))
          lbPossui = true;
        if (possuiEmpregadosComTransferencia(empresa))
          lbPossui = true;
        if (possuiMatrizComCalculoPis(empresa))
          lbPossui = true;
        if (possuiFilialComCalculoPis(empresa))
          lbPossui = true;
      }
    }

    return lbPossui;
  }

  /**
   * Builds one row of a two-column table from the selected company and only the first related
   * company, so the entry must hold at least one related company. Each part is padded with
   * getEspacos(32) and cut to a fixed width: 32 characters for the tab-led first column and 30 for
   * the second. Example, with 32 spaces of padding: company 5 "ABC" gives a tab plus "5 - ABC" (8
   * characters) followed by 24 spaces.
   */
  private String formataLinha(Inconsistencia aInconsistencia) {
    Empresa empresaSel = aInconsistencia.getEmpresaSelecionada();
    Empresa empresaRel = aInconsistencia.getEmpresasRelacionadas().get(0);
    String lsLinha = "";

    CtrlStrings ctrlStrings = new CtrlStrings();
    int liCodigo = empresaSel.getCodigo();
    String lsNome = empresaSel.getNome() + ctrlStrings.getEspacos(32);
    String lsEmpresa = "\t" + liCodigo + " - " + lsNome;
    // substring(0, 32) needs at least 32 characters, which the appended padding provides; a longer
    // name is cut off at the column edge.
    lsLinha += lsEmpresa.substring(0, 32);

    liCodigo = empresaRel.getCodigo();
    lsNome = empresaRel.getNome() + ctrlStrings.getEspacos(32);
    lsEmpresa = " " + liCodigo + " - " + lsNome;
    // Example: related company 12 "XYZ" gives " 12 - XYZ" (9 characters) and 21 spaces. The
    // newline ends the row, so rows appended one after another stack in the report.
    lsLinha += lsEmpresa.substring(0, 30) + "\n";

    return lsLinha;
  }

  /**
   * Reads the lists filled by possuiInconsistencias, so it must run after that call; without it
   * the result is an empty string. Sections follow a fixed order and appear only for non-empty
   * lists. liInconsistencias counts only printed sections, so if only the plano de contas and
   * eventos lists are filled, they become "1ª" and "2ª".
   */
  public String montaRelatorio() {
    CtrlStrings ctrlStrings = new CtrlStrings();

    int liInconsistencias = 0;
    String lsRelatorio = "";

    liInconsistencias = 0;

    /*
     * Todas filiais das empresas selecionadas tambem devem ser exportadas.
     */
    if (getListaMatrizSemFilial().size() > 0) {
      liInconsistencias++;
      // Plain assignment here is equivalent to += only because this is the first section and
      // lsRelatorio is still empty. A section moved above this one would be overwritten.
      lsRelatorio = liInconsistencias + "ª Inconsistência\n\n";
      lsRelatorio = lsRelatorio + "- Todas filiais das empresas selecionadas também devem ser exportadas.\n\n";
      lsRelatorio = lsRelatorio + "- Segue a lista de empresas com as filiais que também devem ser exportadas.\n";

      // Each entry prints its matriz once, followed by one "Filiais" line per missing filial.
      // These lines are free text and do not use the fixed-width formataLinha.
      for (int i = 0; i < getListaMatrizSemFilial().size(); i++) {
        Inconsistencia inconsistencia = getListaMatrizSemFilial().get(i);

        Empresa empresaSelecionada = inconsistencia.getEmpresaSelecionada();
        lsRelatorio = lsRelatorio + "\nEmpresa: " +
            empresaSelecionada.getCodigo() + " - " + empresaSelecionada.getNome() + "\n";

        for (int j = 0; j < inconsistencia.getEmpresasRelacionadas().size(); j++) {
          Empresa empresasRelacionadas = inconsistencia.getEmpresasRelacionadas().get(j);
          lsRelatorio = lsRelatorio + "\tFiliais: " +
              empresasRelacionadas.getCodigo() + " - " + empresasRelacionadas.getNome() + "\n";
        }

      }
    }

    /*
     * A Matriz de qualquer filial tambem deve ser exportada.
     */
    if (getListaFilialSemMatriz().size() > 0) {
      liInconsistencias++;
      // Every later section opens with two line breaks to separate it from the one before. When
      // this is the first printed section, the report starts with those blank lines.
      lsRelatorio += "\n\n" + liInconsistencias + "ª Inconsistência\n\n";
      lsRelatorio += "- A Matriz de qualquer filial também deve ser exportada.\n\n";
      lsRelatorio += "- Segue a lista de empresas com as matrizes que também devem ser exportadas.\n";

      for (int i = 0; i < getListaFilialSemMatriz().size(); i++) {
        Inconsistencia inconsistencia = getListaFilialSemMatriz().get(i);

        Empresa empresaSelecionada = inconsistencia.getEmpresaSelecionada();
        lsRelatorio = lsRelatorio + "\nEmpresa: " +
            empresaSelecionada.getCodigo() + " - " + empresaSelecionada.getNome() + "\n";

        for (int j = 0; j < inconsistencia.getEmpresasRelacionadas().size(); j++) {
          Empresa empresasRelacionadas = inconsistencia.getEmpresasRelacionadas().get(j);
          lsRelatorio = lsRelatorio + "\tMatriz: " +
              empresasRelacionadas.getCodigo() + " - " + empresasRelacionadas.getNome() + "\n";
        }
      }
    }

    /*
     * Empresas que recebem lancamento de outra empresa, tambem devem ser exportadas
     */
    if (getListaLanctoEmpresaNaoSelecionada().size() > 0) {
      liInconsistencias++;
      lsRelatorio += "\n\n" + liInconsistencias + "ª Inconsistência\n\n";
      lsRelatorio += "- Empresas que recebem lançamentos de outra empresa também devem ser exportadas.\n\n";

      lsRelatorio += "- Na Coluna 1 estão as empresas que geram lançamento contabil em outra empresa\n";
      lsRelatorio += "- Na Coluna 2 estão as empresas que recebem o lançamento contabil e que devem ser exportadas\n\n";
      // The header starts with a literal tab, like the rows from formataLinha. "Coluna 2" sits 32
      // characters after the tab, where the related company's code begins in each row.
      lsRelatorio += "	Coluna 1                        Coluna 2\n";
      lsRelatorio += "	--------                        --------\n";

      for (int i = 0; i < getListaLanctoEmpresaNaoSelecionada().size(); i++) {
        Inconsistencia inconsistencia = getListaLanctoEmpresaNaoSelecionada().get(i);

        // Printing only the first related company is enough here, because
        // geraLanctoEmEmpresaNaoSelecionada stores exactly one per entry.
        lsRelatorio += formataLinha(inconsistencia);
      }
    }

    /*
     * Empresas que recebem usam o plano de contas de outras empresas, tambem devem
     * ser exportadas juntas
     */
    if (getListaPlanoDeContas().size() > 0) {
      liInconsistencias++;
      lsRelatorio += "\n\n" + liInconsistencias + "ª Inconsistência\n\n";
      lsRelatorio += "- As empresas listadas na Coluna 1 utilizam o plano de contas das empresas listadas na Coluna 2\n";
      lsRelatorio += "- As empresas da Coluna 2 também devem ser Exportadas\n\n";
      lsRelatorio += "	Coluna 1                        Coluna 2\n";
      lsRelatorio += "	--------                        --------\n";

      // Each entry holds exactly one related company, the owner of the plano de contas, so one
      // formataLinha row shows the whole dependency.
      for (int i = 0; i < getListaPlanoDeContas().size(); i++) {
        Inconsistencia inconsistencia = getListaPlanoDeContas().get(i);

        lsRelatorio += formataLinha(inconsistencia);
      }
    }

    /*
     * Empresas que recebem usam os historicos de outras empresas, tambem devem ser
     * exportadas juntas
     */
    if (getListaHistorico().size() > 0) {
      liInconsistencias++;
      lsRelatorio += "\n\n" + liInconsistencias + "ª Inconsistência\n\n";
      lsRelatorio += "- As empresas listadas na Coluna 1 utilizam os históricos das empresas listadas na Coluna 2\n";
      lsRelatorio += "- As empresas da Coluna 2 também devem ser Exportadas\n\n";
      lsRelatorio += "	Coluna 1                        Coluna 2\n";
      lsRelatorio += "	--------                        --------\n";

      for (int i = 0; i < getListaHistorico().size(); i++) {
        Inconsistencia inconsistencia = getListaHistorico().get(i);

        lsRelatorio += formataLinha(inconsistencia);
      }
    }

    /*
     * Empresas que recebem usam os eventos de outras empresas, tambem devem ser
     * exportadas juntas
     */
    if (getListaEventos().size() > 0) {
      liInconsistencias++;
      lsRelatorio += "\n\n" + liInconsistencias + "ª Inconsistência\n\n";
      lsRelatorio += "- As empresas listadas na Coluna 1 utilizam os eventos das empresas listadas na Coluna 2\n";
      lsRelatorio += "- As empresas da Coluna 2 também devem ser Exportadas\n\n";
      lsRelatorio += "	Coluna 1                        Coluna 2\n";
      lsRelatorio += "	--------                        --------\n";

      // Same two-column layout as the plano de contas and historico sections, one row per company
      // that uses another company's eventos.
      for (int i = 0; i < getListaEventos().size(); i++) {
        Inconsistencia inconsistencia = getListaEventos().get(i);

        lsRelatorio += formataLinha(inconsistencia);
      }
    }

    /*
     * Empresas que estiverem com restricao de Fechamento nao podem ser exportadas
     */
    if (getListaRestricaoFechamento().size() > 0) {
      liInconsistencias++;
      lsRelatorio += "\n\n" + liInconsistencias + "ª Inconsistência\n\n";
      lsRelatorio += "- As empresas listadas abaixo estão com restrição de Fechamento\n";
      lsRelatorio += "- É necessário retirar a restrição.\n\n";

      lsRelatorio += "	Empresas com restrição\n";
      lsRelatorio += "	----------------------\n";

      for (int i = 0; i < getListaRestricaoFechamento().size(); i++) {
        Inconsistencia inconsistencia = getListaRestricaoFechamento().get(i);

        // Padded with getEspacos(40) and cut to 40 characters, so long names are truncated. Only
        // getEmpresaSelecionada is read, because these entries carry no related company.
        String lsEmpresa = inconsistencia.getEmpresaSelecionada().getCodigo() + " - " +
            inconsistencia.getEmpresaSelecionada().getNome() + ctrlStrings.getEspacos(40);
        lsRelatorio += "	" + lsEmpresa.substring(0, 40) + "\n";
      }
    }

    /*
     * Empresas que possuem empregados com transferência, tambem devem ser
     * exportadas juntas
     */
    if (getListaEmpresasTransferenciaDeEmpregados().size() > 0) {
      liInconsistencias++;
      lsRelatorio += "\n\n" + liInconsistencias + "ª Inconsistência\n\n";
      lsRelatorio += "- As empresas listadas abaixo possuem empregados que foram transferidos de outras empresas.\n\n";
      lsRelatorio += "- As empresas relacionadas na transferência também devem ser exportadas.\n";

      // Transfers can involve several companies, so each related company gets its own line under
      // its "Empresa:" line instead of a formataLinha row.
      for (int i = 0; i < getListaEmpresasTransferenciaDeEmpregados().size(); i++) {
        Inconsistencia inconsistencia = getListaEmpresasTransferenciaDeEmpregados().get(i);

        Empresa empresaSelecionada = inconsistencia.getEmpresaSelecionada();
        lsRelatorio = lsRelatorio + "\nEmpresa: " +
            empresaSelecionada.getCodigo() + " - " + empresaSelecionada.getNome() + "\n";

        for (int j = 0; j < inconsistencia.getEmpresasRelacionadas().size(); j++) {
          Empresa empresasRelacionadas = inconsistencia.getEmpresasRelacionadas().get(j);
          lsRelatorio = lsRelatorio + "\tEmpresas relacionadas: " +
              empresasRelacionadas.getCodigo() + " - " + empresasRelacionadas.getNome() + "\n";
        }
      }
    }

    /*
     * Filiais relacionadas no calculo do PIS de outras empresas, tambem devem ser
     * exportadas
     */
    if (getListaFilialComCalculoPis().size() > 0) {
      liInconsistencias++;
      lsRelatorio += "\n\n" + liInconsistencias + "ª Inconsistência\n\n";
      // From this section on, most line ends are \r\n, while the earlier sections use \n alone.
      lsRelatorio += "- As empresas listadas abaixo, estão relacionadas ao cálculo do PIS de outras empresas.\r\n";
      lsRelatorio += "- As empresas relacionadas no cálculo também devem ser exportadas.\r\n";

      for (int i = 0; i < getListaFilialComCalculoPis().size(); i++) {
        Inconsistencia inconsistencia = getListaFilialComCalculoPis().get(i);

        Empresa empresaSelecionada = inconsistencia.getEmpresaSelecionada();
        lsRelatorio = lsRelatorio + "\nEmpresa: " +
            empresaSelecionada.getCodigo() + " - " + empresaSelecionada.getNome() + "\r\n";

        for (int j = 0; j < inconsistencia.getEmpresasRelacionadas().size(); j++) {
          Empresa empresasRelacionadas = inconsistencia.getEmpresasRelacionadas().get(j);
          lsRelatorio = lsRelatorio + "\tEmpresas relacionadas: " +
              empresasRelacionadas.getCodigo() + " - " + empresasRelacionadas.getNome() + "\r\n";
        }
      }
    }

    /*
     * Matriz relacionadas no calculo do PIS de outras empresas, tambem devem ser
     * exportadas
     */
    if (getListaMatrizComCalculoPis().size() > 0) {
      liInconsistencias++;
      // Unlike the filial PIS section, this one also opens and separates its entries with \r\n.
      lsRelatorio += "\r\n\r\n" + liInconsistencias + "ª Inconsistência\r\n\r\n";
      lsRelatorio += "- O cálculo do PIS das empresas listadas abaixo, possuem relacionamento com outras empresas.\r\n";
      lsRelatorio += "- As empresas relacionadas no cálculo também devem ser exportadas.\r\n";

      for (int i = 0; i < getListaMatrizComCalculoPis().size(); i++) {
        Inconsistencia inconsistencia = getListaMatrizComCalculoPis().get(i);

        Empresa empresaSelecionada = inconsistencia.getEmpresaSelecionada();
        lsRelatorio = lsRelatorio + "\r\nEmpresa: " +
            empresaSelecionada.getCodigo() + " - " + empresaSelecionada.getNome() + "\r\n";

        for (int j = 0; j < inconsistencia.getEmpresasRelacionadas().size(); j++) {
          Empresa empresasRelacionadas = inconsistencia.getEmpresasRelacionadas().get(j);
          lsRelatorio = lsRelatorio + "\tEmpresas relacionadas: " +
              empresasRelacionadas.getCodigo() + " - " + empresasRelacionadas.getNome() + "\r\n";
        }
      }
    }

    return lsRelatorio;
  }

  /**
   * Works apart from the selection and the lists. For each company read from the text file, it
   * loads the company stored under the file's new code on this connection. Only when carregaDados
   * returns 1 does it add a line with the old code, the new code and the loaded name, so an empty
   * result means no new code loaded.
   */
  public String verificaNovoCodigo() {

    SQLStm stm = new SQLStm(getConexao());

    CtrlEmpresas ctrlEmpresas = new CtrlEmpresas();
    // The companies and their new codes come from the text file named by CtrlPrileRen.id, not from
    // the current selection.
    ctrlEmpresas.carregaEmpresasFromTxt(CtrlPrileRen.id.getArquivoEmpresasTxt());

    String lsEmpresas = "";

    for (int i = 0; i < ctrlEmpresas.getEmpresas().size(); i++) {
      ctrlEmpresas.getEmpresas().get(i).setConexao(getConexao());
      // The old code is read before the load, so the line shows the code from the file whatever
      // carregaDados sets on the object.
      int liCodigoVelho = ctrlEmpresas.getEmpresas().get(i).getCodigo();
      int liCodigoNovo = ctrlEmpresas.getEmpresas().get(i).getNovoCodigo();
      if (ctrlEmpresas.getEmpresas().get(i).carregaDados(liCodigoNovo) == 1) {
        lsEmpresas += "Empresa: " + liCodigoVelho + " Novo código: " +
            liCodigoNovo + " - " + ctrlEmpresas.getEmpresas().get(i).getNome() + "\r\n";
      }
    }

    return lsEmpresas;
  }

  /**
   * These getters return the live vectors, so anything a caller adds or removes changes what
   * montaRelatorio prints.
   */
  public Vector<Inconsistencia> getListaMatrizSemFilial() {
    return listaMatrizSemFilial;
  }

  public void setListaMatrizSemFilial(Vector<Inconsistencia> listaMatrizSemFilial) {
    this.listaMatrizSemFilial = listaMatrizSemFilial;
  }

  /**
   * Replacing the connection affects only statements and companies created after the call; Empresa
   * objects already loaded keep whatever connection they were given.
   */
  public Conexao getConexao() {
    return FConexao;
  }

  public void setConexao(Conexao aConexao) {
    FConexao = aConexao;
  }

  public Vector<Inconsistencia> getListaFilialSemMatriz() {
    return listaFilialSemMatriz;
  }

  public void setListaFilialSemMatriz(Vector<Inconsistencia> listaFilialSemMatriz) {
    this.listaFilialSemMatriz = listaFilialSemMatriz;
  }

  public Vector<Inconsistencia> getListaLanctoEmpresaNaoSelecionada() {
    return listaLanctoEmpresaNaoSelecionada;
  }

  public void setListaLanctoEmpresaNaoSelecionada(Vector<Inconsistencia> listaLanctoEmpresaNaoSelecionada) {
    this.listaLanctoEmpresaNaoSelecionada = listaLanctoEmpresaNaoSelecionada;
  }

  public Vector<Inconsistencia> getListaPlanoDeContas() {
    return listaPlanoDeContas;
  }

  public void setListaPlanoDeContas(Vector<Inconsistencia> listaPlanoDeContas) {
    this.listaPlanoDeContas = listaPlanoDeContas;
  }

  public Vector<Inconsistencia> getListaHistorico() {
    return listaHistorico;
  }

  public void setListaHistorico(Vector<Inconsistencia> listaHistorico) {
    this.listaHistorico = listaHistorico;
  }

  public Vector<Inconsistencia> getListaEventos() {
    return listaEventos;
  }

  public void setListaEventos(Vector<Inconsistencia> listaEventos) {
    this.listaEventos = listaEventos;
  }

  public Vector<Inconsistencia> getListaRestricaoFechamento() {
    return listaRestricaoFechamento;
  }

  public void setListaRestricaoFechamento(Vector<Inconsistencia> listaRestricaoFechamento) {
    this.listaRestricaoFechamento = listaRestricaoFechamento;
  }

  public Vector<Inconsistencia> getListaEmpresasTransferenciaDeEmpregados() {
    return listaEmpresasTransferenciaDeEmpregados;
  }

  public void setListaEmpresasTransferenciaDeEmpregados(
      Vector<Inconsistencia> listaEmpresasTransferenciaDeEmpregados) {
    this.listaEmpresasTransferenciaDeEmpregados = listaEmpresasTransferenciaDeEmpregados;
  }

  public Vector<Inconsistencia> getListaFilialComCalculoPis() {
    return listaFilialComCalculoPis;
  }

  public void setListaFilialComCalculoPis(Vector<Inconsistencia> listaFilialComCalculoPis) {
    this.listaFilialComCalculoPis = listaFilialComCalculoPis;
  }

  public Vector<Inconsistencia> getListaMatrizComCalculoPis() {
    return listaMatrizComCalculoPis;
  }

  public void setListaMatrizComCalculoPis(Vector<Inconsistencia> listaMatrizComCalculoPis) {
    this.listaMatrizComCalculoPis = listaMatrizComCalculoPis;
  }

}
