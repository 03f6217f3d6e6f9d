/*
 * Runs an export or import on its own thread, using the wizard's connection name as the source for
 * export and as the destination for any other action.
 */
package Wizard;

import prileren.PrileRen;

class ExecutaExpImp extends Thread {

  private int acao;

  public ExecutaExpImp(int aiAcao) {
    acao = aiAcao;
  }

  @Override
  public void run() {
    PrileRen prileRen = new PrileRen();
    if (acao == PrileRen.ACAO_EXPORTAR)
      prileRen.setBancoOrigem(CtrlWizard.id.getNomeConexao());
    else
      prileRen.setBancoDestino(CtrlWizard.id.getNomeConexao());
    prileRen.inicio(acao);
  }

}
