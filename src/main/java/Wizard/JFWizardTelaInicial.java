/*
 * First wizard step, where the user picks export or import. The constructor preselects import
 * right after an export and clears that flag, so the switch happens only once; otherwise it shows
 * the action already stored in CtrlWizard. proximo saves the choice in CtrlWizard and opens the
 * ODBC step, which in support mode is advanced at once while hidden.
 */
package Wizard;

import dominio.globais.CtrlPrileRen;

import prileren.PrileRen;

public class JFWizardTelaInicial extends JFWizardBase
{
    //Variáveis acessoras a outros objetos
    public JPWizardTelaInicial jPanelCentral;
	/**
	 * Set by the constructor to the most recently built instance.
	 */
	public static JFWizardTelaInicial id;

    
    // Variáveis declaradas - não modificar
    private JPWizard jPWizard1;
    // Fim de variáveis declaradas

    public JFWizardTelaInicial() 
    {
	initComponents();
	
	id = this;

        this.centralizaFrame();
	
	jPanelCentral = new JPWizardTelaInicial();
	
        jPWizard1.setVisibleVoltar( false );
	jPWizard1.setBotoesControle( getBotoesControle() );
    		
	jPWizard1.setPainelCentral( jPanelCentral );

	jPWizard1.setMensagemPrincipal( "Escolha a opção desejada" );
	jPWizard1.setMensagemAuxiliar( "Qual ação será executada ?" );
	
	// The flag is reset here, so a later display of this screen falls back to the stored action.
	if ( CtrlWizard.id.isExportou() )
	{

	    jPanelCentral.setAcao( PrileRen.ACAO_IMPORTAR );
            CtrlWizard.id.setExportou( false );

	}
	else
	{

            jPanelCentral.setAcao( CtrlWizard.id.getAcao() );

	}

    
    } //Fim de JFWizardTelaInicial()
    
    private void initComponents()//GEN-BEGIN:initComponents

    {
        jPWizard1 = new JPWizard();

        setResizable(false);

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
    
    
    public static void main(String args[])
    {
        
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {new JFWizardTelaInicial().setVisible(true);}

        });

    } //Fim de main ( )
    
    public int proximo()
    {

        // The chosen action must be stored before JFWizardOdbc is built, since later steps read it
        // from CtrlWizard.
        CtrlWizard.id.setAcao( jPanelCentral.getAcao() );

	JFWizardOdbc wizzardOdbc = new JFWizardOdbc();

	wizzardOdbc.setBounds ( this.getBounds() );

	// In support mode the ODBC frame stays hidden and its proximo is called directly.
	if ( CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE )
	{

	    wizzardOdbc.setVisible( false );

	    wizzardOdbc.proximo();	    
	   
	}
	else
	{
	
	    wizzardOdbc.setVisible( true );
        
	}
	
	dispose();

	return 1;

    } //Fim de proximo ( )
    
}
