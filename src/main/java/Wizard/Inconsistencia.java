/*
 * One finding of a rule: a selected company and the companies related to it. The related list
 * starts empty, and the two-column report reads its first entry.
 */
package Wizard;

import dominio.globais.Empresa;

import java.util.Vector;

public class Inconsistencia {

  private Empresa empresaSelecionada;
  private Vector<Empresa> empresasRelacionadas;

  public Inconsistencia() {
    setEmpresasRelacionadas(new Vector<Empresa>());
  }

  public Empresa getEmpresaSelecionada() {
    return empresaSelecionada;
  }

  public void setEmpresaSelecionada(Empresa empresaSelecionada) {
    this.empresaSelecionada = empresaSelecionada;
  }

  public Vector<Empresa> getEmpresasRelacionadas() {
    return empresasRelacionadas;
  }

  public void setEmpresasRelacionadas(Vector<Empresa> empresasRelacionadas) {
    this.empresasRelacionadas = empresasRelacionadas;
  }
}
