/*
 * Runs an export or import action on its own thread and locks the main window with protege(true)
 * until it ends. Action 1 is followed by action 3 and a completion message. ExecutaAcao passes the
 * window's origin and destination databases to a new PrileRen and starts it.
 */
package prileren;

class ExecutaExpImp2
    extends Thread {
  public ExecutaExpImp2(int aiAcao) {
    acao = aiAcao;
  }

  private int acao;
  private int ExecutaAcao(int aiAcao) {
    PrileRen prileRen = new PrileRen();
    Principal.principal.setProgressoTabela(0, 0);
    // Action 1 shows the progress bar in the "button" colour and every other action in "window".
    // Progress is reset to 0 of 0 before the run and set to 1 of 1 after it.
    if (aiAcao == 1)
      Principal.principal.setProgressBarColor("button");
    else
      Principal.principal.setProgressBarColor("window");
    prileRen.setBancoOrigem(Principal.principal.getBancoOrigem());
    prileRen.setBancoDestino(Principal.principal.getBancoDestino());
    prileRen.inicio(aiAcao);
    Principal.principal.setProgressoTabela(1, 1);
    return 1;
  }

  public void run() {
    Principal.principal.protege(true);
    ExecutaAcao(acao);
    if (acao == 1) {
      ExecutaAcao(3);
      Principal.principal.setMensagem("Exportação concluída.");
    }
    Principal.principal.protege(false);
  }
}
