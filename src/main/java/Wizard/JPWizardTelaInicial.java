/*
 * First wizard screen, where the user picks between exporting data from the source database and
 * importing it into the target one. The choice is kept in the acao field. Clicking a radio button
 * and calling setAcao both go through the same method, so the field and the selected button stay
 * in step. A second button opens a proxy-configuration window centred over the main wizard window
 * and disables that window while it is open.
 */
package Wizard;

import dominio.genericos.JPBase;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import prileren.PrileRen;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class JPWizardTelaInicial extends JPBase {
    
    
    /**
     * Holds the chosen action as a PrileRen action constant; the constructor sets it to
     * ACAO_EXPORTAR.
     */
    private int acao;
    
    /** Creates new form JPWizardTelaInicial */
    public JPWizardTelaInicial() {
        initComponents();
        
        // Grouping the two radio buttons makes Swing keep exactly one of them selected.
        buttonGroup1.add(jRBExportar);
        buttonGroup1.add(jRBImportar);
        
        // Goes through setAcao rather than only the field, so the export button is also selected
        // and focused.
        setAcao( PrileRen.ACAO_EXPORTAR );
    }
    
    public int getAcao() {
        return acao;
    }
    
    /**
     * Any value other than ACAO_EXPORTAR selects the import button. For example, passing
     * ACAO_IMPORTAR or any unknown number leaves the import option checked, while the field keeps
     * the exact value passed in.
     */
    public void setAcao(int aiAcao) {
        acao = aiAcao;
        if (acao == PrileRen.ACAO_EXPORTAR) {
            jRBExportar.setSelected( true );
            jRBExportar.requestFocus();
        }
        else {
            jRBImportar.setSelected( true );
            jRBImportar.requestFocus();
        }
    }
    
    /**
     * Builds the options box with the two radio buttons, the instruction label and the
     * internet-connection button, stacked vertically. The radio buttons lose their borders and
     * margins so they line up flush inside the titled box.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jRBExportar = new JRadioButton();
        jRBImportar = new JRadioButton();
        jLabel1 = new JLabel();
        jButtonProxy = new JButton();
        
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getDefaults().getColor("window")));
        jPanel1.setBorder(BorderFactory.createTitledBorder("Opções"));
        jRBExportar.setSelected(true);
        jRBExportar.setText("Exportar dados do banco origem");
        jRBExportar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRBExportar.setMargin(new Insets(0, 0, 0, 0));
        jRBExportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRBExportarActionPerformed(evt);
            }
        });
        
        jRBImportar.setText("Importar dados para o banco destino");
        jRBImportar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRBImportar.setMargin(new Insets(0, 0, 0, 0));
        jRBImportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRBImportarActionPerformed(evt);
            }
        });
        
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jRBExportar)
                .add(jRBImportar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jRBExportar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jRBImportar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        jLabel1.setText("Escolha uma das opções e clique em Avançar");
        
        
        jButtonProxy.setMnemonic('I');
        jButtonProxy.setText("Conexão internet");
        jButtonProxy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonProxyActionPerformed(evt);
            }
        });
        
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel1)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jButtonProxy))
                .addContainerGap(163, Short.MAX_VALUE))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButtonProxy)
                .addContainerGap(97, Short.MAX_VALUE))
                );
    }//GEN-END:initComponents
    
    /**
     * Called when the import button is clicked; setAcao re-selects the already selected button,
     * which changes nothing visible.
     */
    private void jRBImportarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRBImportarActionPerformed
        setAcao(PrileRen.ACAO_IMPORTAR);
    }//GEN-LAST:event_jRBImportarActionPerformed
    
    private void jRBExportarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRBExportarActionPerformed
        setAcao(PrileRen.ACAO_EXPORTAR);
    }//GEN-LAST:event_jRBExportarActionPerformed
    
/**
 * Centres the proxy window horizontally over the main wizard window and aligns it with that
 * window's top edge. For example, a main window at x 100 with width 600 has its middle at 400; a
 * proxy window 300 wide gets half-width 150 and is placed at x 250.
 */
private void jButtonProxyActionPerformed(ActionEvent evt) {          
        JFConfigurarProxy ConfigurarProxy = new JFConfigurarProxy();
        int MeioDaJanelaPrincipal = JFWizardTelaInicial.id.getX() + (JFWizardTelaInicial.id.getWidth() / 2);
        int MeioDaJanelaDeProxy = 0;
        MeioDaJanelaDeProxy = ConfigurarProxy.getWidth() / 2;
        ConfigurarProxy.setLocation(MeioDaJanelaPrincipal - MeioDaJanelaDeProxy, JFWizardTelaInicial.id.getY());
        ConfigurarProxy.setVisible(true);
        // The main window stays disabled after this method returns; nothing in this method
        // re-enables it.
        JFWizardTelaInicial.id.setEnabled(false);
    }//GEN-LAST:event_jButtonProxyActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JButton jButtonProxy;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JRadioButton jRBExportar;
    private JRadioButton jRBImportar;
    // End of variables declaration//GEN-END:variables
    
}
