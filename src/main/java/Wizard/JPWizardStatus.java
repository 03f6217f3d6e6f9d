/*
 * Shows the progress of an export or import run: three progress bars (initial commands, current
 * table, overall), a status line, a record counter and a details box with table and error counts.
 * The constructor reads the global mode from CtrlPrileRen.id and the chosen action from
 * CtrlWizard.id, so both must be set before the panel is built. The same check decides which parts
 * stay visible. Callers drive the display through the public setters, each of which only writes to
 * one bar or label.
 */
package Wizard;

import dominio.globais.CtrlPrileRen;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import prileren.PrileRen;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class JPWizardStatus extends javax.swing.JPanel {
    
    /** Creates new form JPWizardStatus */
    public JPWizardStatus() {
        // Builds the widgets first, because the visibility rules below act on them.
        initComponents();
        
        // Starts as true and becomes false only in the else branch, so it ends up true exactly
        // when the global mode is the support export/import utility.
        boolean lbModoUtilitarioSuporte = true;
        // Becomes true only for the support utility with any action other than ACAO_EXPORTAR. It
        // then hides the per-table status and progress bar.
        boolean lbUtilitarioAcaoImportacao = false;
        String lsTextoLabelTotal = "";
        
        // In the support utility the overall label starts with a waiting message for exports. For
        // imports the table bar is hidden instead.
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE ) {
            if (CtrlWizard.id.getAcao() == PrileRen.ACAO_EXPORTAR) {
                jLabelTotal.setText("Aguardando finalização de exportação");
            }
            else
            {
                lbUtilitarioAcaoImportacao = true;
                jPBTabela.setVisible( false );
            }            
        } else lbModoUtilitarioSuporte = false;
       
        // Outside support mode both flags are false, so the status label and table bar stay
        // visible. In support export they also stay visible; only support import hides them.
        jLabelStatus.setVisible(!lbUtilitarioAcaoImportacao);
        jPBTabela.setVisible(!lbUtilitarioAcaoImportacao);
        
        // The details box and the record counter are shown only outside support mode, whatever the
        // action.
        jPanel3.setVisible(!lbModoUtilitarioSuporte);
        jPanel1.setVisible(!lbModoUtilitarioSuporte);
    }
    
    /**
     * The maximum is set before the value because JProgressBar clamps the value to the current
     * range. With an old maximum of 100, setting 150 first would store 100, and raising the
     * maximum to 200 afterwards would leave the bar at 100 instead of 150. A value above aiTotal
     * is still clamped to aiTotal.
     */
    public void setProgressoComandosIniciais(int aiTotal, int aiAtual) {
        jPBComandosIniciais.setMaximum(aiTotal);
        jPBComandosIniciais.setValue(aiAtual);
    }
    /**
     * Same maximum-then-value order as the other bars, for the same clamping reason.
     */
    public void setProgressoTotal(int aiTotal, int aiAtual) {
        jPBTotal.setMaximum(aiTotal);
        jPBTotal.setValue(aiAtual);
    }
    /**
     * The update has no visible effect when the bar was hidden by the support-import rule in the
     * constructor.
     */
    public void setProgressoTabela(int aiTotal, int aiAtual) {
        jPBTabela.setMaximum(aiTotal);
        jPBTabela.setValue(aiAtual);
    }
    /**
     * Shows the count as plain decimal text; negative numbers are shown with their sign.
     */
    public void setNumeroRegistros(int aiNumeroRegistros) {
        jLabelRegistros.setText( Integer.toString(aiNumeroRegistros) );
    }
    /**
     * Replaces the whole status line; in support-import mode the label is hidden, so the text is
     * not seen.
     */
    public void setStatus(String asMensagem) {
        jLabelStatus.setText( asMensagem );
    }
    /**
     * Lets callers overwrite the text set by the constructor, including the support-export waiting
     * message.
     */
    public void setLabelTotal(String asMensagem) {
        jLabelTotal.setText(asMensagem);
    }
    public void setMensagemInicializacao(String asMensagem) {
        jLabelInicializacao.setText(asMensagem);
    }
    /**
     * The count appears next to the "Tabelas processadas" caption in the details box, which is
     * hidden in support mode.
     */
    public void setQuantidadeTabelas(int aiTabelas) {
        jLabelQuantidadeTabelas.setText( Integer.toString(aiTabelas) );
    }
    /**
     * The count appears next to the "Erros encontrados" caption in the details box.
     */
    public void setQuantidadeErros(int aiErros) {
        jLabelErros.setText( Integer.toString(aiErros) );
    }
    
    /**
     * Creates all widgets with their starting texts and lays them out with GroupLayout. From top
     * to bottom: the initialization label and its bar, then an 11-pixel gap, the status label
     * sharing a row with the record counter, the table bar, the overall label and bar, and finally
     * the details box.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPBComandosIniciais = new JProgressBar();
        jPBTabela = new JProgressBar();
        jPBTotal = new JProgressBar();
        jLabelInicializacao = new JLabel();
        jLabelStatus = new JLabel();
        jLabelTotal = new JLabel();
        jPanel3 = new JPanel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabelQuantidadeTabelas = new JLabel();
        jLabelErros = new JLabel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabelRegistros = new JLabel();
        
        // Draws only a one-pixel top line in the look-and-feel "window" colour, separating the
        // panel from whatever sits above it.
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getDefaults().getColor("window")));
        jLabelInicializacao.setText("Inicializando");
        
        jLabelStatus.setText("Aguardando inicialização"); // NOI18N
        
        jLabelTotal.setText("Total"); // NOI18N
        
        jPanel3.setBorder(BorderFactory.createTitledBorder("Detalhes"));
        jLabel4.setFont(new Font("Microsoft Sans Serif", 0, 11));
        jLabel4.setText("Tabelas processadas:"); // NOI18N
        
        jLabel5.setFont(new Font("Microsoft Sans Serif", 0, 11));
        jLabel5.setText("Erros encontrados:"); // NOI18N
        
        jLabelQuantidadeTabelas.setText("0"); // NOI18N
        
        jLabelErros.setText("0"); // NOI18N
        
        // In the details box, captions form one column and counts another. The count column may
        // stretch, and a trailing gap of at least 149 pixels absorbs extra width.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel4)
                .add(jLabel5))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(jLabelQuantidadeTabelas, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabelErros, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE))
                .addContainerGap(149, Short.MAX_VALUE))
                );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel4)
                .add(jLabelQuantidadeTabelas))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabelErros)
                .add(jLabel5))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        jLabel1.setText("Registros:"); // NOI18N
        
        jLabelRegistros.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelRegistros.setText("0"); // NOI18N
        
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Keeps the record caption and its 57-pixel, right-aligned count pushed to the right edge
        // of this small panel.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelRegistros, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE))
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabelRegistros)
                .add(jLabel1)))
                );
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The three bars share one column with a preferred width of 328 pixels and stretch with
        // the panel. The status label takes whatever width the record counter leaves in their
        // shared row.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPBComandosIniciais, GroupLayout.DEFAULT_SIZE, 328, Short.MAX_VALUE)
                .add(jPBTabela, GroupLayout.DEFAULT_SIZE, 328, Short.MAX_VALUE)
                .add(jLabelInicializacao)
                .add(jLabelTotal)
                .add(jPBTotal, GroupLayout.DEFAULT_SIZE, 328, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jLabelStatus, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
                );
        // A trailing gap that can grow takes any extra height, so the widgets stay packed at the
        // top.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelInicializacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPBComandosIniciais, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabelStatus))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPBTabela, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelTotal)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPBTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
    }//GEN-END:initComponents
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabelErros;
    private JLabel jLabelInicializacao;
    private JLabel jLabelQuantidadeTabelas;
    private JLabel jLabelRegistros;
    private JLabel jLabelStatus;
    private JLabel jLabelTotal;
    /**
     * Tracks the initial commands; fed by setProgressoComandosIniciais.
     */
    private JProgressBar jPBComandosIniciais;
    /**
     * Tracks the current table; fed by setProgressoTabela and hidden for support imports.
     */
    private JProgressBar jPBTabela;
    /**
     * Tracks the whole run; fed by setProgressoTotal.
     */
    private JProgressBar jPBTotal;
    /**
     * Holds the record caption and count; hidden in support mode.
     */
    private JPanel jPanel1;
    /**
     * Details box with table and error counts; hidden in support mode.
     */
    private JPanel jPanel3;
    // End of variables declaration//GEN-END:variables
    
}
