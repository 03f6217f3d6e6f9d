/*
 * Shows an initialization message above a progress bar, with an empty fixed-size panel below them.
 * Callers drive it only through setMensagemInicializacao and setProgressoComandosIniciais; the
 * layout stretches the bar with the panel width while the label and the spacer keep their
 * preferred sizes.
 */
package com.tr.elnedor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class JPUtilitarioProgressoInicioImpotacao extends javax.swing.JPanel {

    public JPUtilitarioProgressoInicioImpotacao() {
        initComponents();
    }
    
    /**
     * The maximum is set before the value because the bar's model clamps the value into its
     * current range: with an old maximum of 100, setting 150 first would stick at 100 before the
     * maximum rose to 200. With aiTotal 40 and aiAtual 10 the bar shows a quarter full.
     */
    public void setProgressoComandosIniciais(int aiTotal, int aiAtual) {
    	
    	jPBComandosIniciais.setMaximum(aiTotal);
    	jPBComandosIniciais.setValue(aiAtual);
    }
    
    public void setMensagemInicializacao(String asMensagem) {
    	jLabelInicializacao.setText(asMensagem);
    }

   
    private void initComponents() {

        jPBComandosIniciais = new JProgressBar();
        jLabelInicializacao = new JLabel();
        jPanel1 = new JPanel();

        // Draws a 1-pixel line on the top edge only, in the look and feel's window colour.
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getDefaults().getColor("window")));

        // Placeholder text shown until setMensagemInicializacao replaces it.
        jLabelInicializacao.setText("Inicializando");

        // jPanel1 holds nothing; its layout only gives it a preferred size of 122 by 25 pixels so
        // it reserves that space.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 122, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 25, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPBComandosIniciais, GroupLayout.DEFAULT_SIZE, 328, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabelInicializacao)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Top to bottom: label, a related gap, the bar, a fixed 51-pixel gap, the spacer, then a
        // bottom gap of 105 pixels that can grow.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelInicializacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPBComandosIniciais, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(51, 51, 51)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(105, Short.MAX_VALUE))
        );
    }                       

                   
    private javax.swing.JLabel jLabelInicializacao;
    private javax.swing.JProgressBar jPBComandosIniciais;
    private javax.swing.JPanel jPanel1;
                 
}
