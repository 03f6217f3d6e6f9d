/*
 * Holds the settings for a listing dialog: table, columns, title, connection, owner frame and
 * modality, plus an Object slot for a result. show() creates a JDListagem with the frame, the
 * modality and this controller.
 */
package Wizard;

import dominio.database.Conexao;

import java.awt.Frame;
import java.util.Vector;

import prileren.Tabela;
import prileren.TabelaColuna;

public class CtrlListagem {

  private Tabela tabela;
  private Vector<TabelaColuna> colunas;
  private String titulo;
  private JDListagem listagem;
  private Frame frame;
  private Conexao conexao;
  private boolean modal;
  /**
   * Typed as Object, so whoever reads it must cast it to the expected type.
   */
  private Object retorno;

  /**
   * Only the frame and modality are set here; table, columns, title and connection stay null until
   * their setters are called.
   */
  public CtrlListagem(Frame aFrame, boolean abModal) {
    setFrame(aFrame);
    setModal(abModal);
  }

  /**
   * Each call builds a new dialog and replaces the one held in listagem.
   */
  public void show() {
    listagem = new JDListagem(getFrame(), isModal(), this);
  }

  //getters e setters
  public Tabela getTabela() {
    return tabela;
  }

  public void setTabela(Tabela tabela) {
    this.tabela = tabela;
  }

  public Vector<TabelaColuna> getColunas() {
    return colunas;
  }

  public void setColunas(Vector<TabelaColuna> colunas) {
    this.colunas = colunas;
  }

  public String getTitulo() {
    return titulo;
  }

  public void setTitulo(String titulo) {
    this.titulo = titulo;
  }

  public Frame getFrame() {
    return frame;
  }

  public void setFrame(Frame frame) {
    this.frame = frame;
  }

  public boolean isModal() {
    return modal;
  }

  public void setModal(boolean modal) {
    this.modal = modal;
  }

  public Conexao getConexao() {
    return conexao;
  }

  public void setConexao(Conexao conexao) {
    this.conexao = conexao;
  }

  public Object getRetorno() {
    return retorno;
  }

  public void setRetorno(Object retorno) {
    this.retorno = retorno;
  }

}
