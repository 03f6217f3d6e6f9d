/*
 * Progress frame shown while an export or import runs: it labels itself from the action stored in
 * CtrlWizard, hides the back and forward buttons and starts an AtualizaStatus thread. Cancelling
 * works through the global status kept by PrileRen, which is set to PAUSADO while the base class
 * asks for confirmation, then to INTERROMPER or back to EXECUTANDO. voltaTelaInicial ends the
 * flow, flags that an export happened and, in WIZZARD mode, reopens the initial screen.
 */
package Wizard;

import dominio.globais.CtrlPrileRen;
import dominio.utilitarios.JFMensagem;

import prileren.PrileRen;

/**
 * Classe responsável por informações de status da ações dos processos.
 */
public class JFWizardStatus extends JFWizardBase
{

    //Variáveis acessoras a outros objetos
    public static JFWizardStatus id;
    private JPWizardStatus jPanelCentral;
    /**
     * Notice frame shown while cancelling; it stays null until a cancellation is confirmed.
     */
    JFMensagem mensagem = null;
    
    // Variáveis declaradas - não modificar
    private JPWizard jPWizard1;
    // Fim de variáveis declaradas

    
    public JFWizardStatus()
    {
	
	initComponents();
	
	id = this;
	setJPanelCentral( new JPWizardStatus() );
	
	jPWizard1.setBotoesControle( getBotoesControle() );
	jPWizard1.setPainelCentral( getJPanelCentral() );

        if ( CtrlWizard.id.getAcao() == PrileRen.ACAO_EXPORTAR )
	{

	    jPWizard1.setMensagemPrincipal( "Exportando" );
	    jPWizard1.setMensagemAuxiliar( "Aguarde enquanto o Assistente executa a exportação" );

	}//Fim de if ()
	else
	{

	    jPWizard1.setMensagemPrincipal( "Importando" );
	    jPWizard1.setMensagemAuxiliar( "Aguarde enquanto o Assistente executa a importação" );
	    
	}//Fim de else

	jPWizard1.setVisibleVoltar( false );
	jPWizard1.setVisibleAvancar( false );

        // The status thread starts last, after the panel and messages are in place.
        AtualizaStatus atualizaStatus = new AtualizaStatus();
	
	atualizaStatus.start();
        
    } //Fim de JFWizardStatus ( )

    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPWizard1 = new JPWizard();

        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());

        getContentPane().setLayout(layout);

        layout.setHorizontalGroup(

            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)

            .add(jPWizard1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)

        );

        layout.setVerticalGroup(

            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)

            .add(jPWizard1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)

        );

        pack();

    }//GEN-END:initComponents

/**
 * Empty window-closed handler, so closing the frame triggers nothing here.
 */
private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed

    

}//GEN-LAST:event_formWindowClosed
    
    
    public static void main(String args[])
    {
        
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {new JFWizardStatus().setVisible(true);}

        });

    } //Fim de main ( )
    
    public JPWizardStatus getJPanelCentral()
    {
	return jPanelCentral;
    }

    public void setJPanelCentral( JPWizardStatus aJPanelCentral)
    {
	jPanelCentral = aJPanelCentral;
    }

    public void setEnableCancelar(boolean abEnable)
    {
	jPWizard1.setEnableCancelar( abEnable );
    }

    /**
     * Always returns 1; when the status is already INTERROMPER or INTERROMPIDO it does nothing.
     */
    public int cancelar()
    {
	if ( ( PrileRen.getStatusGeral() != PrileRen.INTERROMPER ) && ( PrileRen.getStatusGeral() != PrileRen.INTERROMPIDO ) )
	{
	    // PAUSADO holds for as long as super.cancelar(false) is pending.
	    PrileRen.setStatusGeral( PrileRen.PAUSADO );

            // A result of 0 is treated as confirmation: the notice is shown and the status becomes
            // INTERROMPER; any other result restores EXECUTANDO.
            if ( super.cancelar( false ) == 0 )
            {
                
                String lsMensagem;
                
                if ( CtrlWizard.id.getAcao() == PrileRen.ACAO_EXPORTAR )
                {
                    lsMensagem = "Aguarde, cancelando a exportação...";
                }
                else
                {
                    lsMensagem = "Aguarde, cancelando a importação...";
                }
                
                mensagem = new JFMensagem( "Aviso" , lsMensagem );
                
	        mensagem.setVisible( true );
                
                PrileRen.setStatusGeral( PrileRen.INTERROMPER );
            
            }
            else
            {
                PrileRen.setStatusGeral( PrileRen.EXECUTANDO );
            }


	}

	return 1;
    }
    
    public void voltaTelaInicial()
    {

        // The JFWizardTelaInicial constructor reads this flag to preselect the import action.
        CtrlWizard.id.setExportou( true );

        if ( CtrlPrileRen.id.getModo() == CtrlPrileRen.WIZZARD )
        {
	
	    JFWizardTelaInicial wizzard = new JFWizardTelaInicial();

	    wizzard.setBounds ( getBounds() );

	    wizzard.setVisible(true);

        }
        
        // Clears the stored connection name before this frame is disposed, in every mode.
        CtrlWizard.id.setNomeConexao( "" );

        dispose();
    }

}
