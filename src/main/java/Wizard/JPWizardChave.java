/*
 * Lays out three labelled text fields and exposes each field's text through a getter and setter
 * pair. None of them trims or checks the text, so whatever is typed, spaces included, comes back
 * as is.
 */
package Wizard;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Painel do passo da chave de segurança: números de série origem e destino e a chave. Os setters
 * aceitam null (primeira visita ao passo) e os getters nunca devolvem null.
 */
public class JPWizardChave extends javax.swing.JPanel {

    /** Creates new form JPWizardChave */
    public JPWizardChave() {
        initComponents();
    }

    /**
     * Reads the live field on each call, so it returns what is typed at that moment rather than a
     * saved copy.
     */
    public String getNumeroSerieOrigem() {
        return jTextNumeroSerieOrigem.getText();
    }

    public void setNumeroSerieOrigem(String asNumeroSerie) {
        jTextNumeroSerieOrigem.setText(asNumeroSerie);
    }

    public String getNumeroSerieDestino() {
        return jTextNumeroSerieDestino.getText();
    }

    public void setNumeroSerieDestino(String asNumeroSerie) {
        jTextNumeroSerieDestino.setText(asNumeroSerie);
    }

    public String getChave() {
        return jTextChave.getText();
    }

    public void setChave(String asChave) {
        jTextChave.setText(asChave);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jTextNumeroSerieOrigem = new JTextField();
        jTextNumeroSerieDestino = new JTextField();
        jTextChave = new JTextField();

        // A one-pixel line in the look and feel's window colour is drawn only along the top edge,
        // and the other three sides are zero.
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getDefaults().getColor("window")));

        // setLabelFor ties each label's mnemonic to its field, so Alt+O, Alt+D and Alt+H move
        // focus to the origin, destination and key fields.
        jLabel1.setDisplayedMnemonic('O');
        jLabel1.setLabelFor(jTextNumeroSerieOrigem);
        jLabel1.setText("Número de série origem");

        jLabel2.setDisplayedMnemonic('D');
        jLabel2.setLabelFor(jTextNumeroSerieDestino);
        jLabel2.setText("Número de série destino");

        // Mnemonic keys ignore case, so 'h' answers to Alt+H and underlines the lowercase h in the
        // label text.
        jLabel3.setDisplayedMnemonic('h');
        jLabel3.setLabelFor(jTextChave);
        jLabel3.setText("Chave");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels share one column, so all three fields start at the edge of the widest label;
        // each field prefers 250 pixels and stretches with the panel.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel1)
                .add(jLabel2)
                .add(jLabel3))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jTextNumeroSerieOrigem, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .add(jTextNumeroSerieDestino, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .add(jTextChave, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                .addContainerGap())
                );
        // Each row puts its label and field on a common baseline, and any leftover height goes to
        // the bottom gap, which keeps the rows at the top.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1)
                .add(jTextNumeroSerieOrigem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel2)
                .add(jTextNumeroSerieDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3)
                .add(jTextChave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
    }//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JTextField jTextChave;
    private JTextField jTextNumeroSerieDestino;
    private JTextField jTextNumeroSerieOrigem;
    // End of variables declaration//GEN-END:variables

}
