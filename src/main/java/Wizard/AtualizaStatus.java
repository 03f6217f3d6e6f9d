/*
 * Runs as a background thread that mirrors the import/export engine's progress onto the status
 * window and closes the run when it ends. It reads shared static state on each pass: the engine
 * status from PrileRen, the mode from CtrlPrileRen.id, the action and connection from
 * CtrlWizard.id, and the window from JFWizardStatus.id. On completion, run finishes the export or
 * import: it closes the connection, removes temporary files, shows the result and either returns
 * to the first screen or disposes the window. If the loop ends through interruption, it shows a
 * cancel or error message instead. Every dialog goes through mostraNaTela, so this thread blocks
 * until the user closes it.
 */
package Wizard;

import dominio.globais.CtrlEmpresas;
import dominio.globais.CtrlPrileRen;
import dominio.utilitarios.JDMensagens;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import prileren.PrileRen;
import prileren.RelatorioConferencia;

/**
 * Background thread that polls the PrileRen status every 100 ms and mirrors it onto the
 * JFWizardStatus panel. It ends when the general status reaches 6, or when it finishes a run from
 * status 2.
 */
class AtualizaStatus extends Thread {

    public AtualizaStatus() {
    }

    /**
     * Builds a modal message box parented on the status window and puts the report text in its
     * details. The title is set only in the support export/import utility mode, and it depends on
     * the controller's action. Because the box is shown through invokeAndWait, the caller resumes
     * only after the user closes it.
     */
    private void showRelatoriosErros(String asRelatorio) {
        JDMensagens mensagens = new JDMensagens(JDMensagens.defineParent(JFWizardStatus.id), true);
        
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE){
            String lsMensagem;
            if (CtrlPrileRen.id.getCtrlWizzard().getAcao() == PrileRen.ACAO_EXPORTAR)
                lsMensagem = "Exportar Informações para Apoio do Suporte";
            else
                lsMensagem = "Importar Informações para Apoio do Suporte";
            
            mensagens.setTitle(lsMensagem);
        }
         
        mensagens.setMensagem("Dados não importados");
        mensagens.setComplementoMensagem("O sistema verificou que alguns dados não foram importados");
        mensagens.setDetalhesMensagem(asRelatorio);
        mostraNaTela(() -> mensagens.setVisible(true));
    }

    /**
     * Runs the conference report on the wizard connection for the import action. A non-empty
     * report means some data was not imported, so the report is shown and true is returned, and
     * the caller then skips the success message. An empty report returns false.
     */
    private boolean verificaErros(){
        RelatorioConferencia relatorio = new RelatorioConferencia();
        relatorio.setConexao(CtrlWizard.id.getConexao());
        relatorio.setAcao(PrileRen.ACAO_IMPORTAR);
        String lsRelatorio = relatorio.getRelatorioConferencia();
        if (!lsRelatorio.equals("")){
            showRelatoriosErros(lsRelatorio);
            return true;
        }else{
           return false;
        }
    }

    /**
     * Chooses the text by the wizard action (export or otherwise) and by whether the engine
     * counted zero errors. The support-utility mode adds the exported file path on export, or the
     * list of imported company codes on import.
     */
    private void showDoneMessage(){
        String lsMessage;
        if (CtrlWizard.id.getAcao() == PrileRen.ACAO_EXPORTAR){
            if (PrileRen.getStatus().getQuantidadeErros() == 0){
                if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE){
                    lsMessage = "Exportação realizada com sucesso. Por favor disponibilize o arquivo exportado para a equipe de suporte. \n"
                                + " Arquivo disponivel em " + CtrlPrileRen.id.getCtrlExpImpUtilitario().getDadosProcesso().getCaminho();    
                }else{
                    lsMessage = "Exportação concluída com sucesso.";
                }
            }else{
                lsMessage = "Exportação concluída.\n" +
                        "Ocorreram alguns erros durante a exportação, verifique o log de erros para " +
                        "mais informações.";
            }
        }else{
            if (PrileRen.getStatus().getQuantidadeErros() == 0){
                if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE){
                    // Joins the new codes of the companies read from the text file: a comma
                    // between codes and " e " before the last one. For example, 10, 20, 30 gives
                    // "10,20 e 30", and a single code gives "10". No separator is added until the
                    // string is non-empty.
                    String lsEmpresasSelecionadas = "";
                    CtrlEmpresas ctrlEmpresas = new CtrlEmpresas();
                    ctrlEmpresas.carregaEmpresasFromTxt(CtrlPrileRen.id.getArquivoEmpresasTxt());
                    int liTamanhoLista = ctrlEmpresas.getEmpresas().size();
                    for(int i=0; i<liTamanhoLista; i++){
                        if (!lsEmpresasSelecionadas.equalsIgnoreCase("")){
                            if (i == liTamanhoLista-1){
                                lsEmpresasSelecionadas = lsEmpresasSelecionadas + " e ";
                            }else{
                                lsEmpresasSelecionadas = lsEmpresasSelecionadas + ",";
                            }
                        }
                        lsEmpresasSelecionadas = lsEmpresasSelecionadas + ctrlEmpresas.getEmpresas().get(i).getNovoCodigo();
                    }
                    lsMessage = "Importação realizada com sucesso. Empresa(s) importada(s):" + lsEmpresasSelecionadas ;        
                }else{
                    lsMessage = "Importação concluída com sucesso.";
                }
            }else{
                lsMessage = "Importação concluída.\n" +
                        "Ocorreram alguns erros durante a importação, verifique o log de erros para " +
                        "mais informações.";
            }
        }

        // The error count is read again on the event thread to pick the dialog kind: information
        // when zero, warning otherwise.
        mostraNaTela(() -> {
        if (PrileRen.getStatus().getQuantidadeErros() == 0){
            JOptionPane.showMessageDialog(JFWizardStatus.id, lsMessage, "Aviso", JOptionPane.INFORMATION_MESSAGE);            
        }else{
            JOptionPane.showMessageDialog(JFWizardStatus.id, lsMessage, "Atenção", JOptionPane.WARNING_MESSAGE);
        }        
        });
    }

    /**
     * Shows a modal box from the event thread: shown from this thread, the box could stay hidden
     * while this thread waited on it for ever.
     */
    private void mostraNaTela(Runnable aMostra) {
        try {
            SwingUtilities.invokeAndWait(aMostra);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Counters are kept as long and cast to int only when they are passed to the panel.
        long tabelaAtual = 0;
        long totalTabelas = 0;
        long llRegistroAtual = 0;
        long llTotalRegistros = 0;

        // Interruption is the only exit from the loop itself; a finished run leaves through the
        // returns in the completion block below.
        while (PrileRen.getStatusGeral() != PrileRen.INTERROMPIDO) {
            // In any other general status the pass only sleeps, so nothing on the panel changes.
            if ((PrileRen.getStatusGeral() == PrileRen.INICIADO) || 
                    (PrileRen.getStatusGeral() == PrileRen.EXECUTANDO) ||
                    (PrileRen.getStatusGeral() == PrileRen.CONCLUIDO)) {
               
                                    
                JFWizardStatus.id.getJPanelCentral().setProgressoComandosIniciais(
                        PrileRen.getStatus().getTotalComandosIniciais(),
                        PrileRen.getStatus().getComandosIniciais());
                
                // Per-table text and record progress are updated only while the engine reports a
                // current table.
                if (PrileRen.getStatus().getTabela() != null) {
                    if (PrileRen.getStatus().getAcao() == PrileRen.ACAO_EXPORTAR) {
                        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.WIZZARD)
                            JFWizardStatus.id.getJPanelCentral().setStatus(
                                "Exportando: " + PrileRen.getStatus().getTabela().getFullName());
                    } else {
                        JFWizardStatus.id.getJPanelCentral().setStatus(
                                "Importando: " + PrileRen.getStatus().getTabela().getFullName());
                    }
                    llRegistroAtual = PrileRen.getStatus().getRegistroAtual();
                    llTotalRegistros = PrileRen.getStatus().getTotalRegistros();
                    
                    // Record-level progress is shown in wizard mode, or on import in any mode. On
                    // support-mode export the table bar is reused further down for the table
                    // count.
                    if (CtrlPrileRen.id.getModo() == CtrlPrileRen.WIZZARD || 
                        PrileRen.getStatus().getAcao() == PrileRen.ACAO_IMPORTAR){
                        JFWizardStatus.id.getJPanelCentral().setProgressoTabela((int) llTotalRegistros,(int) llRegistroAtual);
                        JFWizardStatus.id.getJPanelCentral().setNumeroRegistros((int) PrileRen.getStatus().getTabela().getRegistroAtual());
                    }
                }
                
                // Once all initial commands have run, the initialization label is set. Until then
                // the status text says the run is starting; support-mode import writes
                // "Importando" to the total label instead.
                if (PrileRen.getStatus().getComandosIniciais() >= 
                        PrileRen.getStatus().getTotalComandosIniciais()) {
                    JFWizardStatus.id.getJPanelCentral().setMensagemInicializacao(
                        "Inicialização concluída");
                } else {
                    if (PrileRen.getStatus().getAcao() == PrileRen.ACAO_EXPORTAR) {
                        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.WIZZARD)
                            JFWizardStatus.id.getJPanelCentral().setStatus(
                                     "Iniciando exportação");
                        else
                            JFWizardStatus.id.getJPanelCentral().setStatus("Exportação");
                    } else {
                        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.WIZZARD)
                            JFWizardStatus.id.getJPanelCentral().setStatus(
                                "Iniciando importação");
                        else{
                            JFWizardStatus.id.getJPanelCentral().setLabelTotal("Importando");
                        }
                    }
                }
                tabelaAtual = PrileRen.getStatus().getTabelaAtual();
                totalTabelas = PrileRen.getStatus().getTotalTabelas();

                JFWizardStatus.id.getJPanelCentral().setQuantidadeTabelas((int) tabelaAtual);

                JFWizardStatus.id.getJPanelCentral().setQuantidadeErros(
                        (int) PrileRen.getStatus().getQuantidadeErros());
                
                // On support-mode export the table bar shows tables done out of total. Every other
                // case puts that count on the overall bar.
                if(CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE && 
                        PrileRen.getStatus().getAcao() == PrileRen.ACAO_EXPORTAR)
                    JFWizardStatus.id.getJPanelCentral().setProgressoTabela((int) totalTabelas, (int) tabelaAtual);
                else               
                    JFWizardStatus.id.getJPanelCentral().setProgressoTotal((int) totalTabelas, (int) tabelaAtual);

                // Completion block: cancel is disabled and the table bar is forced to full (1 of
                // 1). Support-mode export compresses the directories here, and the other cases set
                // the final status text.
                if (PrileRen.getStatusGeral() == PrileRen.CONCLUIDO) {                  
                    JFWizardStatus.id.setEnableCancelar(false);
                    JFWizardStatus.id.getJPanelCentral().setProgressoTabela(1,1);
                    
                    if (PrileRen.getStatus().getAcao() == PrileRen.ACAO_EXPORTAR){                        
                        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE){
                            CtrlPrileRen.id.getCtrlExpImpUtilitario().compactarDiretorios();
                        } else {
                            JFWizardStatus.id.getJPanelCentral().setStatus(
                                "Exportação concluída.");
                        }
                    }else{
                        JFWizardStatus.id.getJPanelCentral().setStatus(
                                "Importação concluída.");
                    }

                    // The run is finished only while the window is in NORMAL state. Otherwise the
                    // loop keeps polling, and this completion block runs again on each 100 ms
                    // pass.
                    if (JFWizardStatus.id.getExtendedState() == JFWizardStatus.NORMAL) {
                        if (PrileRen.getStatus().getAcao() == PrileRen.ACAO_EXPORTAR){
                            // Export path: the connection is closed and temporary files are
                            // removed before the done message. Returning here skips the cancel
                            // handling after the loop.
                            CtrlWizard.id.getConexao().closeConexao();
                            
                            if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE){                                
                                JFWizardStatus.id.getJPanelCentral().setLabelTotal("Excluindo arquivos Temporarios");
                                CtrlPrileRen.id.getCtrlExpImpUtilitario().removerDiretorioTemp();
                            }
                            
                            showDoneMessage();
                            JFWizardStatus.id.voltaTelaInicial();
                            return;                            
                        }else{
                            // Import path: the done message and temporary-file removal happen only
                            // when the conference report is empty. The connection is closed and
                            // the window disposed in both cases.
                            if(!verificaErros()){
                                showDoneMessage();

                                if(CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE){
                                    CtrlPrileRen.id.getCtrlExpImpUtilitario().removerDiretorioTemp();
                                }
                            }
                            CtrlWizard.id.getConexao().closeConexao();
                            JFWizardStatus.id.dispose();
                            return;
                        }
                    }                                        
                }
            }
            // An interrupt of this thread is only printed. The loop goes on, and the engine's
            // general status still decides when it ends.
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        // Reached only after interruption: any open message box and the connection are closed
        // before the outcome is reported.
        if (JFWizardStatus.id.mensagem != null) {
            JFWizardStatus.id.mensagem.dispose();
        }

        JFWizardStatus.id.closeConexao();

        // An empty engine error message is treated as a user cancel and gets an information box
        // for the current action. Any other text is shown as an error.
        String lsMensagemErro = PrileRen.getStatus().getMensagemErro();
        mostraNaTela(() -> {
        if (lsMensagemErro.equals("")) {
            if (CtrlWizard.id.getAcao() == PrileRen.ACAO_EXPORTAR) {
                JOptionPane.showMessageDialog(JFWizardStatus.id,
                        "Exportação cancelada.",
                        "Aviso",
                        JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(JFWizardStatus.id,
                        "Importação cancelada.",
                        "Aviso",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(JFWizardStatus.id,
                    lsMensagemErro,
                    "Atenção",
                    JOptionPane.ERROR_MESSAGE);
        }
        });
        // Runs after the dialog has been closed, because mostraNaTela waits for the event thread.
        JFWizardStatus.id.dispose();
    }
}
