/*
 * Wizard step that collects the companies to export, checks them for inconsistencies and writes an
 * XML filter file before opening the execution step. In support mode
 * (UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) the companies come from the process data held by
 * CtrlPrileRen instead of the panel, and the execution step is driven without being shown. State
 * is shared through the static id fields of CtrlPrileRen and CtrlWizard, and proximo must validate
 * before getXmlEmpresas is written to disk.
 */
package Wizard;

import dominio.globais.CtrlPrileRen;
import dominio.utilitarios.CtrlArquivos;
import dominio.utilitarios.JDMensagens;
import dominio.utilitarios.XMLFormatacao;

import javax.swing.JOptionPane;

import prileren.PrileRen;

public class JFWizardSelecaoEmpresas extends JFWizardBase
{

    // Variáveis acessoras a outros objetos
    JPWizardSelecaoEmpresas jPanelCentral;
    /**
     * Set by the constructor to the most recently built instance; showRelatoriosInconsistencias
     * uses it as the parent of its dialog.
     */
    public static JFWizardSelecaoEmpresas id;
    
    // Variáveis declaradas - não modificar
    private JPWizard jPWizard1;
    // Fim de variáveis declaradas
    
    public JFWizardSelecaoEmpresas()
    {
	// Must run first, because it is what creates jPWizard1, which the lines below use.
	initComponents();	
	
	id = this;
	centralizaFrame();
	jPanelCentral = new JPWizardSelecaoEmpresas();
	
	jPWizard1.setBotoesControle(getBotoesControle());
		
	jPWizard1.setPainelCentral(jPanelCentral);
		
	jPWizard1.setMensagemPrincipal("Escolha as empresas que serão exportadas");
	jPWizard1.setMensagemAuxiliar("Quais empresas serão exportadas ?");
    
    } //Fim de JFWizardSelecaoEmpresas ( )


    /**
     * Builds the filter XML: one "coluna" tag for column codi_emp of table bethadba.geempre,
     * nested inside "filtroExportacao" and then inside "configuracao".
     */
    private String getXmlEmpresas ( )
    {
	
	String lsListaTabelas = "";
	String lsEmpresasSelecionadas = "";
	
	String [] [] lsAtrib = 	{ 	{ "tabela", "bethadba.geempre" }
	, 			{ "coluna", "codi_emp" }
	};
	
	String atributos = XMLFormatacao.getTagAtt( lsAtrib );
	
	/* Verifica se é suporte por apoio ou se será por opção */
	if ( CtrlPrileRen.id.getModo( ) == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE )
	{
	    
	    // Joins the company codes with commas; for codes 3, 7 and 12 the loop yields "3,7,12".
	    for ( dominio.globais.Empresa empresa :  CtrlPrileRen.id.getCtrlExpImpUtilitario( ).getDadosProcesso( ).getVetorEmpresas( ) )
	    {
		// A comma is added only once the string already holds a code, so the list never starts
		// with a comma.
		if ( !lsEmpresasSelecionadas.equalsIgnoreCase( "" ) )
		{
		    lsEmpresasSelecionadas += ",";
		}//Fim de if ( )
		
		lsEmpresasSelecionadas += empresa.getCodigo( );
		
	    }//Fim de for ( )
	    
	}//Fim de if ( )
	else
	{
	    
	    // Outside support mode the panel supplies the comma list ready to use.
	    lsEmpresasSelecionadas = jPanelCentral.getEmpresasSelecionadas( );
	    
	}//Fim de else
	
	// With "3,7,12" the condition reads "( [COLUNA] in (3,7,12) or [COLUNA] is null or [COLUNA] =
	// 0)", so rows with no company or company 0 also pass the filter.
	lsListaTabelas += XMLFormatacao.formataTagPai( 2, "coluna", atributos, "( [COLUNA] in (" + lsEmpresasSelecionadas + ") or [COLUNA] is null or [COLUNA] = 0)" );
	
	lsListaTabelas = XMLFormatacao.formataTagPai( 1, "filtroExportacao", "", lsListaTabelas );
	
	lsListaTabelas = XMLFormatacao.formataTagPai( 0, "configuracao", "", lsListaTabelas );
	
	return lsListaTabelas;
	
    }//Fim de getXmlEmpresas ( )


    /**
     * Shows the inconsistency report as the details of a JDMensagens dialog; in support mode it
     * also sets a title by action and disposes this frame once setVisible returns.
     */
    private void showRelatoriosInconsistencias ( String asRelatorio )
    {
        
        JDMensagens mensagens;
	
	mensagens = new JDMensagens( JDMensagens.defineParent( id ), true );
	
	mensagens.setMensagem( "Inconsistências encontradas" );
	
	mensagens.setComplementoMensagem( "Corrija todas as inconsistências encontradas para continuar" );
	
	mensagens.setDetalhesMensagem( asRelatorio );
	
	if ( CtrlPrileRen.id.getModo( ) == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE )
	{
	    
	    String lsMensagem;
	    
	    if ( CtrlPrileRen.id.getCtrlWizzard( ).getAcao( ) == PrileRen.ACAO_EXPORTAR )
	    {
		lsMensagem = "Exportar Informações para Apoio do Suporte";
	    }
	    else
	    {
		lsMensagem = "Importar Informações para Apoio do Suporte";
	    }//Fim de else
	    
	    mensagens.setTitle( lsMensagem );
	    
	}//Fim de if ( )
        
        mensagens.setVisible( true );
	
	if ( CtrlPrileRen.id.getModo( ) == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE )
	{
	    
	    dispose( );
	    
	}//Fim de if ( )
	
    }//Fim de showRelatoriosInconsistencias ( )
    
    /**
     * Returns -1 to keep the user on this step (inconsistencies, no company chosen in WIZZARD
     * mode, or rules that fail to load) and 1 after the execution step has been opened and this
     * frame disposed.
     */
    public int proximo()
    {
	
	CtrlArquivos ctrlArquivos = new CtrlArquivos( );
	
	CtrlInconsistenciasDinamico ctrlInconsistencias;
	
	ctrlInconsistencias = new CtrlInconsistenciasDinamico( CtrlWizard.id.getConexao( ) );
	
	//Cria vetor de empresas para validação
	if ( CtrlPrileRen.id.getModo( ) == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE )
	{
	    
	    for ( dominio.globais.Empresa empresa :  CtrlPrileRen.id.getCtrlExpImpUtilitario( ).getDadosProcesso( ).getVetorEmpresas( ) )
	    {
		
		// Each company needs the wizard connection before carregaDados can load it by its own
		// code.
		empresa.setConexao( CtrlWizard.id.getConexao( ) );
		
		empresa.carregaDados( empresa.getCodigo( ) );
		
	    }//Fim de for ( )
	    
	    // Hands the same vector to CtrlWizard so that the validator at the next step reads these
	    // loaded companies.
	    CtrlWizard.id.setEmpresas( CtrlPrileRen.id.getCtrlExpImpUtilitario( ).getDadosProcesso( ).getVetorEmpresas( ) );
	    
	}//Fim de if ( )
        else
        {
        
	    jPanelCentral.getEmpresasSelecionadas( ); 
	    
	}//Fim de else
	
	ctrlInconsistencias.setEmpresas( CtrlWizard.id.getEmpresas( ) ); 
	
	// Any result from inicializa other than 1 is reported as an error reading the rules.
	if ( ctrlInconsistencias.inicializa( ) == 1 )
	{
	    
	    if ( ctrlInconsistencias.possuiInconsistencias( ) )
	    {
		
		showRelatoriosInconsistencias( ctrlInconsistencias.getRelatorio( ) );
		
		return -1;
		
	    }//Fim de if ( )
	    
	    
	    // The empty-selection check applies only in WIZZARD mode and runs after the inconsistency
	    // check.
	    if ( ( CtrlPrileRen.id.getModo( ) == CtrlPrileRen.WIZZARD ) && ( jPanelCentral.getNumeroEmpresasSelecionadas( ) == 0 ) )
	    {
		
		JOptionPane.showMessageDialog( this, "Você deve selecionar pelo menos uma empresa.", "Atenção", JOptionPane.INFORMATION_MESSAGE );
		
		return -1;
		
	    }//Fim de if ( )
	    
	    ctrlArquivos.gravar( CtrlPrileRen.id.montaDiretorio( "filtro_bethadba.geempre.xml" ), getXmlEmpresas( ), false );
	    
	    JFWizardExecutar wizzard = new JFWizardExecutar( );
	    
	    wizzard.setBounds ( getBounds( ) );
	    
	    wizzard.setVisible( true );

	    // In support mode the new frame is hidden and its proximo is called directly, so the run
	    // continues with no user action.
	    if ( CtrlPrileRen.id.getModo( ) == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE )
	    {
	    
		wizzard.setVisible( false );
		
		wizzard.proximo( );
		
	    }//Fim de if ( )
	    else
	    {
		
		wizzard.setVisible( true );
		
	    }//Fim de else
	    
	    dispose( );
	    
	}//Fim de if ( )
	else
	{
	    
	    JOptionPane.showMessageDialog( this, "Erro lendo regras.", "Atenção", JOptionPane.ERROR_MESSAGE );
	    
	    return -1;
	    
	}//Fim de else
	
	return 1;
	
    } //Fim de proximo ( )
    
    /**
     * Goes back to the options step, placing it at this frame's bounds before disposing this one.
     */
    public int anterior()
    {
	
	jPanelCentral.getEmpresasSelecionadas();	
	
	JFWizardOpcoes wizzard = new JFWizardOpcoes();
	
	wizzard.setBounds( getBounds() );
	
	wizzard.setVisible(true);
	
	dispose();
	
	return 1;
    
    } //Fim de anterior ( )

    
    /**
     * Places the single JPWizard in a non-resizable frame at its preferred size, then packs.
     */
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
    
    
    /**
     * Opens this step alone on the event dispatch thread.
     */
    public static void main(String args[])
    {
        
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {new JFWizardSelecaoEmpresas().setVisible(true);}

        });
    } //Fim de main ( )
    
}
