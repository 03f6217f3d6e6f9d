package Wizard;

import dominio.globais.CtrlPrileRen;
import dominio.thread.CtrlThread;
import dominio.thread.JIThread;
import dominio.utilitarios.JDMensagens;
import dominio.utilitarios.JDMessage;

import java.awt.EventQueue;

import javax.swing.JOptionPane;

import prileren.PrileRen;

/**
 * Wizard step listing tables to configure. Table data comes from a PrileRen run. A finished run is
 * remembered through CtrlWizard.id.isGerouConfiguracao so it is not repeated.
 */
public class JFWizardRelacaoTabelas extends JFWizardBase
{

    public JPWizardRelacaoTabelas jPanelCentral = null;
    private PrileRen prileRen = null;
    private JDMessage mensagem;
    /**
     * Points to the most recently constructed instance.
     */
    static public JFWizardRelacaoTabelas id;

    public JFWizardRelacaoTabelas()
    {
        initComponents();
        id = this;
        jPanelCentral = new JPWizardRelacaoTabelas();
        //define os componentes do Wizard Panel
        jPWizard1.setBotoesControle(getBotoesControle());
        jPWizard1.setPainelCentral(jPanelCentral);
        jPWizard1.setMensagemPrincipal("Configuração de tabelas");
        jPWizard1.setMensagemAuxiliar("Quais tabelas você deseja configurar?");
        // Tables load at construction only in mode 1. In other modes the panel is left empty here,
        // and gerarConfiguracaoUtilitario runs generation without the dialog.
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.WIZZARD)
        {
            if (!CtrlWizard.id.isGerouConfiguracao())
            {
                // Generation runs through CtrlThread. The wait message is deferred with
                // invokeLater so it opens after the constructor returns.
                iniciaThread();
                EventQueue.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        showMensagem();
                    }
                });
            }
            else {
                // Already generated: the tables from PrileRen.id are reused without another run.
                jPanelCentral.carregaTabelas(PrileRen.id);
            }
        }
    }

    private void showMensagem()
    {
        mensagem = new JDMessage("Aviso", "Aguarde, carregando tabelas...", this,
                true);
        mensagem.setVisible(true);
    }

    private void iniciaThread()
    {
        JIThread thread = new JIThread()
        {

            @Override
            public int executa()
            {
                geraConfiguracao();
                return 1;
            }

            @Override
            public int monitora()
            {
                monitoraConfiguracao(false);
                return 1;
            }
        };
        new CtrlThread().executa(thread);
    }

    /**
     * The message is created later on the event thread, so it is closed there too: the close runs
     * after the deferred showMensagem, and is null only where no message is shown (mode 3).
     */
    private void fechaMensagem()
    {
        EventQueue.invokeLater(() ->
        {
            if (mensagem != null)
            {
                mensagem.dispose();
            }
        });
    }

    /**
     * Verifica o status do prileRen e efetua os ajustes para continuar o processo
     *
     * @param abUtilitario true se estiver rodando em modo Utilitario
     * @return 1 em caso de sucesso, 0 em caso de erro
     */
    private int monitoraConfiguracao(boolean abUtilitario)
    {
        int liRetorno = 1;
        // Status 2 loads the tables and marks the configuration as generated. Status 6 reports the
        // PrileRen error, closes the wizard connection and, outside utility mode, closes this
        // frame. Any other status changes nothing and returns 1.
        if (PrileRen.getStatusGeral() == PrileRen.CONCLUIDO)
        {
            if (!abUtilitario)
            {
                jPanelCentral.carregaTabelas(PrileRen.id);
                fechaMensagem();
            }
            CtrlWizard.id.setGerouConfiguracao(true);
        }
        if (PrileRen.getStatusGeral() == PrileRen.INTERROMPIDO)
        {
            if (!abUtilitario)
            {
                fechaMensagem();

            }
            JOptionPane.showMessageDialog(null, PrileRen.getStatus().getMensagemErro(), "Atenção",
                    JOptionPane.ERROR_MESSAGE);
            // The connection is closed in both modes, so later steps need a new connect.
            CtrlWizard.id.getConexao().closeConexao();
            if (!abUtilitario)
            {
                this.dispose();
            }
            liRetorno = 0;
        }
        return liRetorno;
    }

    /**
     * Creates a new PrileRen on every call, targeting the current connection name. Always returns
     * 1. A -1 from inicio(PrileRen.ACAO_CONFIGURAR) only closes the wait message.
     */
    private int geraConfiguracao()
    {
        prileRen = new PrileRen();
        getPrileRen().setBancoDestino(CtrlWizard.id.getNomeConexao());
        if (getPrileRen().inicio(PrileRen.ACAO_CONFIGURAR) == -1)
        {
            fechaMensagem();
        }
        return 1;
    }

    /**
     * Runs generation and the status check on the caller's thread, with no dialog. Returns the 1
     * or 0 from monitoraConfiguracao.
     */
    public int gerarConfiguracaoUtilitario()
    {
        geraConfiguracao();
        return monitoraConfiguracao(true);
    }

    /**
     * Verifica se o novo codigo das empresas a serem importadas já estão
     * previamente cadastradas no banco destino
     *
     * @return true se o codigo ja existe
     */
    private boolean jaExisteNovaEmpresa()
    {
        CtrlInconsistencias inconsistencias = new CtrlInconsistencias(CtrlWizard.id.getConexao());
        String lsRelatorio = inconsistencias.verificaNovoCodigo();
        // Any non-empty report blocks the step. The report is shown with an explanatory heading
        // prefixed.
        if (!lsRelatorio.equals(""))
        {
            JDMensagens mensagens = new JDMensagens(JDMensagens.defineParent(this),
                    true);
            mensagens.setMensagem("Inconsistências encontradas");
            mensagens.setComplementoMensagem("Corrija todas as inconsistências encontradas para continuar");
            lsRelatorio = "O novo código selecionado para as empresas abaixo já existem no banco destino.\n\n" + lsRelatorio;
            mensagens.setDetalhesMensagem(lsRelatorio);
            mensagens.setVisible(true);
            return true;
        }
        return false;
    }

    @Override
    public int anterior()
    {
        JFWizardChave wizzard = new JFWizardChave();
        wizzard.setBounds(this.getBounds());
        wizzard.setVisible(true);
        this.dispose();
        return 1;
    }

    @Override
    public int proximo()
    {

        if (jaExisteNovaEmpresa())
        {
            return -1;
        }

        JFWizardExecutar wizzard = new JFWizardExecutar();
        wizzard.setBounds(this.getBounds());
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE)
        {
            // Mode 3 closes the utility's import screen before chaining straight into the execute
            // step.
            CtrlPrileRen.id.getCtrlExpImpUtilitario().closeTelaImportacao();
            wizzard.setVisible(false);
            wizzard.proximo();
        }
        else
        {
            wizzard.setVisible(true);
        }
        this.dispose();
        return 1;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jPWizard1 = new JPWizard();

        setResizable(false);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPWizard1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPWizard1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        java.awt.EventQueue.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                new JFWizardRelacaoTabelas().setVisible(true);
            }
        });
    }

    /**
     * Null until geraConfiguracao has run on this instance.
     */
    public PrileRen getPrileRen()
    {
        return prileRen;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPWizard jPWizard1;
    // End of variables declaration//GEN-END:variables
}
