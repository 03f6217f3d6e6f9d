/*
 * Opens a fixed-size window that hosts a JPWizard whose central panel is a
 * JPUtilitarioProgressoInicioImpotacao, with back and next hidden so the screen only shows
 * progress. The constructor builds the wizard, publishes itself through the static id and then
 * fills the wizard, so code holding id can reach the progress panel through id.getJPanelCentral().
 */
package com.tr.elnedor;

import Wizard.JFWizardBase;
import Wizard.JPWizard;

import java.awt.EventQueue;

import javax.swing.JFrame;

import org.jdesktop.layout.GroupLayout;

public class JFUtilitarioProgressoInicioImportacao extends JFWizardBase {
	
    JPUtilitarioProgressoInicioImpotacao jPanelCentral;
    /**
     * Points at the most recently constructed frame; it is null before the first one and each new
     * frame overwrites it.
     */
    public static JFUtilitarioProgressoInicioImportacao id;
    
    public JFUtilitarioProgressoInicioImportacao() {
        // Must come first: it creates jPWizard1, which every wizard call below uses.
        initComponents();
        id = this;
        jPanelCentral = new JPUtilitarioProgressoInicioImpotacao();

        definirTituloUtilitario();
        
        jPWizard1.setBotoesControle(getBotoesControle());
        jPWizard1.setPainelCentral(jPanelCentral);
        jPWizard1.setMensagemPrincipal("Configuração inicial de importação");
        jPWizard1.setMensagemAuxiliar("");
        jPWizard1.setVisibleVoltar(false);
        jPWizard1.setVisibleAvancar(false);
    }

   
    private void initComponents() {

        jPWizard1 = new JPWizard();

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setLocationByPlatform(true);
        setResizable(false);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPWizard1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPWizard1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        pack();
        // Runs after pack() so the final size is known when the window is centred on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Returns 1 unconditionally; anterior below does the same.
     */
    public int proximo() {
        return 1;
    }

    public int anterior() {
        return 1;
    }

    //----------------
    //Main da aplicaçao
    //----------------
    public static void main(String args[]) {
        // Builds and shows the frame on the Swing event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new JFUtilitarioProgressoInicioImportacao().setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify                     
    private JPWizard jPWizard1;
    // End of variables declaration                   

	public JPUtilitarioProgressoInicioImpotacao getJPanelCentral() {
		return jPanelCentral;
	}

    
}
