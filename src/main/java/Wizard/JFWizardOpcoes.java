/*
 * Lets the user mark which modules (honorários, protocolo, ponto) are left out, keeping these
 * choices in three CtrlWizard.id flags that are loaded into JPWizardOpcoes when the frame opens
 * and saved back by both navigation methods. On export, proximo first builds the rules XML on the
 * wizard connection. It then requires a valid rules file before opening JFWizardSelecaoEmpresas,
 * which in support utility mode is advanced hidden.
 */
package Wizard;

import dominio.globais.CtrlPrileRen;

import javax.swing.JOptionPane;

import prileren.CtrlRegras;
import prileren.PrileRen;

public class JFWizardOpcoes extends JFWizardBase
{

    /**
     * Its checkbox states are copied into CtrlWizard.id by atualizaDados.
     */
    JPWizardOpcoes jPanelCentral = null;

    public JFWizardOpcoes()
    {
        initComponents();
        jPanelCentral = new JPWizardOpcoes();
        jPWizard1.setBotoesControle(getBotoesControle());
        jPWizard1.setPainelCentral(jPanelCentral);
        jPWizard1.setMensagemPrincipal("Escolha os módulos que não serão exportados");
        jPWizard1.setMensagemAuxiliar("Quais módulos você não deseja exportar ?");

        //inicializa a tela
        jPanelCentral.setHonorarios(CtrlWizard.id.isNaoImportarHonorarios());
        jPanelCentral.setProtocolo(CtrlWizard.id.isNaoImportarProtocolo());
        jPanelCentral.setPonto(CtrlWizard.id.isNaoImportarPonto());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jPWizard1 = new JPWizard();

        // The window's close button does nothing, so the frame is left through the wizard's
        // navigation.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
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
                new JFWizardOpcoes().setVisible(true);
            }
        });
    }

    /**
     * Saves the three checkbox states into CtrlWizard.id. Both proximo and anterior call it, so
     * the choices survive going back and returning.
     */
    private void atualizaDados()
    {
        CtrlWizard.id.setNaoImportarHonorarios(jPanelCentral.isHonorariosSelected());
        CtrlWizard.id.setNaoImportarProtocolo(jPanelCentral.isProtocoloSelected());
        CtrlWizard.id.setNaoImportarPonto(jPanelCentral.isPontoSelected());
    }

    /**
     * Stores the rules file reported by getArquivoValidoRegras and returns true. An empty name
     * leaves the setting untouched and returns false.
     */
    private boolean setaArquivoRegras()
    {
        String lsArquivoRegras = CtrlPrileRen.id.getArquivoValidoRegras();
        if (!lsArquivoRegras.equals(""))
        {
            CtrlPrileRen.id.setArquivoRegras(lsArquivoRegras);
            return true;
        }
        return false;
    }

    /**
     * Generates the rules XML from the wizard connection, stores its file when geraRegrasXml
     * returns 1, and returns 1 in that case or -1 otherwise.
     */
    private int MontaXml()
    {
        CtrlRegras regras = new CtrlRegras();
        regras.setConexao(CtrlWizard.id.getConexao());
        int liRetorno = -1;
        if (regras.geraRegrasXml() == 1)
        {
            CtrlPrileRen.id.setArquivoRegras(regras.getArquivoXml());
            liRetorno = 1;
        }
        return liRetorno;
    }

    @Override
    public int proximo()
    {

        atualizaDados();

        if (CtrlWizard.id.getAcao() == PrileRen.ACAO_EXPORTAR)
        {
            // The result is ignored. Whether the step may continue is decided by setaArquivoRegras
            // below, which runs for export and import alike.
            MontaXml();
        }

        // Without a valid rules file the user stays here, with an error telling them to reinstall.
        if (!setaArquivoRegras())
        {
            JOptionPane.showMessageDialog(this, "Arquivo de regras não encontrado."
                    + "\r\nReinstale o aplicativo para corrigir o problema.", "Atenção", JOptionPane.ERROR_MESSAGE);
            return -1;
        }

        JFWizardSelecaoEmpresas wizzard = new JFWizardSelecaoEmpresas();
        wizzard.setBounds(this.getBounds());
        // In support utility mode the company selection step is advanced directly without being
        // shown.
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE)
        {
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

    @Override
    public int anterior()
    {
        // The choices are saved before going back, so reopening this step shows them again.
        atualizaDados();
        JFWizardChave wizzard = new JFWizardChave();
        wizzard.setBounds(this.getBounds());
        wizzard.setVisible(true);
        this.dispose();
        return 1;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPWizard jPWizard1;
    // End of variables declaration//GEN-END:variables
}
