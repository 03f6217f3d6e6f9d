/*
 * Holds the shared state of the export/import wizard: action, connection name, selected and
 * imported companies, module flags, serial numbers and key. Each constructor stores its instance
 * in the static id, which other classes such as ExecutaExpImp read. The no-argument constructor
 * defaults to export and opens the start window at once. The int constructor only sets the action,
 * and Iniciar opens the window. gravaEmpresas writes the imported list and then the selected list
 * to two text files.
 */
package Wizard;

import dominio.database.Conexao;
import dominio.globais.CtrlEmpresas;
import dominio.globais.CtrlPrileRen;
import dominio.globais.Empresa;

import java.awt.Rectangle;
import java.util.Vector;

import prileren.PrileRen;

public class CtrlWizard implements JIWizardConstantes {
  private String nomeConexao = "";
  private int acao;
  private Conexao conexao = null;
  private Vector<Empresa> empresas;
  private Vector<String> tabelasConf;
  private CtrlEmpresas empresasImportadas;
  private Rectangle rectangle = null;
  /**
   * Overwritten by every constructor, so it always refers to the most recently created wizard.
   */
  public static CtrlWizard id;
  private boolean gerouConfiguracao = false;
  private boolean exportou;

  /**
   * These start false after construction, but reset() sets naoImportarPonto to true.
   */
  private boolean naoImportarHonorarios;
  private boolean naoImportarProtocolo;
  private boolean naoImportarPonto;

  private boolean ibExportarFolha;
  private boolean ibExportarContabilidade;
  private boolean ibExportarEscrita;

  private String numeroSerieOrigem;
  private String numeroSerieDestino;
  private String chave;

  /**
   * id is assigned before the start window is created, so code that reads CtrlWizard.id from then
   * on sees this instance.
   */
  public CtrlWizard() {

    id = this;
    setTabelasConf(new Vector<String>());
    setEmpresasImportadas(new CtrlEmpresas());
    zeraEmpresas();
    setExportou(false);
    setAcao(PrileRen.ACAO_EXPORTAR);
    new JFWizardTelaInicial().setVisible(true);
  }

  /**
   * Opens no window; call Iniciar to show the first screen.
   */
  public CtrlWizard(int aiAcao) {
    id = this;
    setTabelasConf(new Vector<String>());
    setEmpresasImportadas(new CtrlEmpresas());
    zeraEmpresas();
    setExportou(false);
    setAcao(aiAcao);
  }

  /**
   * In UTILITARIO_EXP_IMP_EMPRESA_SUPORTE mode the start screen stays hidden and proximo() moves
   * past it; in every other mode it is shown.
   */
  public void Iniciar() {
    new JFWizardTelaInicial();
    if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
      JFWizardTelaInicial.id.setVisible(false);
      JFWizardTelaInicial.id.proximo();
    } else
      JFWizardTelaInicial.id.setVisible(true);
  }

  /**
   * Leaves acao, exportou, the imported companies, tabelasConf, the serial numbers and the key
   * unchanged.
   */
  public void reset() {
    setGerouConfiguracao(false);
    zeraEmpresas();
    setNaoImportarHonorarios(false);
    setNaoImportarProtocolo(false);
    setNaoImportarPonto(true);
    setNomeConexao("");
  }

  /**
   * Replaces the Vector rather than clearing it, so anyone holding the old Vector keeps its
   * contents.
   */
  public void zeraEmpresas() {
    setEmpresas(new Vector<Empresa>());
  }

  public String getNomeConexao() {
    return nomeConexao;
  }

  public void setNomeConexao(String conexao) {
    nomeConexao = conexao;
  }

  public int getAcao() {
    return acao;
  }

  public void setAcao(int acao) {
    this.acao = acao;
  }

  public Conexao getConexao() {
    return conexao;
  }

  public void setConexao(Conexao conexao) {
    this.conexao = conexao;
  }

  public Vector<Empresa> getEmpresas() {
    return empresas;
  }

  public void setEmpresas(Vector<Empresa> empresa) {
    this.empresas = empresa;
  }

  public Rectangle getRectangle() {
    return rectangle;
  }

  public void setRectangle(Rectangle rectangle) {
    this.rectangle = rectangle;
  }

  public boolean isGerouConfiguracao() {
    return gerouConfiguracao;
  }

  public void setGerouConfiguracao(boolean gerouConfiguracao) {
    this.gerouConfiguracao = gerouConfiguracao;
  }

  public Vector<String> getTabelasConf() {
    return tabelasConf;
  }

  public void setTabelasConf(Vector<String> tabelasConf) {
    this.tabelasConf = tabelasConf;
  }

  /**
   * Linear search by code; returns false for an empty list.
   */
  public boolean existeEmpresa(int aiCodigo) {
    for (int i = 0; i < getEmpresas().size(); i++) {
      if (getEmpresas().get(i).getCodigo() == aiCodigo)
        return true;
    }
    return false;
  }

  /**
   * Replaces the imported list whatever the load does, and always returns 1.
   */
  public int importaEmpresas(String asArquivo) {
    CtrlEmpresas ctrlEmpresas = new CtrlEmpresas();

    ctrlEmpresas.carregaEmpresasFromTxt(asArquivo);
    setEmpresasImportadas(ctrlEmpresas);
    return 1;
  }

  /**
   * Reuses one CtrlEmpresas: it first saves the imported companies to the import file, then the
   * selected companies to the companies file. Always returns 1.
   */
  public int gravaEmpresas() {
    CtrlEmpresas ctrlEmpresasSel = new CtrlEmpresas();
    CtrlEmpresas ctrlEmpresasImp = getEmpresasImportadas();

    ctrlEmpresasSel.setEmpresas(ctrlEmpresasImp.getEmpresas());
    ctrlEmpresasSel.salvaEmpresasParaTxt(CtrlPrileRen.id.getArquivoImportacaoEmpresasTxt());
    ctrlEmpresasSel.setEmpresas(getEmpresas());
    ctrlEmpresasSel.salvaEmpresasParaTxt(CtrlPrileRen.id.getArquivoEmpresasTxt());
    return 1;
  }

  public boolean isExportou() {
    return exportou;
  }

  public void setExportou(boolean exportou) {
    this.exportou = exportou;
  }

  public CtrlEmpresas getEmpresasImportadas() {
    return empresasImportadas;
  }

  public void setEmpresasImportadas(CtrlEmpresas empresasImportadas) {
    this.empresasImportadas = empresasImportadas;
  }

  public boolean isNaoImportarHonorarios() {
    return naoImportarHonorarios;
  }

  public void setNaoImportarHonorarios(boolean naoImportarHonorarios) {
    this.naoImportarHonorarios = naoImportarHonorarios;
  }

  public boolean isNaoImportarProtocolo() {
    return naoImportarProtocolo;
  }

  public void setNaoImportarProtocolo(boolean naoImportarProtocolo) {
    this.naoImportarProtocolo = naoImportarProtocolo;
  }

  public boolean isNaoImportarPonto() {
    return naoImportarPonto;
  }

  public void setNaoImportarPonto(boolean naoImportarPonto) {
    this.naoImportarPonto = naoImportarPonto;
  }

  public String getNumeroSerieOrigem() {
    return numeroSerieOrigem;
  }

  public void setNumeroSerieOrigem(String numeroSerieOrigem) {
    this.numeroSerieOrigem = numeroSerieOrigem;
  }

  public String getNumeroSerieDestino() {
    return numeroSerieDestino;
  }

  public void setNumeroSerieDestino(String numeroSerieDestino) {
    this.numeroSerieDestino = numeroSerieDestino;
  }

  public String getChave() {
    return chave;
  }

  public void setChave(String chave) {
    this.chave = chave;
  }

  public boolean isExportarFolha() {
    return ibExportarFolha;
  }

  public void setExportarFolha(boolean ibExportarFolha) {
    this.ibExportarFolha = ibExportarFolha;
  }

  public boolean isExportarContabilidade() {
    return ibExportarContabilidade;
  }

  public void setExportarContabilidade(boolean ibExportarContabilidade) {
    this.ibExportarContabilidade = ibExportarContabilidade;
  }

  public boolean isExportarEscrita() {
    return ibExportarEscrita;
  }

  public void setExportarEscrita(boolean ibExportarEscrita) {
    this.ibExportarEscrita = ibExportarEscrita;
  }

}
